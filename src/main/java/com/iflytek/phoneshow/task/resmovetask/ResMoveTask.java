/*
 * Moves themes from an older resource folder into the VERSION_6_RES_BASE_PATH folder. run reads
 * every theme row from the old database and uses findDiffItemBaseOnTargetList to drop themes the
 * new database already has. It then copies each remaining theme's folder with
 * moveOldResToTargetDir and saves its row to the new database. The old themeList and db folders
 * are deleted only when every copy succeeded, and cancelMoveRes makes run stop before the next
 * theme, leaving the old data in place.
 */
package com.iflytek.phoneshow.task.resmovetask;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.DbHelper;
import com.iflytek.phoneshow.utils.FileUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResMoveTask implements Runnable {

    private static final String DB_PATH = File.separator + "db";

    private static final String DB_NAME = "phoneShow.db";

    /**
     * Held weakly so a pending migration does not keep the context alive; run gives up whenever it
     * has been cleared.
     */
    private WeakReference<Context> mContextWef;

    private String mOldResBasePath;

    /**
     * Checked once per theme in run; set by cancelMoveRes.
     */
    private boolean mCanceled = false;

    public ResMoveTask(String oldResBasePath, Context context) {
        mOldResBasePath = oldResBasePath;
        mContextWef = new WeakReference<Context>(context);
    }

    /**
     * 以targetList为参考，找出sourceList中列表中targetList中不存在的对象列表
     *
     * @param sourceList 源列表
     * @param targetList 参考列表
     */
    private List<ThemeDetailInfo> findDiffItemBaseOnTargetList(List<ThemeDetailInfo> sourceList, List<ThemeDetailInfo> targetList) {
        // If either list is null or empty, sourceList comes back unchanged, possibly null.
        // Example: source A (in use), B, C and target B, D (in use) give A and C, with A's isUse
        // cleared so only the target's theme stays in use; the order follows the HashMap, not the
        // source.
        List<ThemeDetailInfo> resultList = null;
        if (sourceList != null && !sourceList.isEmpty() && targetList != null && !targetList.isEmpty()) {
            String oldUseThemeId = null;
            // Keyed by uuid, so a later source row with a repeated uuid replaces an earlier one.
            Map<String, ThemeDetailInfo> detailInfoMap = new HashMap<String, ThemeDetailInfo>();
            for (ThemeDetailInfo detailInfo : sourceList) {
                if (detailInfo.isUse == 1) {
                    oldUseThemeId = detailInfo.uuid;
                }
                detailInfoMap.put(detailInfo.uuid, detailInfo);
            }
            boolean isTargetThemeUsed = false;
            for (ThemeDetailInfo detailInfo : targetList) {
                if (detailInfo.isUse == 1) {
                    isTargetThemeUsed = true;
                }
                if (detailInfoMap.containsKey(detailInfo.uuid)) {
                    detailInfoMap.remove(detailInfo.uuid);
                }
            }
            if (isTargetThemeUsed && oldUseThemeId != null) {
                ThemeDetailInfo detailInfo = detailInfoMap.get(oldUseThemeId);
                if (detailInfo != null) {
                    detailInfo.isUse = 0;
                }
            }
            resultList = new ArrayList<ThemeDetailInfo>(detailInfoMap.values());
        } else {
            resultList = sourceList;
        }
        return resultList;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(mOldResBasePath)) {
            File oldResBaseDirFile = new File(mOldResBasePath);
            if (oldResBaseDirFile.exists() && oldResBaseDirFile.isDirectory()) {
                String oldThemeDbPath = mOldResBasePath + DB_PATH + File.separator + DB_NAME;
                File dbFile = new File(oldThemeDbPath);
                // Without the old database there are no rows to migrate, so the old folders are
                // simply deleted.
                if (!dbFile.exists()) {
                    deleteAllOldRes();
                    return;
                }

                // Each DbUtils.create needs the context, so run stops quietly once it has been
                // collected, and the old data stays.
                if (mContextWef == null || mContextWef.get() == null) {
                    return;
                }

                DbUtils oldDb = DbUtils.create(mContextWef.get().getApplicationContext(), mOldResBasePath + DB_PATH, DB_NAME);
                DbUtils targetDb;
                try {
                    List<ThemeDetailInfo> oldThemeList = oldDb.findAll(Selector.from(ThemeDetailInfo.class));
                    oldDb.close();

                    List<ThemeDetailInfo> updateResultList;
                    String targetThemeDbPath = FileConstant.VERSION_6_RES_BASE_PATH + DB_PATH + File.separator + "phoneShow_2.db";
                    File targetThemeDbFile = new File(targetThemeDbPath);
                    // When the new database already exists, themes it holds are skipped; otherwise
                    // the app's own database receives every old theme, since a null target returns
                    // the full old list.
                    if (targetThemeDbFile.exists()) {
                        if (mContextWef == null || mContextWef.get() == null) {
                            return;
                        }
                        targetDb = DbUtils.create(mContextWef.get().getApplicationContext(), FileConstant.VERSION_6_RES_BASE_PATH + DB_PATH, "phoneShow_2.db");

                        List<ThemeDetailInfo> targetThemeList = targetDb.findAll(Selector.from(ThemeDetailInfo.class));
                        updateResultList = findDiffItemBaseOnTargetList(oldThemeList, targetThemeList);
                    } else {
                        if (mContextWef == null || mContextWef.get() == null) {
                            return;
                        }
                        targetDb = DbHelper.getInstance(mContextWef.get().getApplicationContext()).getDb();
                        updateResultList = findDiffItemBaseOnTargetList(oldThemeList, null);
                    }
                    // updateResultList is null when the old database has no theme table, so an
                    // empty list is used instead.
                    if (updateResultList == null) {
                        updateResultList = new ArrayList<ThemeDetailInfo>();
                    }
                    boolean allMoved = true;
                    for (ThemeDetailInfo themeDetailInfo : updateResultList) {
                        if (!mCanceled) {
                            // A theme whose copy fails is not saved and blocks the final deletion;
                            // a theme with no old folder counts as moved and is still saved.
                            if (!moveOldResToTargetDir(themeDetailInfo)) {
                                allMoved = false;
                                continue;
                            }
                        } else {
                            // Returning here skips deleteAllOldRes, so a cancelled run leaves the
                            // old resources for a later run.
                            return;
                        }

                        targetDb.save(themeDetailInfo);
                    }

                    // Old data is kept when some copies failed, so those themes survive for a later run.
                    if (allMoved) {
                        deleteAllOldRes();
                    }
                } catch (DbException dbe) {
                    dbe.printStackTrace();
                    // On a database error the old resources are kept, so the themes not yet saved
                    // survive for a later run.
                }
            }
        }
    }

    public void cancelMoveRes() {
        mCanceled = true;
    }

    /**
     * 移动旧版本的主题到指定目录
     */
    private boolean moveOldResToTargetDir(ThemeDetailInfo themeDetailInfo) {
        boolean isMoved = true;
        // The source is the old base's themeList/uuid folder and the target is the same layout
        // under VERSION_6_RES_BASE_PATH; only an IOException from the copy reports failure.
        String oldThemePath = mOldResBasePath + File.separator + "themeList" + File.separator + themeDetailInfo.uuid;
        File oldThemeFile = new File(oldThemePath);
        if (oldThemeFile.exists()) {
            try {
                FileUtils.copyDirectory(oldThemeFile, new File(FileConstant.VERSION_6_RES_BASE_PATH + File.separator + "themeList" + File.separator + themeDetailInfo.uuid), true, true);
            }catch (IOException ioe) {
                ioe.printStackTrace();
                isMoved = false;
            }
        }
        return isMoved;
    }

    /**
     * 删除所有旧版本的主题
     *
     */
    private void deleteAllOldRes() {
        // Removes the theme folders and the old database folder together, so a later run finds no
        // database and only deletes again.
        FileUtils.delFolder(mOldResBasePath + File.separator + "themeList");
        FileUtils.delFolder(mOldResBasePath + File.separator + "db");
    }


}
