/*
 * Lets a screen post, reply to and delete leave-word messages over the network, and leaves what
 * happens after success to subclasses through the empty onAddLeaveWordSuccess and onDelWordSuccess
 * hooks. Posting runs startAddLeaveWord, then login when no account is stored (resumed in
 * onActivityResult with the saved text), then addLeaveWordRequest. Deleting runs deleteRequest, an
 * optional bottom menu, doDeleteRequest's confirmation and then the delete request. Each request
 * shows a cancellable wait dialog tagged with its request type, and replies arrive in
 * onVolleyResponse keyed by types 296 and 298. createLeaveWord and createReLeaveWord build local
 * entries from mCommentParam.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.TimeUtils;
import com.iflytek.utility.StringUtils;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.BottomMenuDialog;
import com.iflytek.control.dialog.BottomMenuListener;
import com.iflytek.control.dialog.TipDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.http.protocol.leaveword.S_leaveword_Result;
import com.iflytek.http.protocol.leaveword.DeleteLeaveWordRequest;
import com.iflytek.http.protocol.leaveword.SendLeaveWordRequest;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.UserManager2;

/**
 * 留言操作，包括发表、回复、删除
 */
public class LeaveWordBaseEntity extends BaseViewEntity implements VolleyResponseListener {

	/** 评论参数 */
    public class CommentParam {
        /** 要评论的对象的id */
        public String mWordid;
        /** 评论的内容 */
        public String mContent;
        /** 根留言ID */
        public String mRootwordid;
        /** 类型 */
        public String mRptype;
        /** 是否公开 */
        public boolean mVisible;
        
        /**
         * createReLeaveWord copies this into ReLeaveWord.belvdusid; addLeaveWordRequest does not
         * send it.
         */
        public String mBelvdusid;
        
        public String mBelvdusnm;
        
        protected CommentParam() {
            // startAddLeaveWord overwrites this with !mPrivate only when it creates the object.
            mVisible = true;
        }
    }

	/**
	 * onActivityResult matches this code to resume posting after the login screen returns.
	 */
	private static final int REQUESTCODE_LOGIN = 1;

	/**
	 * Created on the first post by a logged-in user and then reused, so fields a subclass sets
	 * persist, and visibility stays as mPrivate was at creation.
	 */
	protected CommentParam mCommentParam;

	protected String mUserId;

	protected LeaveWord mCurLeaveWord;

	protected LeaveWord mCurDelword;
	
	protected ReLeaveWord mCurDelReword;
	
	/** 删除的留言类型 */
	protected String mDelWordType;
	
	/**
	 * Holds the last non-empty text so it can be posted again once login succeeds.
	 */
	private String mCommentCt;
	
	/** 是否发表非公开的留言 */
	protected boolean mPrivate = false;

	public LeaveWordBaseEntity(Context context, Application app, AnimationActivity activity) {
		super(context, app, activity);
	}

