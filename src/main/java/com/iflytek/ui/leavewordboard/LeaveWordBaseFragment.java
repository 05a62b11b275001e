/*
 * Base fragment that posts and deletes leave-word messages through RequestManager, then calls the
 * onWordSent and onWordDeleted hooks that subclasses override. A send needs non-empty text and a
 * logged-in account; without login it keeps the text in pendingContent, opens the login screen
 * with request code 1, and resends when that returns RESULT_OK. Each request shows a wait dialog
 * tied to its request id, which onCancel and onTimeout log. onVolleyResponse routes replies by id:
 * 296 for send, 298 for delete.
 */
package com.iflytek.ui.leavewordboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ActionDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.http.HttpCancelHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.leaveword.DeleteLeaveWordRequest;
import com.iflytek.http.protocol.leaveword.LeaveWord;
import com.iflytek.http.protocol.leaveword.ReLeaveWord;
import com.iflytek.http.protocol.leaveword.S_leaveword_Result;
import com.iflytek.http.protocol.leaveword.SendLeaveWordRequest;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.RequestManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.UserManager2;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

/**
 * 留言基类
 */
public class LeaveWordBaseFragment extends BaseFragment implements RequestManager.ResponseListener
{
	/**
	 * Read only when wordOptions is first created, to set its visible flag; later changes don't
	 * reach an existing wordOptions.
	 */
	protected boolean hidden = false;
	private String pendingContent;
	protected String targetId;
	/**
	 * Set when the user confirms a delete, before the request goes out, so onWordDeleted overrides
	 * can tell which word was removed.
	 */
	protected String deleteWordId;
	/**
	 * sendLeaveWord creates this lazily and reuses it, so fields set earlier carry into every
	 * send. The build methods read it without a null check, so it must be set first.
	 */
	protected WordOptions wordOptions;
	protected ReLeaveWord tempReplyWord;
	protected LeaveWord replyWord;
	protected LeaveWord tempWord;
	
	@Override
	public CharSequence getTitle()
	{
		return null;
	}
	
	protected final class WordOptions
	{
		public boolean visible = true;
		public String content;
		public String sourceId;
		public String pageId;
		public String userId;
		public String belvdUserId;
		public String belvdUserName;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the login started by sendLeaveWord uses code 1; any other code, or a cancelled
		// login, means no resend.
		if (requestCode != 1 || resultCode != Activity.RESULT_OK)
		{
			return;
		}
		
		sendLeaveWord(pendingContent);
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Assumes cancel events come from a WaitDialog; any other dialog type would throw
		// ClassCastException here.
		Integer requestId = ((WaitDialog) dialog).requestId;
		HttpCancelHelper.errorLogger.log(requestId);
	}
	
