/*
 * Stores ThemeDetailInfo rows through xUtils DbUtils: the row with _use=1 is the active theme, and
 * rows with _isHistory set form the history list. settingTheme clears the old active flag and
 * saves the new row, then posts a statistics event and may start CallShowService. curSettingTheme
 * caches the active row for findUse(uuid). The query methods return null or false when dbUtils is
 * null, and DB exceptions are printed rather than thrown.
 */
package com.iflytek.phoneshow.services;

import android.content.ContentValues;
import android.content.Context;

import com.iflytek.phoneshow.activity.PermissionActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.DbHelper;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeHelper {

	private static ThemeHelper mThemeHelper;
	private ThemeDetailInfo curSettingTheme;
	private long lastSettingTime = 0;

	public static ThemeHelper getInstance() {
		if (mThemeHelper == null) {
			synchronized (ThemeHelper.class) {
				if (mThemeHelper == null) {
					mThemeHelper = new ThemeHelper();
				}
			}
		}
		return mThemeHelper;
	}

	/**
	 * The database handle is taken once, from the application context, when the singleton is
	 * built.
	 */
	private final DbUtils dbUtils = DbHelper.getInstance(
			PhoneShowAPI.getApplicationContext()).getDb();

	public ThemeDetailInfo findUse() {
		if (dbUtils == null)
			return null;
		try {
			// findFirst replaces the cache, with null when no row is active; on a DbException the
			// previous cached value is kept.
			curSettingTheme = dbUtils.findFirst(Selector.from(
					ThemeDetailInfo.class).where(
							"_use", "=", 1));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return curSettingTheme;
	}

	/**
	 * 根据uuid查询主题信息
	 */
	public ThemeDetailInfo findThemeByUUID(String uuid) {
		ThemeDetailInfo detailInfo = null;
		if (dbUtils != null) {
			try {
				detailInfo = dbUtils.findFirst(Selector.from(ThemeDetailInfo.class).where("_uuid", "=", uuid));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return detailInfo;
	}

	public void closeTheme() {
		final ContentValues cv = new ContentValues();
		cv.put("_use", 0);
		try {
			if (dbUtils != null) {
				// This raw update must name the same table that ThemeDetailInfo maps to. It resets
				// every row with _use=1, and the cache is cleared only if the update ran.
				dbUtils.getDatabase().update(
						"ThemeDetailTab",
						cv,
						"_use=?",
						new String[] { "1" });
				curSettingTheme = null;
			}
		} catch (Exception e) {
		}
	}

	public void settingTheme(ThemeDetailInfo detailInfo) {
		// The flag is set first so the saved row becomes the active one. closeTheme runs before
		// the save, because saving first would let closeTheme reset this row too.
		detailInfo.isUse = ThemeDetailInfo.STATE_TRUE;
		try {
			// 是否帮助
			Context context = PhoneShowAPI.getApplicationContext();
			if (context != null) {
				AppTools.tipUserContactPermission(context);
				boolean isHelpShown = AppPreferences
						.instance(context)
						.getBoolean("is_help_shown", false);
				// The permission screen opens on each setting until all three permission flags are
				// true; after that, is_help_shown is stored and these checks stop.
				if (!isHelpShown) {
					boolean isPermission = AppPreferences
							.instance(context)
							.getBoolean(
									"is_permission_auto_start_ok",
									false)
							&& AppPreferences
									.instance(context)
									.getBoolean(
											"is_permission_float_window",
											false)
							&& AppPreferences
									.instance(context)
									.getBoolean(
											"is_permission_contact",
											false);
					if (!isPermission) {
						PermissionActivity.startActivity(context, 1);
					} else {
						AppPreferences.instance(context).putBoolean(
								"is_help_shown", true);
					}
				}
			}

			detailInfo.isHistory = ThemeDetailInfo.STATE_TRUE;
			// createTime is the column the history queries order by.
			detailInfo.createTime = System.currentTimeMillis();
			closeTheme();

			if (dbUtils != null) {
				dbUtils.saveOrUpdate(detailInfo);// 保存信息
			}

			// 主题设置统计
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("extra_theme_name", detailInfo.name);
			params.put("extra_theme_name", detailInfo.name);
			params.put("extra_theme_uuid", detailInfo.uuid);
			params.put("set_theme_loc",
					detailInfo.fromWhere);
			params.put("extra_theme_type", // 2表示定制，1表示普通资源
					detailInfo.isCustom == ThemeDetailInfo.STATE_TRUE ? 2 : 1);
			PhoneShowAPI.EventStatistics Event = new PhoneShowAPI.EventStatistics(
					"action_phone_show_setting_theme", params);
			EventBusManager.getEventBusInstance().post(Event);

			// 电话皮肤
			if (System.currentTimeMillis() - lastSettingTime > 60000) {
				// 超过60s才可以重复执行
				CallShowService.startService(PhoneShowAPI
						.getApplicationContext());
			}
			lastSettingTime = System.currentTimeMillis();
			curSettingTheme = detailInfo;
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Queries the database only when nothing is cached, and returns the active theme only if its
	 * uuid equals the argument.
	 */
	public ThemeDetailInfo findUse(String uuid) {
		if (curSettingTheme == null) {
			findUse();
		}
		if (curSettingTheme != null && curSettingTheme.uuid != null
				&& curSettingTheme.uuid.equals(uuid)) {
			return curSettingTheme;
		} else {
			return null;
		}
	}

	/**
	 * 获取历史列表
	 */
	public List<ThemeDetailInfo> findHistoryAll() {
		List<ThemeDetailInfo> detailInfos = null;
		if (dbUtils != null) {
			try {
				detailInfos = dbUtils.findAll(Selector
						.from(ThemeDetailInfo.class)
						.where("_isHistory",// 历史的
								"=", ThemeDetailInfo.STATE_TRUE)
						.orderBy("_createTime"));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return detailInfos;
	}

	public boolean hasHistory(String uuid) {
		boolean hasHistory = false;
		if (dbUtils != null) {
			try {
				List<ThemeDetailInfo> detailInfos = dbUtils
						.findAll(Selector
								.from(ThemeDetailInfo.class)
								.where("_isHistory",// 历史的
										"=", ThemeDetailInfo.STATE_TRUE)
								.and("_uuid", "=", uuid)
								.orderBy("_createTime"));
				// Any matching history row for the uuid makes this true.
				if (!LengthUtils.isEmpty(detailInfos)) {
					hasHistory = true;
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return hasHistory;
	}

	/**
	 * 获取历史定制列表
	 */
	public List<ThemeDetailInfo> findHistoryCustomAll() {
		List<ThemeDetailInfo> detailInfos = null;
		if (dbUtils != null) {
			try {
				detailInfos = dbUtils
						.findAll(Selector
								.from(ThemeDetailInfo.class)
								.where("_isHistory",// 历史的
										"=", ThemeDetailInfo.STATE_TRUE)
								.and("_custom", "=",
										ThemeDetailInfo.STATE_TRUE)
								.orderBy("_createTime"));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return detailInfos;
	}

	/**
	 * Deletes every row that is not active, including rows never marked as history.
	 */
	public void clearHistory() {
		try {
			if (dbUtils != null) {
				dbUtils.delete(
						ThemeDetailInfo.class,
						WhereBuilder.b("_use", "!=",
								"1"));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Deletes only custom rows that are not active.
	 */
	public void clearCustomHistory() {
		try {
			if (dbUtils != null) {
				dbUtils.delete(
						ThemeDetailInfo.class,
						WhereBuilder.b("_use", "!=",
								"1").and(
								"_custom", "=",
								ThemeDetailInfo.STATE_TRUE));
			}
		} catch (Exception e) {

		}
	}

}
