/*
 * Runs the login or authorisation screen, in which the user signs in by typing a phone number for
 * a random code, by sending an uplink SMS, or through WeChat, Tencent Weibo, Sina or QQ
 * authorisation. onCreate reads the "login_bind_type" extra and builds a ViewPager holding the
 * code page, with the SMS page in front of it when the loaded config supports SMS uplink for this
 * SIM. loginType decides which page is shown and whether the SMS receiver is registered, and the
 * tab clicks and the SMS button all branch on it. Every successful path sets RESULT_OK and
 * finishes, whether it comes from LoginResultActivity, a share callback or finishWithLoginSuccess.
 */
package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.config.AppConfig;
import com.iflytek.deviceinfo.ByteEncoder;
import com.iflytek.control.dialog.ConfirmDialog2;
import com.iflytek.control.dialog.SavedPhoneHolder;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.sharehelper.ShareCallback;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.utility.ActivityHelper;
import com.iflytek.utility.AesUtil;
import com.iflytek.utility.Base64Util;
import com.iflytek.utility.BroadcastUtils;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.SmsUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class LoginAndBindActivity extends AnimationActivity implements OnPageChangeListener, OnClickListener, ShareCallback {
	
	private ImageView backButton;
	private TextView titleText;
	private RelativeLayout rootLayout;
	private View smsBtn,normalBtn;
	private AutoCompleteTextView phoneEdit;
	/**
	 * Left without a modifier, unlike the other view fields.
	 */
	View clearEditBtn;
	
	private TextView smsBtnText;
	private View smsBtnLine;
	private TextView normalBtnText;
	private View normalBtnLine;
	private TextView clauseText;
	View getCodeBtn;
	private SmsReceiver smsReceiver;
    private View changeTypeLayout;
    private View smsLoginView;
    private View randomCodeView;
    private View smsLoginBtn;
    
    private View smsTxBtn;
    private View smsSinaBtn;
    private View smsQqBtn;
    private View smsWxBtn;
    private View codeTxBtn;
    private View codeSinaBtn;
    private View codeQqBtn;
    private View codeWxBtn;
    ShareHelper shareHelper;
    
    private ConfirmDialog2 installDialog;
    
    /**
     * The action is built from the app's package name, so the WeChat authorisation broadcast only
     * matches receivers set up for the same package.
     */
    public static final String wxAuthorizeAction = "wx_authorize_"+AppConfig.getInstance().packageName;
    /** The WeChat authorisation's answer (the same broadcast as wxAuthorizeAction). */
    public static final String ACTION_WX_LOGIN = wxAuthorizeAction;
    /**
     * Created lazily on the first WeChat request that gets past the install and version checks;
     * onDestroy unregisters it only when it is non-null.
     */
    private WxAuthReceiver wxReceiver;
	
	/**
	 * Matched in onActivityResult to recognise the answer from LoginResultActivity.
	 */
	private final int requestCode=1001;
	/**
	 * 0, 1, 2: random code login only
	 * 3, 4, 5: SMS uplink login as well; 3 pairs with 0, 4 with 1, 5 with 2
	 */
	private int loginType=-1;
	
	/**
	 * Numbers typed earlier, loaded from and saved to the "com.iflytek.ui.oldcallers" preferences,
	 * and offered as suggestions by phoneEdit.
	 */
	protected List<String> oldCallers = new ArrayList<String>();
	/**
	 * Read from TelephonyManager on the first SMS login tap and then reused for the life of the
	 * activity.
	 */
	private String subscriberId;
	private String deviceId;
	
	private ViewPager viewPager;
	private List<View> pageViews;
	private MyPagerAdapter pagerAdapter;

	/**
	 * Sets RESULT_OK before finishing so the calling activity sees a success. The runnable goes
	 * through runOnUiThread, which runs it at once when the caller is already on the UI thread.
	 */
	static void finishWithLoginSuccess(LoginAndBindActivity activity) {
		activity.setResult(RESULT_OK);
		activity.runOnUiThread(new LoginSuccessRunnable(activity));
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityHelper.prepare(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_layout);
		
		backButton = (ImageView) findViewById(R.id.mp_back);
		titleText = (TextView) findViewById(R.id.mp_title);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		
		Intent intent = getIntent();
		int type=-1;
		if(intent!=null){
			// -1 is the default when the extra is absent, so a launch without a type ends at once
			// below.
			type=intent.getIntExtra("login_bind_type", -1);
		}
		/**
		 * -1：没有值，直接关闭
		 * 0：正常登录
		 * 1：授权绑定
		 */
		if(type==-1){
			finish();
			return;
		}
		
		SharedPreferences sp=getSharedPreferences("com.iflytek.ui.oldcallers", Context.MODE_PRIVATE);
		int count=sp.getInt("SIZE", 0);
		// Stored entries are CALLER0..CALLER(SIZE-1), and any whose trimmed length isn't 11 is
		// skipped. An empty store gives a count of 0 and an empty list.
		for(int i=0;i<count;i++){
			String value=sp.getString("CALLER"+i, "");
			if(value!=null&&value.trim().length()==11){
				oldCallers.add(value);
			}
		}
		pageViews = new ArrayList<View>();
		LayoutInflater inflater =  LayoutInflater.from(this);
		View loginBindview = (View)inflater.inflate(R.layout.login_bind_layout, null);
		viewPager = (ViewPager)loginBindview.findViewById(R.id.login_pager);
		viewPager.setOnPageChangeListener(this);
		changeTypeLayout = (View)loginBindview.findViewById(R.id.phone_login_change_type_layout);
		smsBtn = (View)loginBindview.findViewById(R.id.sms_btn);
		normalBtn = (View)loginBindview.findViewById(R.id.normal_btn);
		
		smsBtn.setOnClickListener(this);
		normalBtn.setOnClickListener(this);
		smsBtnText = (TextView) loginBindview.findViewById(R.id.sms_btn_tv);
		smsBtnLine = (View) loginBindview.findViewById(R.id.sms_btn_line);
		
		normalBtnText = (TextView) loginBindview.findViewById(R.id.normal_btn_tv);
		normalBtnLine = (View) loginBindview.findViewById(R.id.normal_btn_line);
		clauseText = (TextView) loginBindview.findViewById(R.id.clause);
		clauseText.setOnClickListener(this);
		String beginInfo = "登录酷音铃声表示你同意";
		String endInfo = "《酷音铃声软件许可及服务协议》";
		String allString = beginInfo+endInfo;
		SpannableString colorSpan= new SpannableString(allString);
		// The span starts at index 11, which is the length of beginInfo (11 characters), so only
		// the bracketed agreement title turns blue.
		colorSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 11, allString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		clauseText.setText(colorSpan);
		
		LayoutInflater inflater1 =  LayoutInflater.from(this);
		smsLoginView = (View)inflater1.inflate(R.layout.sms_login_layout, null);
		// The SMS page is added at index 0 and the code page at index 1; the branch below rebuilds
		// this list anyway.
		pageViews.add(smsLoginView);
		smsLoginBtn = (View)smsLoginView.findViewById(R.id.phone_login_sms_login_btn);
		
		smsTxBtn = (View)smsLoginView.findViewById(R.id.login_bind_tx_tx);
		smsSinaBtn = (View)smsLoginView.findViewById(R.id.login_bind_sina_tx);
		smsQqBtn = (View)smsLoginView.findViewById(R.id.login_bind_qq_tx);
		smsWxBtn = (View)smsLoginView.findViewById(R.id.login_bind_wx);
		smsWxBtn.setVisibility(View.VISIBLE);
		smsTxBtn.setOnClickListener(this);
		smsSinaBtn.setOnClickListener(this);
		smsQqBtn.setOnClickListener(this);
		smsLoginBtn.setOnClickListener(this);
		smsWxBtn.setOnClickListener(this);
		
        randomCodeView = (View)inflater1.inflate(R.layout.randomcode_login_layout, null);
        pageViews.add(randomCodeView);
        
		getCodeBtn = (View)randomCodeView.findViewById(R.id.get_code_btn);
		phoneEdit = (AutoCompleteTextView)randomCodeView.findViewById(R.id.phone_login_numedit);
		clearEditBtn = randomCodeView.findViewById(R.id.clear_edit);
		codeTxBtn = (View)randomCodeView.findViewById(R.id.login_bind_tx_tx);
		codeSinaBtn = (View)randomCodeView.findViewById(R.id.login_bind_sina_tx);
		codeQqBtn = (View)randomCodeView.findViewById(R.id.login_bind_qq_tx);
		codeWxBtn = (View)randomCodeView.findViewById(R.id.login_bind_wx);
		codeWxBtn.setVisibility(View.VISIBLE);
		codeWxBtn.setOnClickListener(this);
		codeTxBtn.setOnClickListener(this);
		codeSinaBtn.setOnClickListener(this);
		codeQqBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		clearEditBtn.setOnClickListener(this);
		pagerAdapter = new MyPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		
		// With a threshold of 1, the saved numbers are suggested after the first typed character.
		phoneEdit.setThreshold(1);
		phoneEdit.addTextChangedListener(new CallerTextWatcher(this, this));
		
		// Pre-fills a number held in SavedPhoneHolder and puts the cursor after its last digit.
		if(SavedPhoneHolder.savedPhone!=null&&!"".equals(SavedPhoneHolder.savedPhone.trim())){
			phoneEdit.setText(SavedPhoneHolder.savedPhone);
			phoneEdit.setSelection(SavedPhoneHolder.savedPhone.length());
		}
		refreshCallerAdapter();
		
		// code login by default, SMS uplink login as well when the config supports this SIM
		loginType = 2;
		String subscriberId=PhoneInfoMgr.getInstance().getSubscriberId();
		if(AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(subscriberId)){
			loginType = 5;
		}
		if(loginType != 0 
				&& loginType != 2
				&& loginType != 1
				){
			if(loginType == 3 
					|| loginType == 5
					|| loginType == 4
					){
			 // Two pages: SMS at 0 and code at 1. The tab bar is shown, the SMS tab is highlighted
			 // to match the pager's default item 0, and the receiver is registered because that
			 // page is the one visible.
			 pageViews.clear();			
			 LinearLayout.LayoutParams rparams = (LinearLayout.LayoutParams)getCodeBtn.getLayoutParams();
			 int margin_10 = DensityUtils.dipToPx(8.0F, this);
			 int margin_top = DensityUtils.dipToPx(20.0F, this);
			 int margin_bottom = DensityUtils.dipToPx(76.0F, this);
			 rparams.setMargins(margin_10, margin_top, margin_10, margin_bottom);
			 getCodeBtn.setLayoutParams(rparams);
			 pageViews.add(smsLoginView);pageViews.add(randomCodeView);
			 pagerAdapter = null;
			 pagerAdapter = new MyPagerAdapter(pageViews);
			 viewPager.setAdapter(pagerAdapter);
			 changeTypeLayout.setVisibility(View.VISIBLE);
			 updateTabStyle(0);
			 registerSmsReceiver();
			}
		}else{
			 pageViews.clear();			
			 LinearLayout.LayoutParams rparams = (LinearLayout.LayoutParams)getCodeBtn.getLayoutParams();
			 int margin_10 = DensityUtils.dipToPx(8.0F, this);
			 int margin_top = DensityUtils.dipToPx(20.0F, this);
			 // With only the code page there is no tab bar, so the code button gets a larger
			 // bottom margin (120dp instead of 76dp).
			 int margin_bottom = DensityUtils.dipToPx(120.0F, this);
			 rparams.setMargins(margin_10, margin_top, margin_10, margin_bottom);
			 getCodeBtn.setLayoutParams(rparams);
			 pageViews.add(randomCodeView);
			 pagerAdapter = null;
			 pagerAdapter = new MyPagerAdapter(pageViews);
			 viewPager.setAdapter(pagerAdapter);
			 changeTypeLayout.setVisibility(View.GONE);
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		// Both the content and the shadow line are placed below the title bar, and the shadow is
		// added second so it draws on top.
		params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
		rootLayout.addView(loginBindview, params);
		
		if(type==0){
			titleText.setText("登录");
		}else{
			titleText.setText("授权");
		}
		
		
		View shadowView=LayoutInflater.from(this).inflate(R.layout.toptitle_shadowline_layout, null);
		params=new RelativeLayout.LayoutParams(-1, -1);
		params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
		rootLayout.addView(shadowView, params);
		
		backButton.setOnClickListener(this);
		
		this.shareHelper=new ShareHelper();
		
	}

	/**
	 * Builds a new adapter over oldCallers; it is called again after saveCaller adds an entry so
	 * the suggestions include it.
	 */
	private void refreshCallerAdapter() {
		ArrayAdapter<String> callerAdapter = new ArrayAdapter<String>(this,
                R.layout.textsearchitem, oldCallers);
		phoneEdit.setAdapter(callerAdapter);
	}
	
	/**
	 * Returns true only when an 11-character number that is not already in oldCallers is appended.
	 * A duplicate returns false without writing, and null or a wrong length returns false.
	 */
	private boolean saveCaller(String caller) {
		boolean result=false;
		if (caller != null) {

        if (caller.trim().length() == 11) {
        	
        	int size=oldCallers.size();
        	boolean exist=false;
        	for(int i=0;i<size;i++){
        		if(oldCallers.get(i).equals(caller)){
        			exist=true;
        			break;
        		}
        	}
        	if(!exist){
        		oldCallers.add(caller);
        		result=true;
        	}else{
        		return false;
        	}
            
            // Rewrites SIZE and every CALLERi from the list, so the stored indices always match
            // list positions.
            SharedPreferences sp=getSharedPreferences("com.iflytek.ui.oldcallers", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sp.edit();
            size=oldCallers.size();
            editor.putInt("SIZE", size);
            for(int i=0;i<size;i++){
            	String temp=oldCallers.get(i);
            	if(temp!=null&&temp.trim().length()==11){
            		editor.putString("CALLER"+i, temp);
            	}
            }
            editor.commit();
        }
		}
        
        return result;
	}
	
	/**
	 * Brings the pager in line with loginType: the SMS values 3-5 go to page 0 and register the
	 * receiver, and the code-only values 0-2 go to page 1.
	 */
	private void syncPagerWithLoginType() {
		switch(loginType) {
					case 3:
					case 5:
					case 4:
							{
							viewPager.setCurrentItem(0);
							registerSmsReceiver();
							}
							break;
					case 0:
					case 2:
					case 1:
						{
						viewPager.setCurrentItem(1);
						}
						break;
		}
	}
	/**
	 * Position 0 highlights the SMS tab and 1 highlights the code tab; any other value leaves the
	 * styles unchanged.
	 */
	private void updateTabStyle(int i) {
		switch(i){
		case 0:
			smsBtnLine.setBackgroundColor(getResources().getColor(R.color.friends_dynamic_tab_line_select));
			smsBtnText.setTextColor(getResources().getColor(R.color.friends_dynamic_tab_line_select));
			
			normalBtnLine.setBackgroundColor(getResources().getColor(R.color.friends_dynamic_tab_line_normal));
			normalBtnText.setTextColor(getResources().getColor(R.color.friends_dynamic_tab_text_normal));
			break;
		case 1:
			smsBtnLine.setBackgroundColor(getResources().getColor(R.color.friends_dynamic_tab_line_normal));
			smsBtnText.setTextColor(getResources().getColor(R.color.friends_dynamic_tab_text_normal));
			
			normalBtnLine.setBackgroundColor(getResources().getColor(R.color.friends_dynamic_tab_line_select));
			normalBtnText.setTextColor(getResources().getColor(R.color.friends_dynamic_tab_line_select));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are released here; smsReceiver may already have been released by the code
		// tab.
		if(wxReceiver!=null){
			unregisterReceiver(wxReceiver);
		}
		if(smsReceiver!=null){
			unregisterReceiver(smsReceiver);
			smsReceiver=null;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page statistics are ended in onPause and started in onResume, so they cover only the
		// time the screen is visible.
		flowerCollectorPageEnd();

	}

	@Override
	protected void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}
	
	@Override
	public void onClick(View v) {
		if(v==backButton){
			finish();
		}else if (v == smsWxBtn
				|| v == codeWxBtn)//WX
		{   
			final String WEIXIN_APP_ID= this.getString(R.string.share_WEIXIN_APP_ID);
			IWXAPI weixin_api=WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID,true);
			weixin_api.registerApp(WEIXIN_APP_ID);
			// Both the missing-app case and the old-version case show the same dialog field,
			// creating it only if it does not exist yet and showing it only if it is not already
			// showing.
			if (!weixin_api.isWXAppInstalled()) {
				//提醒安装
				if(installDialog==null){
					installDialog=new ConfirmDialog2(this, "", this.getString(R.string.share_weixin_uninstall), "安装", "取消");
				}
				if(!installDialog.isShowing()){
					installDialog.show();	
				}
				return;
			}else{
				// Authorisation is requested only when the installed app reports at least this API
				// level.
				if(weixin_api.getWXAppSupportAPI() < 0x22000001) {
					if(installDialog==null){
						installDialog=new ConfirmDialog2(this, "", this.getString(R.string.share_weixin_version_limit), "安装", "取消");
					}
					if(!installDialog.isShowing()){
						installDialog.show();	
					}
					return;
				}else{
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo";
					// The answer arrives later as a broadcast on wxAuthorizeAction, handled by
					// WxAuthReceiver.
					weixin_api.sendReq(req);
					
					// The receiver is registered on the first successful auth tap and kept in
					// wxReceiver until onDestroy unregisters it.
					if(wxReceiver==null){
						wxReceiver=new WxAuthReceiver(this, (byte) 0);
		        		BroadcastUtils.registerReceiver(this, wxReceiver, wxAuthorizeAction);
					}
				}
			}
			
		}else if(v==smsTxBtn 
				|| v == codeTxBtn)
		{
			//TX
			this.shareHelper.authorizeTencentWeibo(this,this);
			
		}else if (v == smsSinaBtn
				|| v == codeSinaBtn)
		{
			//SINA 
        	this.shareHelper.authorizeSina(this,this);
		}else if(v==smsQqBtn
				|| v == codeQqBtn)
		{
			this.shareHelper.authorizeQq(this,this);
		}
		else if(v==clearEditBtn){
			phoneEdit.setText("");
		}else if(v==smsBtn){
			// Switches a code-only type to its SMS pair (0→3, 1→4, 2→5); a type that is already
			// SMS stays the same.
			switch(loginType) {
				case 0:
					loginType = 3;
					break;
			case 2:
				loginType = 5;
					break;
			case 1:
				loginType = 4;
					break;
					
			}
			syncPagerWithLoginType();
		}else if(v==normalBtn){
			// The reverse mapping (3→0, 4→1, 5→2). The receiver is released after the pager moves,
			// since SMS results are no longer expected on the code page.
			switch(loginType) {
			case 3:
				loginType = 0;
					break;
			case 5:
				loginType = 2;
					break;
			case 4:
				loginType = 1;
					break;
			}
			syncPagerWithLoginType();
			if(smsReceiver!=null){
				unregisterReceiver(smsReceiver);
				smsReceiver=null;
			}
			
		}else if(v==smsLoginBtn){
			
			ConfigInfo configInfo=AppSession.getInstance().getConfigInfo();
			// Both the subscriber and device ids are fetched together on the first tap and cached
			// in their fields.
			if(subscriberId==null){
				TelephonyManager tm=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				subscriberId=tm.getSubscriberId();
				deviceId=tm.getDeviceId();
			}
			String phone=subscriberId;
			
			// A null subscriber id leaves the source empty, so an empty byte array is encrypted.
			StringBuilder source = new StringBuilder();
			if (phone != null) {
				source.append(phone);
			}
			
			String time_s = Base64Util.getTimeStamp();
			// The AES key is derived from the same timestamp that is sent as t=, so both travel
			// together in the message.
			byte[] key = Base64Util.getKey(this, time_s);
			// The payload has the shape "p=<encoded cipher>|t=<timestamp>|s=1" and is placed into
			// the string-resource template before being sent to the uplink number from the config.
			String s = "p=" + ByteEncoder.encode(AesUtil.encrypt(source.toString().getBytes(), key));
			s += "|";
			s += "t=" + time_s + "|";
			s+="s=1";
			String send_content = String.format(getResources().getString(R.string.mo_login_sms_uplink_format), s);
			String mo_srv_sms_uplink = configInfo.getSMSUpLinkNo();
			SmsUtil.sendSms(this, send_content, mo_srv_sms_uplink);
			
			// SMS types 3 and 5 query as "login"; every other type, including 4, queries as
			// "bind_force".
			if(loginType == 3 
					|| loginType == 5
					){
				KuRingManagerService.queryUserInfo(LoginAndBindActivity.this, "login");
			}else{
				KuRingManagerService.queryUserInfo(LoginAndBindActivity.this, "bind_force");
			}
			
			// The wait dialog covers the time until a LOGIN_ACTION or BIND_ACTION broadcast
			// reaches smsReceiver.
			showWaitDialog(30000,true, 1000);
		}else if(v==getCodeBtn){
			
			String caller = phoneEdit.getText().toString().trim();
			// The text is already trimmed, so only an exact 11-character entry gets past this
			// check.
			if(caller==null||caller.length()!=11){
				Toast.makeText(this, R.string.please_input_correct_phonenum, Toast.LENGTH_LONG).show();
				return;
			}
			boolean newInputed = saveCaller(caller);
			if(newInputed){
				refreshCallerAdapter();
			}
			
			Intent intent = new Intent(LoginAndBindActivity.this,LoginResultActivity.class);
			intent.putExtra("loginingCaller", caller);
			intent.putExtra("loginingType", loginType);
			// The caller and the current loginType are passed on. When that activity returns
			// RESULT_OK, onActivityResult finishes this one as well.
			startActivityForResult(intent, requestCode, R.anim.push_left_in, R.anim.push_right_out);
		}
		else if(v == clauseText){
			Intent intent = new Intent(LoginAndBindActivity.this,WebViewActivity.class);
			intent.putExtra("key_title", "酷音铃声服务协议");
			intent.putExtra("url", getString(R.string.clause));
			startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		
		// Only a success from the code-login screen ends this activity; other request codes fall
		// through to shareHelper.
		if(reqCode==requestCode&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
		
		// Every result is forwarded, including those from the third-party authorisation flows that
		// shareHelper starts.
		shareHelper.onActivityResult(reqCode, resultCode, data);
	}
	/**
	 * Guarded by the null check, so repeated calls from onCreate and syncPagerWithLoginType
	 * register at most one receiver.
	 */
	private void registerSmsReceiver() {
		if(smsReceiver == null){
			smsReceiver=new SmsReceiver(this, (byte) 0);
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(BroadcastActions.LOGIN_ACTION);
	        filter.addAction(BroadcastActions.BIND_ACTION);

	        registerReceiver(smsReceiver, filter);
		}
	}

	@Override
    public void onWbLoginSuccess(String msg) {
		// A successful third-party login ends the screen with RESULT_OK, just like the code and
		// SMS paths.
		setResult(RESULT_OK);
		Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onWbBindSuccess(String msg) {
    	setResult(RESULT_OK);
    	Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
    	finish();
    }
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// Keeps the tab highlight in step with swipes as well as taps; page 0 is SMS and page 1 is
		// code in the two-page layout.
		updateTabStyle(position);
		
	}
}
