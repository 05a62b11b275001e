/*
 * Builds the search results screen from the launch Intent. It resolves a SearchKey from the
 * serialized extra, then from a link URI's "key" parameter, then from the message keyword when a
 * request URL also came, and last from a serialized voice search result. It passes that key, the
 * source type and the tracking values to SearchResultViewEntity. Voice searches get a share action
 * whose dialog reports opening, per-platform success and cancel through analyseRingEvent. Page
 * tracking starts in onResume and ends in onPause.
 */
package com.iflytek.ui.search;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.ShareSearchDialog;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.control.dialog.SharePaneDialog.CancelShareListener;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.SearchResultViewEntity;
import com.iflytek.utility.StringUtils;

/**
 * 查询结果界面
 *
 */
public class SearchResultActivity extends BasePH20Activity {
    /**
     * Starts from the KEY_PSRC extra but becomes "7" whenever a request URL is present; it goes to
     * the view entity and to every ring event report.
     */
    private String mPsrc;
    /**
     * Intent Extra暗号，值为KEY_FROM_*之一
     */
    public static final String KEY_FROM_TYPE = "from_type";

    private String mKeyWord;
    /**
     * Intent Extra暗号，SearchKey对象
     */
    public static final String KEY_SEATCHKEY = "search_key";
    private SearchRingResult mSearchResult;
    /**
     * Intent Extra暗号，搜索的原串
     */
    public static final String KEY_MSGKEYWORD = "msg_key";
    //模糊搜顺，搜索联想时候的当前关键字的下标
    public static final String KEY_LENOVO_POS = "lenovo_pos";
    public static final String KEY_ASIINPUT = "asi_input";
    public static final String KEY_MSG_REQUEST_URL = "request_url";
    public static final String KEY_IS_VOICE = "key_is_voice";
    public static final String KEY_VOICE_SEARCH_RESULT = "keyvoicesearchresult";
    public static final String KEY_PSRC = "key_psrc";
    // 搜索
    public static final int KEY_FROM_HOT = 0;
    public static final int KEY_FROM_INPUT = 1;
    public static final int KEY_FROM_LENOVO = 2;
    public static final int KEY_FROM_RINGLABEL = 3;
    public static final int KEY_FROM_VC_HOT = 4;
    public static final int KEY_FROM_HIS = 5;
    private ShareSearchDialog mShareSearchDialog;
    private SearchResultViewEntity mSearchEntity;
    private QueryKeywordsResult mKeyWordsResult;
    private ShareHelper mAuthorizeManager;
    private boolean mIsVoiceSearch = false;
    @Override
    public BaseViewEntity initViewEntity() {
    	mTitleRootLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        SearchKey searchKey = (SearchKey) intent.getSerializableExtra(KEY_SEATCHKEY);
        // The URI fallback runs only when no SearchKey extra was sent, and it is used only if it
        // yields a non-empty key.
        if (searchKey==null) {
			Uri uri = intent.getData();
			String key = parseKeyWordFromUrl(uri);
			if(StringUtils.isNotEmpty((CharSequence) key)) {
			    searchKey = new SearchKey(key);
			}
        }
        String keyWord = intent.getStringExtra(KEY_MSGKEYWORD);
        String requestUrl = intent.getStringExtra(KEY_MSG_REQUEST_URL);
        // The keyword extra alone is not enough: it becomes the key only when the request URL is
        // non-empty too.
        if (searchKey==null) {
        	if (!StringUtils.isEmpty((CharSequence) requestUrl) && !StringUtils.isEmpty((CharSequence) keyWord))
        		searchKey = new SearchKey(keyWord);
        }
        SearchRingResult searchRingResult = null;
        // A voice result extra of the wrong type fails the cast here, so the catch returns null,
        // just as when no key source exists at all.
        try {
            searchRingResult = (SearchRingResult) intent.
            							getSerializableExtra(KEY_VOICE_SEARCH_RESULT);
            if(searchKey == null){
                if(searchRingResult == null || !(searchRingResult instanceof SearchRingResult)){
                	return null;
                }
                searchKey = new SearchKey(searchRingResult.mKeyWord, searchRingResult.mSinger, searchRingResult.mSong);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only voice searches show the text button labelled as share in place of the right nav
        // button; every other source hides the right buttons.
        mIsVoiceSearch = intent.getBooleanExtra(KEY_IS_VOICE, false);
        if(mIsVoiceSearch){
            mDiyView.setVisibility(View.VISIBLE);
            mRightNavBtn.setVisibility(View.GONE);
            mDiyView.setText("分享");
            mDiyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }else{
        	hideRightBtns();
        }
        mAuthorizeManager = new ShareHelper();
        // A missing source type counts as typed input.
        int fromType = intent.getIntExtra(KEY_FROM_TYPE, KEY_FROM_INPUT);
        mPsrc = intent.getStringExtra(KEY_PSRC);
		if(StringUtils.isNotEmpty((CharSequence) requestUrl)){
			mPsrc = "7";
		}
        String lenovoPos = intent.getStringExtra(KEY_LENOVO_POS);
        String asiInput = intent.getStringExtra(KEY_ASIINPUT);
        // This stays null unless a voice result arrived, and analyseRingEvent then reports
        // nothing.
        mSearchResult = searchRingResult;
        // The formatted name is what isHotKey later compares against the cached keyword list.
        mKeyWord = searchKey.mFmtedName;
        mSearchEntity = new SearchResultViewEntity(this,
                getApplication(), this, searchKey, fromType,
                searchRingResult, mIsVoiceSearch, mPsrc, requestUrl,lenovoPos,asiInput);
        return mSearchEntity;

    }

	private String parseKeyWordFromUrl(Uri uri) {
		if (uri == null) {
			return null;
		}
		String key = uri.getQueryParameter("key");
		if (StringUtils.isEmpty((CharSequence) key)){
		    String base = uri.getScheme()+"://";
			uri = Uri.parse(base + "query" + "?" + uri.toString().substring(base.length()));
			key = uri.getQueryParameter("key");
		}
		
		return key;
	}
    
    @Override
    protected String getScene() {
    	return "search";
    }
    @Override
    protected void onResume() {
         super.onResume();
         // Paired with flowerCollectorPageEnd in onPause so each visible period is tracked once.
         flowerCollectorPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
    }
    
    /**
     * Sends ctp as the event code and pos as the position, with a "1"/"0" hot-keyword flag for the
     * current key word; nothing is sent without a voice search result.
     */
    final void analyseRingEvent(RingResItem item, String ctp, int pos){
        if(mSearchResult != null){
            StatHelper.getInstance().reportRingEvent(mSearchResult,
                    null, mPsrc, wordFrom(),
                    isHotKey(mKeyWord)?"1":"0", item, String.valueOf(pos),
                    ctp, null, null, null, null,null);
        }
    }
    
    /**
     * 点击分享
     */
    @Override
    public void onRightNav() {
        super.onRightNav();
        // Code "30" marks the share dialog being opened, before any platform is chosen.
        analyseRingEvent(null, "30", 0);
        // Any earlier dialog is dismissed so that at most one share dialog is on screen.
        if (mShareSearchDialog != null) {
            mShareSearchDialog.dismiss();
        }
        mShareSearchDialog = new ShareSearchDialog(this,
                new ShareSuccessListener() {
                    @Override
                    public void onShareSuccess(int platform) {
                        // Platforms 0, 1, 2 and 6 map to codes "32", "33", "35" and "34"; success
                        // on any other platform is not reported.
                        switch (platform) {
                            case 0:
                                analyseRingEvent(null, "32", 0);
                                break;
                            case 1:
                                analyseRingEvent(null, "33", 0);
                                break;
                            case 2:
                                analyseRingEvent(null, "35", 0);
                                break;
                            case 6:
                                analyseRingEvent(null, "34", 0);
                                break;
                            default:
                                break;
                        }
                    }
                }, mAuthorizeManager);
        mShareSearchDialog.setCancelListener(new CancelShareListener() {
            @Override
            public void onCancelShare() {
                // A cancelled share reports code "31".
                analyseRingEvent(null, "31", 0);
            }
        });

        mShareSearchDialog.show();
    }
    
    /**
     * The cached keyword list is loaded on first use and kept; if the cache returns null, the next
     * call tries again. Matching ignores case, so "Love" matches a cached "love".
     */
    private boolean isHotKey(String keyWord){
        boolean isHot = false;
        if(StringUtils.isEmpty((CharSequence) keyWord)){
        	return isHot;
        }
        if(mKeyWordsResult == null){
            mKeyWordsResult = CacheForEverHelper.getKeywords();
        }
        if(mKeyWordsResult == null || mKeyWordsResult.isEmpty()){
            return isHot;
        }
        for(String key: mKeyWordsResult.getList()){
            if(keyWord.equalsIgnoreCase(key)){
                isHot = true;
                break;
            }
        }
        return isHot;
    }
    
    /**
     * Every report gives the word source as "1".
     */
    private String wordFrom(){
    	return "1";
    }
    
    @Override
    public void onBackBtnClick() {
    	// The entity is null when initViewEntity returned early, so playback is stopped only if it
    	// exists, before the base class handles back.
    	if (mSearchEntity!=null) {
			mSearchEntity.stopPlay();
		}
    	super.onBackBtnClick();
    }
    
}