	@Override
	protected View createView() {
		return null;
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	public void onVolleyResponse(BaseResult result, int protocolType, boolean error, StatInfo2 request) {
		switch (protocolType) {

		case 296: {
			// 添加留言
			dismissWaitDialog();
			if (result != null && !error) {
				S_leaveword_Result res = (S_leaveword_Result) result;
				// Success needs both a successful request and a non-empty wordid; otherwise the
				// server's description is shown.
				if (result.requestSuccess() && StringUtils.isNotEmpty(res.wordid)) {
					onAddLeaveWordSuccess(res);
				} else {
					toast(result.getReturnDesc());
				}
			} else {
				toast(R.string.network_exception_retry_later);
			}
			break;
		}
		// mDelWordType, set when the user confirmed, is still available to the onDelWordSuccess
		// hook.
		case 298: {
			// 删除留言
			dismissWaitDialog();
			if (result != null && !error) {
				if (result.requestSuccess()) {
					onDelWordSuccess();
				} else {
					toast(result.getReturnDesc());
				}
			} else {
				toast(R.string.network_exception_retry_later);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled login drops the post; on success the stored text is checked again and the
		// account re-read.
		if (requestCode == REQUESTCODE_LOGIN && resultCode == Activity.RESULT_OK) {
			// 登录成功
			startAddLeaveWord(mCommentCt);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The cast expects the dialog to be a WaitDialog that carries the request id.
		HttpManager2.cancel(((WaitDialog) dialog).requestId);
	}

	@Override
	public void onTimeout(WaitDialog dialog, int taskId) {
		// Cancels whatever task timed out, but the timeout toast is shown only for the send (296)
		// and delete (298) types passed to showWaitDialog.
		HttpManager2.cancel(taskId);
		switch (taskId) {
		case 296:
		case 298:
			toast(R.string.network_timeout);
			break;
		default:
			break;
		}
	}

	/**
	 * 发表留言
	 * @param commentCt
	 */
	protected void startAddLeaveWord(String commentCt) {
		// Empty text is rejected before the account check, so the login screen is never opened for
		// an empty post.
		if (StringUtils.isEmpty(commentCt)) {
			toast(R.string.no_leaveword_content);
		} else {
			mCommentCt = commentCt;
			AccountInfo userInfo = UserManager2.getInstance().getConfigInfo().getAccountInfo();
			if (userInfo == null) {
				// Nothing is sent here; onActivityResult continues the post with mCommentCt.
				login();
			} else {
				if (mCommentParam == null) {
					mCommentParam = new CommentParam();
					//默认公开评论
					mCommentParam.mVisible = !mPrivate;
				}

				mCommentParam.mContent = commentCt;
				// Only the content changes between posts; target ids and visibility keep their
				// earlier values.
				addLeaveWordRequest();
			}
		}
	}

	/**
	 * 发表留言请求
	 */
	private void addLeaveWordRequest() {
		SendLeaveWordRequest protocol = new SendLeaveWordRequest(mUserId, mCommentParam.mWordid, mCommentParam.mRootwordid, mCommentParam.mRptype, mCommentParam.mVisible, mCommentParam.mContent);
		RequestSender2.create(protocol, this).start();
		// The wait dialog's id is protocol.requestType, which onCancel and onTimeout pass to
		// HttpManager2.cancel.
		showWaitDialog(0, true, protocol.requestType);
	}

	/**
	 * 添加留言成功
	 * @param result
	 */
	protected void onAddLeaveWordSuccess(S_leaveword_Result result) {

	}

	/**
	 * 创建留言
	 * @param user
	 * @param wordid
	 * @return
	 */
	public LeaveWord createLeaveWord(AccountInfo user, String wordid) {
		LeaveWord lw = new LeaveWord();
		// Needs mCommentParam to be set, which startAddLeaveWord does before any request is sent;
		// a null user leaves the author fields unset.
		lw.cnt = mCommentParam.mContent;
		lw.ctime = TimeUtils.currentTime();
		if (user != null) {
			lw.usid = user.mId;
			lw.uspic = user.mHeadPicUrl;
			lw.usnm = user.formatNickName();
			lw.usvip = user.isDiyRingUser2() ? "1" : "0";
			lw.usex = user.mSex;
		}

		// Visibility is encoded as "1" for public and "2" for private.
		lw.visible = mCommentParam.mVisible ? "1" : "2";
		lw.wordid = wordid;
		return lw;
	}
	
	/**
	 * 创建回复
	 * @param user
	 * @param wordid
	 * @return
	 */
	public ReLeaveWord createReLeaveWord(AccountInfo user, String wordid) {
		// Unlike createLeaveWord, only the user's id and nickname are copied.
		ReLeaveWord lw = new ReLeaveWord();
		lw.cnt = mCommentParam.mContent;
		lw.ctime = TimeUtils.currentTime();
		if (user != null) {
			lw.usid = user.mId;
			lw.usnm = user.formatNickName();
		}

		lw.visible = mCommentParam.mVisible ? "1" : "2";
		lw.wordid = wordid;
		lw.belvdusid = mCommentParam.mBelvdusid;
		lw.belvdusnm = mCommentParam.mBelvdusnm;
		return lw;
	}

	/**
	 * 登录
	 */
	protected void login() {
		Intent intent = new Intent(mContext, LoginAndBindActivity.class);
		intent.putExtra("login_bind_type", 0);
		mActivity.startActivityForResult(intent, REQUESTCODE_LOGIN);
	}

	/**
	 * 删除留言
	 * @param wordid
	 * @param wordtype
	 * @param hasMenu
	 */
	public void deleteRequest(final String wordid, final String wordtype, boolean hasMenu) {
		// With a menu, any click on it reaches the confirmation dialog, because onBottomMenuClick
		// ignores which; without one, the confirmation shows at once.
		if (hasMenu) {
			// 弹出选择框，确认删除
			BottomMenuDialog dialog = new BottomMenuDialog(mContext,
					new BottomMenuListener() {

						@Override
						public void onBottomMenuClick(int which) {
							doDeleteRequest(wordid, wordtype);
						}
						
					});
			// The menu content is built once: the layout is inflated with the application context,
			// and the delete and cancel views route clicks to the BottomMenuDialog.
			if (dialog.dialog == null) {
				// 构建底部菜单
				View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.custombottom_dialog_layout, null);
				dialog.actionView = view.findViewById(R.id.delete);
				dialog.actionView.setOnClickListener(dialog);
				dialog.cancelView = view.findViewById(R.id.dlg_cancel);
				dialog.cancelView.setOnClickListener(dialog);
				dialog.dialog = new TipDialog(dialog.context);
				dialog.dialog.setContentView(view);
			}
			dialog.dialog.show();

		} else {
			// 弹出确认框，确认删除
			doDeleteRequest(wordid, wordtype);
		}
	}

	/**
	 * 删除留言请求
	 * @param wordid
	 * @param wordtype
	 */
	final void doDeleteRequest(final String wordid, final String wordtype) {
		// 弹出确认框，确认删除
		ConfirmDialog dlg = new ConfirmDialog(mContext, "确定删除这条留言？", null, false);
		dlg.setListener(new ConfirmListener() {

			@Override
			public void onClickOk() {
				// The type is recorded only on confirmation, so a cancelled dialog leaves any
				// earlier value.
				mDelWordType = wordtype;
				DeleteLeaveWordRequest protocol = new DeleteLeaveWordRequest(mUserId, wordid);
				RequestSender2.create(protocol, LeaveWordBaseEntity.this).start();
				showWaitDialog(0, true, protocol.requestType);
			}

			@Override
			public void onClickCancel() {

			}
		});
		dlg.show();
	}

	/**
	 * 删除留言成功
	 */
	public void onDelWordSuccess() {

	}
	
	/**
	 * 进入作者主页
	 * @param uid
	 */
	public void goToAuthor(String uid) {
        AccountInfo info = new AccountInfo();
        info.mId = uid;
        
        Intent intent = new Intent(mActivity, UserMainPageActivity.class);
        intent.putExtra("bindinfo", info);
        // isme is passed as false without comparing uid with the logged-in account, and the
        // AccountInfo carries only the id.
        boolean isme = false;
        intent.putExtra("isme", isme);
        mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }
}
