/*
 * Builds a list of action codes from the ring, its local files and its author, then derives the
 * labels in the same order. A tapped position indexes back into that list, and dispatch turns the
 * code into a listener call. The list is fixed at construction, including state-dependent labels
 * such as collect or uncollect.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.view.View;

import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringshow.request.RingShowItem;
import com.iflytek.ui.AppSession;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 铃声秀详情的“更多”菜单：设为彩铃、下载并设为铃声、下载、收藏；自己的秀另有设为私密/公开、
 * 允许/禁止别人设为来电秀和删除。点选交给 MoreMenuListener。
 */
public class MoreMenuDialog extends ChoiceDialog {

	public interface MoreMenuListener {
		void onSetColorRing();

		void onDownloadOnly();

		void onDownloadAndSet();

		void onToggleStore();

		/** 开始或取消下载铃声 */
		void onDownloadToggle();

		void onDeleteRingShow();

		void onPrivacyToggle();

		void onSetPhoneShowToggle();
	}

	/**
	 * These are action codes, not list positions; which ones appear, and where, depends on
	 * actions().
	 */
	private static final int SET_COLOR_RING = 0;
	private static final int DOWNLOAD_AND_SET = 1;
	private static final int DOWNLOAD = 2;
	private static final int STORE = 3;
	private static final int PRIVACY = 4;
	private static final int PHONE_SHOW = 5;
	private static final int DELETE = 6;

	/**
	 * @param defPath、aacPath 铃声在本地的路径（有一个存在时不再显示“下载”）
	 * @param fromType 打开详情的来源，"12" 为历史记录
	 */
	public MoreMenuDialog(Context context, RingShowItem ringShow, RingResItem ringRes, AuthorItem author,
			String defPath, String aacPath, MoreMenuListener listener, String fromType) {
		this(context, actions(ringShow, ringRes, author, defPath, aacPath), ringShow, listener);
	}

	private MoreMenuDialog(Context context, final List<Integer> actions, RingShowItem ringShow,
			final MoreMenuListener listener) {
		// The listener captures actions, so positions stay matched to the labels built from the
		// same list.
		super(context, labels(actions, ringShow), "取消", new ChoiceListener() {
			@Override
			public void onClickItem(View view, int position, Object item) {
				if (listener != null) {
					dispatch(listener, actions.get(position));
				}
			}
		}, null);
	}

	private static List<Integer> actions(RingShowItem ringShow, RingResItem ringRes, AuthorItem author,
			String defPath, String aacPath) {
		List<Integer> actions = new ArrayList<Integer>();
		// Without ringRes, only collect and the owner actions are offered.
		if (ringRes != null) {
			actions.add(SET_COLOR_RING);
			actions.add(DOWNLOAD_AND_SET);
			// Either local file suppresses the download entry. Example: ringRes set, neither file
			// present and not the owner gives SET_COLOR_RING, DOWNLOAD_AND_SET, DOWNLOAD, STORE,
			// so position 3 calls onToggleStore.
			boolean local = (defPath != null && new File(defPath).exists())
					|| (aacPath != null && new File(aacPath).exists());
			if (!local) {
				actions.add(DOWNLOAD);
			}
		}
		actions.add(STORE);
		String uid = AppSession.getInstance().getConfigInfo().getUserId();
		// Owner actions need a non-empty author id equal to the session user id.
		if (author != null && StringUtils.isNotEmpty(author.mUserId) && author.mUserId.equals(uid)) {
			actions.add(PRIVACY);
			actions.add(PHONE_SHOW);
			actions.add(DELETE);
		}
		return actions;
	}

	private static String[] labels(List<Integer> actions, RingShowItem ringShow) {
		String[] labels = new String[actions.size()];
		for (int i = 0; i < labels.length; i++) {
			switch (actions.get(i)) {
				case SET_COLOR_RING:
					labels[i] = "设为彩铃";
					break;
				case DOWNLOAD_AND_SET:
					labels[i] = "设为手机铃声";
					break;
				case DOWNLOAD:
					labels[i] = "下载铃声";
					break;
				case STORE:
					labels[i] = ringShow != null && ringShow.isUserLike() ? "取消收藏" : "收藏";
					break;
				case PRIVACY:
					labels[i] = ringShow != null && ringShow.isPrivate() ? "设为公开" : "设为私密";
					break;
				case PHONE_SHOW:
					// A null ringShow is treated as already permitting, so the entry offers to
					// forbid.
					labels[i] = ringShow == null || ringShow.permitSetPhoneShow() ? "禁止别人设为来电秀"
							: "允许别人设为来电秀";
					break;
				// DELETE is the only code left, so the default branch covers it.
				default:
					labels[i] = "删除";
					break;
			}
		}
		return labels;
	}

	/**
	 * Maps a code to exactly one listener call; any code not matched by a case, DELETE included,
	 * ends in onDeleteRingShow.
	 */
	static void dispatch(MoreMenuListener listener, int action) {
		switch (action) {
			case SET_COLOR_RING:
				listener.onSetColorRing();
				break;
			case DOWNLOAD_AND_SET:
				listener.onDownloadAndSet();
				break;
			case DOWNLOAD:
				listener.onDownloadOnly();
				break;
			case STORE:
				listener.onToggleStore();
				break;
			case PRIVACY:
				listener.onPrivacyToggle();
				break;
			case PHONE_SHOW:
				listener.onSetPhoneShowToggle();
				break;
			default:
				listener.onDeleteRingShow();
				break;
		}
	}
}
