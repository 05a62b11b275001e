/*
 * Shows ring search results. initViewEntity works out a SearchKey from the launching intent and
 * builds a SearchResultViewEntity with the source type, psrc, request URL and other extras, or
 * returns null when no key can be found. The activity reports page start and end to the collector
 * on resume and pause. It sends a search analytics event when the right nav button is pressed, and
 * it stops playback before handling back. Analytics events need the voice search result kept from
 * the intent; without it nothing is reported.
 */
package com.iflytek.phoneshow.player.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;

import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.utilty.BizScene;
import com.iflytek.phoneshow.player.utilty.QueryKeywordsResult;
import com.iflytek.phoneshow.player.viewentity.BaseViewEntity;
import com.iflytek.phoneshow.player.viewentity.SearchKey;
import com.iflytek.phoneshow.utils.StringUtil;

public class SearchResultActivity extends BasePH20Activity {
    
    public static final int KEY_FROM_HOT = 0;//默认为从热门搜索词条过来的
    public static final int KEY_FROM_INPUT = 1;//从输入框获取关键词
    public static final int KEY_FROM_LENOVO = 2;//从联想词获取关键词
    public static final int KEY_FROM_RINGLABEL = 3;//从铃声气泡获取关键词
    public static final int KEY_FROM_VC_HOT = 4;//表示从热门语音搜索过来。
    public static final int KEY_FROM_HIS = 5;//表示从历史标签过来的.
    
    public static final String KEY_FROM_TYPE = "from_type";
    public static final String KEY_SEATCHKEY = "search_key";
    public static final String KEY_LENOVO_POS = "lenovo_pos";
    public static final String KEY_MSGKEYWORD = "msg_key";
    public static final String KEY_MSG_REQUEST_URL = "request_url";
    public static final String KEY_IS_VOICE = "key_is_voice";
    public static final String KEY_ASIINPUT = "asi_input";
    
    public static final String KEY_VOICE_SEARCH_RESULT = "keyvoicesearchresult";
    
    /**
     * Built in initViewEntity; stays null when no key was found, which onBackBtnClick guards
     * against.
     */
    private SearchResultViewEntity mSearchEntity;
    
    private boolean mIsVoiceSearch = false;
    
    public static final String KEY_PSRC = "key_psrc";
    
    private String mPsrc; 
    
    private SearchRingResult mSearchResult;
    private String mKeyWord;
    //缓存当前的热门关键词
    private QueryKeywordsResult mKeyWordsResult;
    