	@Override
	public void onTimeout(WaitDialog dialog, int requestId)
	{
		Integer requestIdObject = requestId;
		HttpCancelHelper.errorLogger.log(requestIdObject);
		
		// Only send (296) and delete (298) show a timeout toast; other ids are just logged.
		switch (requestId)
		{
			// send and delete leave word requests
			case 296:
			case 298:
				toast(R.string.network_timeout);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 发送留言
	 */
	protected final void sendLeaveWord(String content)
	{
		// Empty text returns before pendingContent is assigned, so an earlier pending text is
		// kept.
		if (StringUtils.isEmpty((CharSequence) content))
		{
			toast(R.string.no_leaveword_content);
			return;
		}
		
		pendingContent = content;
		
		if (!UserManager2.getInstance().getAccountInfo().isLogin())
		{
			Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
			intent.putExtra("login_bind_type", 0);
			mActivity.startActivityForResult(intent, 1);
		}
		else
		{
			if (wordOptions == null)
			{
				wordOptions = new WordOptions();
				wordOptions.visible = !hidden;
			}
			wordOptions.content = content;
			SendLeaveWordRequest sendRequest = new SendLeaveWordRequest(targetId, wordOptions.pageId, wordOptions.userId, wordOptions.sourceId,
					wordOptions.visible, wordOptions.content);
			
			// The wait dialog carries the same request id, so a cancel or timeout is logged
			// against this request.
			RequestManager.send(sendRequest, this).execute();
			
			showWaitDialog(true, 0, sendRequest.getRequestId());
		}
	}
	
	@Override
	public void onVolleyResponse(BaseResult result, int requestId, boolean isTimeout, ServerInfo info)
	{
		// send leave word request
		if (requestId == 296)
		{
			dismissWaitDialog();
			if (result == null || isTimeout)
			{
				toast(R.string.network_exception_retry_later);
				return;
			}

			S_leaveword_Result leaveword = (S_leaveword_Result) result;
			// A send succeeds only with a success status and a non-empty wordid; otherwise the
			// server's description is shown.
			if (!result.requestSuccess() || !StringUtils.isNotEmpty((CharSequence) leaveword.wordid))
			{
				String returnDesc = result.getReturnDesc();
				toast(returnDesc);
			}
			else
			{
				onWordSent(leaveword);
				
			}
		}
		// delete leave word request
		else if (requestId == 298)
		{
			dismissWaitDialog();
			if (result == null || isTimeout)
			{
				toast(R.string.network_exception_retry_later);
				return;
			}

			if (result.requestSuccess())
			{
				onWordDeleted();
			}
			else
			{
				toast(result.getReturnDesc());
			}
			
		}
	}
	
	/**
	 * Called only after a successful send; empty by default.
	 */
	protected void onWordSent(S_leaveword_Result result)
	{
	}
	
	/**
	 * Builds a local copy of the sent word from wordOptions, with the current time and the given
	 * id. A null accountInfo leaves the author fields unset. usvip is "1" for a DIY ring user and
	 * "0" otherwise; visible is "1" for public and "2" for hidden.
	 */
	public final LeaveWord buildLeaveWord(AccountInfo accountInfo, String id)
	{
		LeaveWord word = new LeaveWord();
		word.cnt = wordOptions.content;
		word.ctime = TimeUtils.currentTime();
		if (accountInfo != null)
		{
			word.usid = accountInfo.mId;
			word.uspic = accountInfo.mHeadPicUrl;
			word.usnm = accountInfo.formatNickName();
			word.usvip = accountInfo.isDiyRingUser2() ? "1" : "0";
		}
		
		word.visible = wordOptions.visible ? "1" : "2";
		if (accountInfo != null)
		{
			word.usex = accountInfo.mSex;
		}
		word.wordid = id;
		
		return word;
	}
	
	/**
	 * Reply version of buildLeaveWord: it adds the replied-to user from wordOptions but sets no
	 * picture, vip or sex.
	 */
	public final ReLeaveWord buildReLeaveWord(AccountInfo accountInfo, String id)
	{
		ReLeaveWord reLeaveWord = new ReLeaveWord();
		reLeaveWord.cnt = wordOptions.content;
		reLeaveWord.ctime = TimeUtils.currentTime();
		if (accountInfo != null)
		{
			reLeaveWord.usid = accountInfo.mId;
			reLeaveWord.usnm = accountInfo.formatNickName();
		}
		reLeaveWord.visible = wordOptions.visible ? "1" : "2";
		reLeaveWord.wordid = id;
		
		reLeaveWord.belvdusid = wordOptions.belvdUserId;
		reLeaveWord.belvdusnm = wordOptions.belvdUserName;
		return reLeaveWord;
	}
	
	public final void deleteWord(final String targetId, final String wordId, boolean needConfirm)
	{
		// With needConfirm the ActionDialog comes first, and confirming it opens the ConfirmDialog
		// from doDeleteWord, so the user sees two dialogs in a row.
		if (needConfirm)
		{
			new ActionDialog(mActivity, new ActionDialog.ActionListener()
			{
				@Override
				public final void onConfirm()
				{
					doDeleteWord(targetId, wordId);
				}
			}).show();
		}
		else
		{
			doDeleteWord(targetId, wordId);
		}
		
	}
	
	private void doDeleteWord(final String targetId, final String wordId)
	{
		ConfirmDialog dialog = new ConfirmDialog(mActivity, "确定删除这条留言？", null, false);
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener()
		{
			@Override
			public final void onClickOk()
			{
				deleteWordId = wordId;
				DeleteLeaveWordRequest deleteRequest = new DeleteLeaveWordRequest(targetId, wordId);
				RequestManager.send(deleteRequest, LeaveWordBaseFragment.this).execute();
				showWaitDialog(true, 0, deleteRequest.getRequestId());
			}
			
			@Override
			public final void onClickCancel()
			{
			}
		});
		dialog.show();
	}
	
	/**
	 * Called after the server confirms a delete; empty by default.
	 */
	public void onWordDeleted()
	{
	}
	
	/**
	 * 打开用户主页
	 */
	public final void openUserPage(String userId)
	{
		AccountInfo acctInfo = new AccountInfo();
		acctInfo.mId = userId;
		
		Intent intent = new Intent(mActivity, UserMainPageActivity.class);
		// Only the id is set on this AccountInfo.
		intent.putExtra("bindinfo", acctInfo);
		intent.putExtra("isme", false);
		intent.putExtra("tag_loc", mLoc);
		
		// AnimationActivity hosts open the page with the push-left/push-right slide animations;
		// other hosts start it plainly.
		if (mActivity instanceof AnimationActivity)
		{
			((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
		}
		else
		{
			mActivity.startActivity(intent);
		}
	}
}
