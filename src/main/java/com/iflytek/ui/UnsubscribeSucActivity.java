/*
 * Collects feedback after a successful unsubscribe. The form has up to six reason checkboxes plus
 * a free-text field; the reasons come from the config list, or from six string resources when that
 * list is null or empty. The commit button stays disabled until text is typed or a reason is
 * checked, and updateCommitState rechecks this after each toggle. On commit, the checked reasons
 * are joined with reasonSeparator, followed by reasonSuffix and the typed text, and sent as a
 * SaveUserAdvicesRequest with type "4". The request handle is cancelled on timeout, dialog cancel
 * and destroy, and a successful response closes the screen.
 */
package com.iflytek.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.saveuseradvices.SaveUserAdvicesRequest;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TextLengthFilter;

import java.util.ArrayList;
import java.util.List;

public class UnsubscribeSucActivity extends AnimationActivity implements View.OnClickListener, VolleyResponseListener {

	private EditText reasonInput;
	
	/**
	 * The three view arrays and selectedFlags share indices: slot i shows reasons.get(i), and its
	 * flag is 1 when checked and 0 otherwise.
	 */
	private View[] reasonLayouts;
	private TextView[] reasonTexts;
	private ImageView[] checkIcons;
	private int[] selectedFlags;
	
	private TextView commitButton;
	
	private View divider1;
	private View divider2;
	
	private ArrayList<String> reasons;
	private String reasonSeparator; // 原因分隔符
	private String reasonSuffix;    // 原因后缀，比如后面可能有个句号