    @Override
    protected BaseViewEntity initViewEntity() {
        mTitleRootLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        SearchKey searchKey = (SearchKey)(intent.getSerializableExtra(KEY_SEATCHKEY));
        // A serialized key in the intent can be replaced by a "key" query parameter on the intent
        // data URI; the URI is only read when such a key exists.
        if(searchKey != null){
            Uri uri = intent.getData();
            String queryKey = parseKeyWordFromUrl(uri);
            if(StringUtil.isNotEmpty(queryKey)){
                searchKey = new SearchKey(queryKey);
            }
        }
        String msgkey = intent.getStringExtra(KEY_MSGKEYWORD);
        String requestUrl = intent.getStringExtra(KEY_MSG_REQUEST_URL);
        // With no serialized key, the message keyword is used only when both it and the request
        // URL are non-blank.
        if(searchKey == null && !StringUtil.isEmptyOrWhiteBlack(requestUrl) && !StringUtil.isEmptyOrWhiteBlack(msgkey)){
            searchKey = new SearchKey(msgkey);
        }
        SearchRingResult searchResult = null;
        // A failed cast of the voice result extra lands in the catch and aborts with null.
        try {
            searchResult = (SearchRingResult)(intent.getSerializableExtra(KEY_VOICE_SEARCH_RESULT));
            // Last fallback: the key is built from the voice result's keyword, singer and song.
            // With neither a key nor a result there is nothing to search.
            if (searchKey == null) {
                if(searchKey == null && searchResult != null && (searchResult instanceof SearchRingResult)){
                    searchKey = new SearchKey(searchResult.mKeyWord,searchResult.mSinger,searchResult.mSong);
                }else{
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        mIsVoiceSearch = intent.getBooleanExtra(KEY_IS_VOICE, false);
        
        // Voice searches show the custom text button with a fixed label at 14sp in place of the
        // right nav button; other searches hide the right buttons.
        if(mIsVoiceSearch){
            mDiyView.setVisibility(View.VISIBLE);
            mRightNavBtn.setVisibility(View.GONE);
            mDiyView.setText("分享");
            mDiyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }else{
            hideRightBtns();
        }
        // Defaults to KEY_FROM_INPUT when the extra is missing.
        int fromType = intent.getIntExtra(KEY_FROM_TYPE, KEY_FROM_INPUT);
        mPsrc = intent.getStringExtra(KEY_PSRC);
        // Any non-empty request URL overrides the psrc extra with "7".
        if(StringUtil.isNotEmpty(requestUrl)){
            mPsrc = "7";
        }
        String lenovoPos = intent.getStringExtra(KEY_LENOVO_POS);
        String asiInput = intent.getStringExtra(KEY_ASIINPUT);
        // Kept for analytics; stays null for launches without a voice result.
        mSearchResult = searchResult;
        mKeyWord = searchKey.mFmtedName;
        
        
        mSearchEntity = new SearchResultViewEntity(this, getApplication(), this,searchKey, fromType,searchResult,mIsVoiceSearch,mPsrc,requestUrl,lenovoPos,asiInput);
        return mSearchEntity; 
    }

    private String parseKeyWordFromUrl(Uri uri) {
        String queryKey = null;
        if(uri != null){
            queryKey = uri.getQueryParameter("key");
            if(StringUtil.isEmptyOrWhiteBlack(queryKey)){
                String scheme = uri.getScheme() + "://";
                uri = Uri.parse(scheme + "query?" + uri.toString().substring(scheme.length()));
                queryKey = uri.getQueryParameter("key");
            }
        }
        return queryKey;
    }
    
    @Override
    protected String getScene(){
        return BizScene.getSearchScene();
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
    
    //上报搜索结果页的统计事件
    private void analyseRingEvent(RingResItem ringItem, String clickType, int position) {

        // Only searches launched with a voice result are reported.
        if (mSearchResult != null) {
            AnalyseEventPlatformManager.getInstance().addSearchEvent(
                    mSearchResult, null, mPsrc, wordFrom(),
                    isHotKey(mKeyWord) ? "1" : "0", ringItem, String.valueOf(position), clickType, null, null, null, null, null);
        }
    }
    
    @Override
    public void onRightNav(){
        super.onRightNav();
        // Reports the nav press as click type "30", with no ring item and position 0.
        analyseRingEvent(null, "30", 0);
    }
    
    //判断搜索的词是不是热搜词
    private boolean isHotKey(String keyWord){
        // Loads the hot keyword list from the cache on the first call and reuses it afterwards;
        // the comparison ignores case.
        if(StringUtil.isEmptyOrWhiteBlack(keyWord)){
            return false;
        }
        
        if(mKeyWordsResult == null){
            mKeyWordsResult = CacheForEverHelper.getKeywordsResultFromCache();
        }
        if (mKeyWordsResult == null || mKeyWordsResult.isEmpty()) {
            return false;
        }
        for (String word : mKeyWordsResult.getList()) {
            if (keyWord.equalsIgnoreCase(word)) {
                return true;
            }
        } 
               
        return false;
    }
    
    private String wordFrom(){
        // Always reports "1" as the word source.
        return "1";
    }
    
    @Override
    public void onBackBtnClick() {
        // Playback is stopped before the base class handles back.
        if (mSearchEntity != null) {
            mSearchEntity.stopPlay();;
        }
        super.onBackBtnClick();
    }
}
