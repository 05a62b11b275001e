/*
 * Builds a screen that shows a Unicom free-traffic ring package with its monthly fee and notices,
 * and lets the user open it. The constructor reads the shared ConfigInfo once to pick one of three
 * dialog statuses. A click on the open view uses that status either to show OpenRingDialog or to
 * start a DiyRingBusiness request with this entity as listener. A success callback for request 104
 * is moved to the UI thread, where onHttpRequestSucc records the new statuses and shows a tip
 * whose OK closes the activity. onDestroy detaches the listener and recycles both bitmaps loaded
 * in createView.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.control.BitmapMgr;
import com.iflytek.control.TextViewGroup;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.OpenRingDialog;
import com.iflytek.control.dialog.TipDialog2;
import com.iflytek.control.dialog.TipOkListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.DiyRingtoneInfo;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.openring.OpenRingResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.bussness.BusinessManager;
import com.iflytek.ui.bussness.DiyRingBusiness;
import com.iflytek.ui.bussness.DiyRingListener;
import com.iflytek.ui.helper.RingHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtils;

/**
 * 联通免流量彩铃
 */
public class OpenUnicomFreeFlowDiyRingViewEntity extends BaseViewEntity implements
		View.OnClickListener, DiyRingListener {

	/**
	 * Set once in the constructor; it decides both which open path openFreeFlowDiyRing takes and
	 * which success message onHttpRequestSucc formats.
	 */
	private int mDialogStatus = DLG_STATUS_NOTRINGUSER_CANNOT_OPEN;

	public static final int DLG_STATUS_NOTRINGUSER_CANNOT_OPEN = 1;
	public static final int DLG_STATUS_NOTRINGUSER_CAN_OPEN = 2;
	public static final int DLG_STATUS_ISRINGUSER = 3;
	
	public static final String BG = "drawable/unicom_freflow_bg.png";
	public static final String IMAGE = "drawable/unicom_free_flow_image.png";

	private static final int FREE_FLOW_IMAGE_WIDTH = 720;

	private View mOpenView;
	private TextView mFeeInfoView;
	private String mRingName; // 彩铃名称
	private String mBusinessName; // 业务名
	private TextViewGroup mNotices;
	private Bitmap mFreeFlowBGImage = null;
	private Bitmap mFreeFlowImage = null;
	private TextView mLvZuanView;

	public OpenUnicomFreeFlowDiyRingViewEntity(Context context,
			Application app, AnimationActivity activity) {
		super(context, app, activity);

		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		// Order matters: an existing ring user is never checked for the website flag, so only
		// non-users can end up in the cannot-open status.
		if (info.isRingUser2()) {
			mDialogStatus = DLG_STATUS_ISRINGUSER;
		} else if (info.isNeedOpenOnOfficeWebsite()) {
			mDialogStatus = DLG_STATUS_NOTRINGUSER_CANNOT_OPEN;
		} else {
			mDialogStatus = DLG_STATUS_NOTRINGUSER_CAN_OPEN;
		}
		mRingName = AppSession.getInstance().getConfigInfo()
				.getColoringStr(mContext);
		mBusinessName = AppSession.getInstance().getConfigInfo()
				.getBusinessName(mContext);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(MyApplication.getInstance()).inflate(
				R.layout.register_unicom_freeflow_layout, null);

		// 设置背景图
		mFreeFlowBGImage = BitmapMgr.loadBitmap(mContext, BG,
				BitmapMgr.EBitmap.ARGB_8888);
		if (mFreeFlowBGImage != null) {
			BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(),
					mFreeFlowBGImage);
			ViewCompat.setBackground(view.findViewById(R.id.free_flow_bg),
					drawable);
		}

		mFreeFlowImage = BitmapMgr.loadBitmap(mContext, IMAGE,
				BitmapMgr.EBitmap.ARGB_8888);
		if (mFreeFlowImage != null) {
			ImageView freeFlowImageView = (ImageView) view
					.findViewById(R.id.image);
			freeFlowImageView.setImageBitmap(mFreeFlowImage);
			ViewGroup.LayoutParams layoutParams = freeFlowImageView.getLayoutParams();
			int displayWidth = MyApplication.getInstance()
					.getDisplayInfo(mActivity).width;
			// Screens wider than 720 px are clamped to 720 and scaled by 1.5. For example, a
			// 1080-wide screen with a 600x300 bitmap gives 1.5*720*600/720 = 900 by 450. A
			// 480-wide screen keeps ratio 1 and gives 480*600/720 = 400 by 200.
			float ratio = 1.0f;
			if (displayWidth > FREE_FLOW_IMAGE_WIDTH) {
				ratio = 1.5f;
				displayWidth = FREE_FLOW_IMAGE_WIDTH;
			}
			// The cast truncates the float result toward zero.
			int width = (int) (ratio
					* (displayWidth * mFreeFlowImage.getWidth()) / FREE_FLOW_IMAGE_WIDTH);
			int height = (int) (ratio
					* (displayWidth * mFreeFlowImage.getHeight()) / FREE_FLOW_IMAGE_WIDTH);

			layoutParams.width = width;
			layoutParams.height = height;
		}

		mFeeInfoView = (TextView) view.findViewById(R.id.fee);
		mOpenView = view.findViewById(R.id.open_diy_ring);

		mLvZuanView = (TextView) view.findViewById(R.id.lvzuan_tip);
		
		String fee = AppSession.getInstance().getConfigInfo().getFreeFlowFee();
		// Falls back to a fee of 10 when the config has none; the same fee also fills the notice
		// format string below.
		if (StringUtils.isEmpty(fee)) {
			fee = "10";
		}
		String feeText = fee + "元/月";
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		// The extra text appears in the same case that the constructor maps to
		// DLG_STATUS_NOTRINGUSER_CAN_OPEN, which sends user type 3.
		if (configInfo != null && !AppSession.getInstance().getConfigInfo().isRingUser2()
				&& !configInfo.isNeedOpenOnOfficeWebsite()) {
			feeText += "，同时为你开通炫铃基本功能，费用详询当地运营商";
		}

		mFeeInfoView.setText(feeText);
		mOpenView.setOnClickListener(this);

		mNotices = (TextViewGroup) view.findViewById(R.id.text_notice);
		String notice = String.format(mContext.getString(R.string.unicom_freeflow_notice), fee);
		mNotices.text = notice;
		mNotices.itemLayoutId = R.layout.unicom_freeflow_textview;
		mNotices.itemSpacing = DensityUtils.dipToPx(5,
				mNotices.getContext());
		// Posting mNotices as a Runnable runs it later on the UI thread, after its text, item
		// layout and 5 dp spacing have been assigned above.
		mNotices.post(mNotices);
		mLvZuanView.append("赠送酷音VIP功能，全场免费更换带有");
		mLvZuanView.append(RingHelper.getInstance().getRingName());
		mLvZuanView.append("的炫铃哦！还能自己录制炫铃~");

		return view;
	}

	@Override
	public void onDestroy() {
		DiyRingBusiness business = BusinessManager.getDiyRingBusiness();
		// The listener is cleared only if it still points at this entity, so another registrant is
		// not detached.
		if (business.diyRingListener == this) {
			business.diyRingListener = null;
		}
		// The bitmaps are recycled after the base teardown, and the fields are nulled so a second
		// call skips them.
		super.onDestroy();
		if (mFreeFlowBGImage != null) {
			mFreeFlowBGImage.recycle();
			mFreeFlowBGImage = null;
		}

		if (mFreeFlowImage != null) {
			mFreeFlowImage.recycle();
			mFreeFlowImage = null;
		}
	}

	@Override
	public CharSequence getTitle() {
		return "酷音铃声联通流量包";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onTimeout(WaitDialog dlg, int errid) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		// Only the open view has this listener set in createView.
		if (v == mOpenView) {
			openFreeFlowDiyRing();
		}

	}

	/**
	 * 开通免流量彩铃
	 */
	private void openFreeFlowDiyRing() {
		switch (mDialogStatus) {
		// Existing ring users send user type 2, and non-users who can open in the app send type 3;
		// both use source "0002".
		case DLG_STATUS_ISRINGUSER:
			// 免流量
			startOpenDiyRing(2, "0002");
			break;
		case DLG_STATUS_NOTRINGUSER_CAN_OPEN:
			// 免流量同时开通彩铃功能
			startOpenDiyRing(3, "0002");
			break;
		// Non-users who must open elsewhere get OpenRingDialog, and no request is sent.
		case DLG_STATUS_NOTRINGUSER_CANNOT_OPEN:
			OpenRingDialog dlg = new OpenRingDialog(mActivity);
			dlg.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 启动开通免流量彩铃功能
	 */
	private void startOpenDiyRing(int userType, String source) {
		String caller = AppSession.getInstance().getConfigInfo().getCaller();
		// With a null or empty caller nothing is sent and no listener is set, so the click has no
		// visible effect.
		if (caller != null && !caller.equalsIgnoreCase("")) {
			BusinessManager.init();
			DiyRingBusiness business = BusinessManager.getDiyRingBusiness();
			// The listener is set before the request starts so its callbacks reach this entity;
			// onDestroy clears it again.
			business.diyRingListener = this;
			business.startDiyRing(mContext, caller, userType, source,
					"mypage_update");
		}
	}

	@Override
	public void onDiyRingtoneSuccess(int request, DiyRingtoneInfo ringtone,
			final BaseResult result, StatInfo2 statInfo) {
		switch (request) {
		// Only request code 104 is handled, and its result is posted to the UI thread because
		// onHttpRequestSucc builds and shows a dialog.
		case 104:
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onHttpRequestSucc(result, 104);
				}
			});
			break;
		default:
			break;
		}

	}

	public void onDiyNeedLogin(String errorMsg) {
	}

	@Override
	public void onNeedRegRingtoneUser(int errorId, String errorMsg) {
	}

	@Override
	public void onDiyTipError(final String errorMsg, StatInfo2 statInfo) {
		// The toast is posted through the activity so it is shown on the UI thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void onStartUpload(String callerNumber) {
	}

	/**
	 * 调用接口请求成功后的操作
	 */
	final void onHttpRequestSucc(BaseResult result, int request) {
		// The cast expects request 104 to deliver an OpenRingResult; its user business info is
		// stored in ConfigInfo below.
		OpenRingResult response = (OpenRingResult) result;
		String msg = "";
		// Only the combined-open status gets the message naming both the business and the ring.
		if (mDialogStatus == DLG_STATUS_NOTRINGUSER_CAN_OPEN) {
			msg = String.format(
					mContext.getString(R.string.open_both_bli_success),
					mBusinessName, mRingName);
		} else {
			msg = String.format(
					mContext.getString(R.string.open_diyring_sucess),
					mBusinessName);
		}
		
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		info.setUserBussnessInfo(response.getUserBussnessInfo());
		// Both the DIY ring status and the ring status are set to "1" in ConfigInfo and in
		// AudioInfoCache under the caller number.
		info.setUserDIYRingStatus2("1", true, mContext);
		info.setUserRingStatus2("1", true);
		AudioInfoCache.setDiyRingStatus("1", info.getCaller());
		AudioInfoCache.setRingStatus("1", info.getCaller());
		
		final TipDialog2 dlg = new TipDialog2(mContext, msg, true);
		dlg.tipOkListener = new TipOkListener() {

			@Override
			public void onTipOk() {
				// Pressing OK finishes the hosting activity, which ends this screen after a
				// successful open.
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		};
		dlg.show();
	}
}