	/**
	 * Handle of the last feedback request, kept so timeout, cancel and destroy can cancel it.
	 */
	private RequestHandle saveRequest;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.unsubscribe_succ_layout);
			
		//原因
		QueryConfigsResult configResult = MyApplication.getInstance().getConfigs();
		
		if(configResult.mUnsubscribeReasons == null || configResult.mUnsubscribeReasons.isEmpty()){
			reasons = new ArrayList<String>();
			reasons.add(getString(R.string.unsubscribe_reason1));
			reasons.add(getString(R.string.unsubscribe_reason2));
			reasons.add(getString(R.string.unsubscribe_reason3));
			reasons.add(getString(R.string.unsubscribe_reason4));
			reasons.add(getString(R.string.unsubscribe_reason5));	
			reasons.add(getString(R.string.unsubscribe_reason6));		
		}else if(configResult.mUnsubscribeReasons.size() < 6){
			reasons = configResult.mUnsubscribeReasons;
		}else{
			reasons = new ArrayList<String>();
			// A list of six or more is cut to its first five entries, because subList excludes its
			// end index 5.
			List<String> subReasons = configResult.mUnsubscribeReasons.subList(0, 5);
			reasons.addAll(subReasons);
		}
		
		// Six flags always exist to match the six slots in the layout, however many reasons are
		// shown.
		selectedFlags = new int[6];
		for(int i = 0;i < 6;i++){
			selectedFlags[i] = 0;
		}	
		
		reasonSeparator = configResult.mUnsubscribeSep;
		// An empty or missing configured separator falls back to a full-width comma.
		if(StringUtils.isEmpty(reasonSeparator)){
			reasonSeparator = "，";
		}
		
		reasonSuffix = configResult.mUnsubscribeEnd;
		// An empty or missing suffix likewise falls back to a full-width period.
		if(StringUtils.isEmpty(reasonSuffix)){
			reasonSuffix = "。";
		}		
		
		findViewById(R.id.mp_back).setOnClickListener(this);
		commitButton = (TextView) findViewById(R.id.comit);
		commitButton.setOnClickListener(this);
		
		// The button starts disabled because nothing is checked or typed yet.
		commitButton.setEnabled(false);
		commitButton.setTextColor(getResources().getColor(R.color.unsubscribe_suc_comit_invalid));
		
		reasonInput = (EditText) findViewById(R.id.edit);
		
		TextLengthFilter lengthFilter = new TextLengthFilter(this);
		lengthFilter.setSource("");
		lengthFilter.setMaxLength(300);
		lengthFilter.apply();
		// Input is limited by TextLengthFilter with its maximum set to 300 before apply.
		reasonInput.setFilters(new InputFilter[]{lengthFilter});
		
		reasonInput.addTextChangedListener(new CommitTextWatcher(this));
		
		checkIcons = new ImageView[6];
		checkIcons[0] = (ImageView) findViewById(R.id.check1);
		checkIcons[1] = (ImageView) findViewById(R.id.check2);
		checkIcons[2] = (ImageView) findViewById(R.id.check3);
		checkIcons[3] = (ImageView) findViewById(R.id.check4);
		checkIcons[4] = (ImageView) findViewById(R.id.check5);
		checkIcons[5] = (ImageView) findViewById(R.id.check6);
		
		reasonTexts = new TextView[6];
		reasonTexts[0] = (TextView) findViewById(R.id.reason1);
		reasonTexts[1] = (TextView) findViewById(R.id.reason2);
		reasonTexts[2] = (TextView) findViewById(R.id.reason3);
		reasonTexts[3] = (TextView) findViewById(R.id.reason4);
		reasonTexts[4] = (TextView) findViewById(R.id.reason5);
		reasonTexts[5] = (TextView) findViewById(R.id.reason6);
		
		reasonLayouts = new View[6];
		reasonLayouts[0] = findViewById(R.id.reason1_layout);
		reasonLayouts[1] = findViewById(R.id.reason2_layout);
		reasonLayouts[2] = findViewById(R.id.reason3_layout);
		reasonLayouts[3] = findViewById(R.id.reason4_layout);
		reasonLayouts[4] = findViewById(R.id.reason5_layout);
		reasonLayouts[5] = findViewById(R.id.reason6_layout);
				
		divider1 = findViewById(R.id.divider1);
		divider2 = findViewById(R.id.divider2);
		
		//显示原因标签
		int size = reasons.size();
		// Only the first size slots get a click listener. A slot without a reason can never be
		// checked, so the commit loop never calls reasons.get past the end of the list.
		for(int i = 0;i < size;i++){
			reasonLayouts[i].setOnClickListener(this);
			reasonTexts[i].setText(reasons.get(i));
		}		
		
		// INVISIBLE keeps an empty slot's space, while GONE removes it. For a count of 1, 3 or 5,
		// the next slot is made invisible and later unused slots are removed. Both dividers go for
		// 1 or 2 reasons, divider2 alone for 3 or 4. Counts 0 and 6 match no hiding case and leave
		// all slots shown.
		switch(size){
		case 0:
			break;
		case 1:
			reasonLayouts[1].setVisibility(View.INVISIBLE);
			reasonLayouts[2].setVisibility(View.GONE);
			reasonLayouts[3].setVisibility(View.GONE);
			reasonLayouts[4].setVisibility(View.GONE);
			reasonLayouts[5].setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			break;
		case 2:
			reasonLayouts[2].setVisibility(View.GONE);
			reasonLayouts[3].setVisibility(View.GONE);
			reasonLayouts[4].setVisibility(View.GONE);
			reasonLayouts[5].setVisibility(View.GONE);			
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			break;
		case 3:
			reasonLayouts[3].setVisibility(View.INVISIBLE);
			reasonLayouts[4].setVisibility(View.GONE);
			reasonLayouts[5].setVisibility(View.GONE);		
			divider2.setVisibility(View.GONE);
			break;
		case 4:	
			reasonLayouts[4].setVisibility(View.GONE);
			reasonLayouts[5].setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			break;
		case 5:
			reasonLayouts[5].setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		flowerCollectorPageStart();
	}

	@Override
	protected void onPause() {
		super.onPause();		
		
		flowerCollectorPageEnd();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mp_back:
			finish();
			break;
		case R.id.comit:
			// Worked example: with reasons A to F, slots 0 and 2 checked, separator ，, suffix 。
			// and text x, the loop builds A，C and the final message is A，C。x.
			StringBuilder sb = new StringBuilder();
			boolean hasValue = false;
			for(int i = 0;i < selectedFlags.length;i++){
				if(selectedFlags[i] == 1){
					if(hasValue){
						sb.append(reasonSeparator);
					}
					
					hasValue = true;
					
					sb.append(reasons.get(i));
				}
			}	
			
			String content = reasonInput.getText().toString();			
			// Nothing is sent with no checked reason and no text. With text only, the message
			// starts with the suffix, for example 。x.
			if(!hasValue && StringUtils.isEmpty(content)){
				toast(R.string.expect_nothing_hint);
				return;
			}			

			sb.append(reasonSuffix).append(content);
			
			SaveUserAdvicesRequest request = new SaveUserAdvicesRequest(sb.toString(),"4");
			// The handle is stored for later cancellation, and the wait dialog gets 30000 as its
			// timeout value and the request id.
			saveRequest = RequestSender2.send(request, this).execute();
			showWaitDialog(30000,true,request.requestId);
		
			break;		
		case R.id.reason1_layout:
			if(selectedFlags[0] == 1){
				checkIcons[0].setImageResource(R.drawable.feedback_checkbox_nor);
				selectedFlags[0] = 0;
			}else{
				checkIcons[0].setImageResource(R.drawable.feedback_checkbox_sel);
				selectedFlags[0] = 1;
			}	
			
			updateCommitState();
			break;
			
		case R.id.reason2_layout:
			if(selectedFlags[1] == 1){
				checkIcons[1].setImageResource(R.drawable.feedback_checkbox_nor);
				selectedFlags[1] = 0;
			}else{
				checkIcons[1].setImageResource(R.drawable.feedback_checkbox_sel);
				selectedFlags[1] = 1;
			}	
			
			updateCommitState();
			break;
			
		case R.id.reason3_layout:
			if(selectedFlags[2] == 1){
				checkIcons[2].setImageResource(R.drawable.feedback_checkbox_nor);
				selectedFlags[2] = 0;
			}else{
				checkIcons[2].setImageResource(R.drawable.feedback_checkbox_sel);
				selectedFlags[2] = 1;
			}	
			
			updateCommitState();
			break;
		case R.id.reason4_layout:
			if(selectedFlags[3] == 1){
				checkIcons[3].setImageResource(R.drawable.feedback_checkbox_nor);
				selectedFlags[3] = 0;
			}else{
				checkIcons[3].setImageResource(R.drawable.feedback_checkbox_sel);
				selectedFlags[3] = 1;
			}	
			
			updateCommitState();
			break;
			
		case R.id.reason5_layout:
			if(selectedFlags[4] == 1){
				checkIcons[4].setImageResource(R.drawable.feedback_checkbox_nor);
				selectedFlags[4] = 0;
			}else{
				checkIcons[4].setImageResource(R.drawable.feedback_checkbox_sel);
				selectedFlags[4] = 1;
			}	
			
			updateCommitState();
			break;	
		case R.id.reason6_layout:
			if(selectedFlags[5] == 1){
				checkIcons[5].setImageResource(R.drawable.feedback_checkbox_nor);
				selectedFlags[5] = 0;
			}else{
				checkIcons[5].setImageResource(R.drawable.feedback_checkbox_sel);
				selectedFlags[5] = 1;
			}	
			
			updateCommitState();
			break;					
		default:break;
		}
	}
	
	@Override
	public void onTimeout(WaitDialog waitDialog, int requestId) {
		super.onTimeout(waitDialog, requestId);
		
		dismissWaitDialog();
		toast(R.string.network_timeout);
		
		if(null != saveRequest){
			saveRequest.cancel();			
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	
		if(null != saveRequest){
			saveRequest.cancel();			
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(null != saveRequest){
			saveRequest.cancel();			
		}
	}
	@Override
	public void onVolleyResponse(BaseResult result, int requestType,boolean isTimeout,StatInfo2 stat) {
		// Every response closes the wait dialog first. requestType is not checked because this
		// screen sends only the feedback request.
		dismissWaitDialog();
		if(isTimeout || result == null){
			toast(R.string.network_exception_retry_later);
			return;
		}
				
		if(result.requestSuccess()){
			toast("提交成功");
			finish();
		}else{
			toast(result.getReturnDesc());
		}
	}

	
	/**
	 * Empty text disables the button, which is re-enabled only if some flag is 1; any non-empty
	 * text enables it directly. For example, empty text with all flags 0 leaves it disabled, while
	 * one checked box enables it.
	 */
	final void updateCommitState(){

		String content = reasonInput.getText().toString();
		
		if(StringUtils.isEmpty(content)){
			commitButton.setEnabled(false);
	        commitButton.setTextColor(getResources().getColor(R.color.unsubscribe_suc_comit_invalid));
		
			boolean hasReasonChecked = false;
			for(int i = 0;i < selectedFlags.length;i++){
				if(selectedFlags[i] == 1){
					hasReasonChecked = true;
					break;
				}
			}
			
			if(!hasReasonChecked){
				commitButton.setEnabled(false);
		        commitButton.setTextColor(getResources().getColor(R.color.unsubscribe_suc_comit_invalid));
				return;
			}
		}

		commitButton.setEnabled(true);
        commitButton.setTextColor(getResources().getColor(R.color.unsubscribe_suc_comit_valid));
	}
}
