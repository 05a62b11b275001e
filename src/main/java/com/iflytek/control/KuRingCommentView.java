/*
 * Provides a comment input bar: it inflates its own layout, accepts up to 200 characters of text,
 * lets the user attach a picture and a ring, previews the ring through the shared PlayerService,
 * and hands the finished comment to a CommentViewListener. Attachments are chosen from a grid
 * built from an XML resource. Picture choices go through SelectCamaraOrPicBrowserDialog to
 * onPicSelected, which saves a JPEG and uploads it with MultiFileUploader behind a WaitDialog.
 * Ring choices start other activities whose results come back through handleActivityResult under
 * request codes 10001 or 10010. Player broadcasts are received only while the view is attached to
 * a window, and the ring, picture and grid-item enabled states are kept in step by
 * resetPicAppendix, resetRingAppendix, updateRedPoint and updatePostButton.
 */
package com.iflytek.control;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cache.DataCache;
import com.iflytek.cache.RingFileCache;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryanchorlist.QueryAnchorListResult;
import com.iflytek.http.protocol.querysoundcategory.QuerySoundCategoryResult;
import com.iflytek.http.protocol.querysoundcategory.SoundCategory;
import com.iflytek.http.protocol.querysoundlist.QuerySoundListRequest;
import com.iflytek.http.protocol.querytextcategorylist.QueryTextCategoryListResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptTask;
import com.iflytek.http.protocol.uploadscript.UploadScriptResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptResultV5;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.CommentAddRingActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.comment.AppendixItem;
import com.iflytek.ui.comment.AppendixItemAdapter;
import com.iflytek.ui.comment.AppendixItemData;
import com.iflytek.ui.comment.OnAppendixItemClickListener;
import com.iflytek.ui.create.LocalMusicActivity;
import com.iflytek.ui.create.RecordRingActivity;
import com.iflytek.ui.data.SoundCategoryData;
import com.iflytek.ui.data.TextCategoryData;
import com.iflytek.ui.helper.CommentLengthFilter;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.MultiFileUploader;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.UploadCallback;
import com.iflytek.ui.viewentity.SelectCamaraOrPicBrowserDialog;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.KeyboardUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.xml.XmlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.xmlpull.v1.XmlPullParser;

public class KuRingCommentView extends RelativeLayout implements
        DialogInterface.OnCancelListener, View.OnClickListener, TimeoutCallback,
        OnAppendixItemClickListener, UploadCallback {
    /**
     * Created and registered in onAttachedToWindow and unregistered and nulled in
     * onDetachedFromWindow, so a non-null value means the receiver is currently registered.
     */
    private PlayerReceiver playerReceiver = null;
    private String resName;
    /**
     * Receives the delayed message 1 that onClick sends when the post button is pressed.
     */
    private Handler uiHandler = new RemovePhotoEvent(this);
    protected RequestHandler requestHandle;
    /**
     * The item this view last handed to the player; onClick and stopPlayback compare it by
     * identity with the player's current item to tell whether the playback belongs to this view.
     */
    protected PlayableItem currentItem = null;
    Bitmap picBitmap;
    public EditText commentEditText;
    public View redPointLayout;
    public View addPicRingLayout;
    public List<AppendixItem> selectRingItems;
    public AppendixItemAdapter selectRingAdapter;
    CommentViewListener commentListener;
    private String commentType;
    /**
     * Final cache location of a streamed ring; it is paired with tempRingPath and both are cleared
     * once the stream's data has been moved into place.
     */
    private String ringCachePath;
    /**
     * The ".tmp" file a streamed ring is written to, set as the item's source in onClick and
     * renamed to ringCachePath on the streamdata_end broadcast.
     */
    private String tempRingPath;
    /**
     * Width and height passed to the picture dialog each time it is created in
     * onAppendixItemClick.
     */
    private int picWidth = 500;
    private int picHeight = 500;
    Context context;
    private View commentView;
    private View commentTextLayout;
    TextView postButton;
    private View addPicRingButton;
    private TextView redPointText;
    View picLayout;
    ImageView picImage;
    View deletePicButton;
    View thirdLayout;
    private View ringLayout;
    private PlayButton playRingButton;
    private AlwaysMarqueeTextView ringNameText;
    private View deleteRingButton;
    private GridView selectRingGrid;
    String ringId;
    String ringName;
    String ringUrl;
    String ringDesc;
    String ringLocalPath;
    String picPath;
    String picUrl;
    private String picSavePath;
    CommentResponseListener responseListener;
    QueryAnchorListResult anchorResult;
    private SelectCamaraOrPicBrowserDialog picBrowserDialog;
    /**
     * Non-null only while a picture upload started by onPicSelected may still be running; onCancel
     * and onTimeout cancel it and set it back to null.
     */
    MultiFileUploader picUploader = null;
    /**
     * Progress dialog for the picture upload; requestId -1 marks it as a picture upload, which
     * onCancel and onTimeout check.
     */
    WaitDialog uploadDialog = null;

    /**
     * Shows the network retry-later message as a long toast through showToastResId.
     */
    static void showRetryLaterToast(KuRingCommentView view) {
        view.showToastResId(R.string.network_exception_retry_later);
    }

    /**
     * Builds a CommentParam from the trimmed text and the current ring and picture fields and
     * passes it to onClickPost; without a listener it does nothing.
     */
    static void postComment(KuRingCommentView view) {
        boolean tooLong = false;
        if (view.commentListener != null) {
            CommentParam data = new CommentParam();
            data.content = view.commentEditText.getText().toString().trim();
            String content = data.content;
            // 非单字节字符按两个字符计算长度
            if (content != null && CharCountUtils.countLength(content, "[^\\x00-\\xff]") > 200) {
                // Duration 0 is Toast.LENGTH_SHORT; with this check, 100 double-width characters
                // count as 200 and pass, while 101 count as 202 and the post is refused.
                Toast.makeText(view.context, view.context.getString(R.string.outof_comment_num),
                        0).show();
                tooLong = true;
            }
            if (!tooLong) {
                // The ring's local path travels as ringPath, so the listener gets both the remote
                // fields and any local file.
                data.ringUrl = view.ringUrl;
                data.ringName = view.ringName;
                data.ringDesc = view.ringDesc;
                data.picPath = view.picPath;
                data.picUrl = view.picUrl;
                data.ringId = view.ringId;
                data.ringPath = view.ringLocalPath;
                view.commentListener.onClickPost(data);
            }
        }
    }

    // 处理播放事件
    protected final void handlePlayerIntent(Intent intent) {
        // Reacts to player broadcasts; only events about the item this view started change the
        // play button.
        final String action = intent.getAction();
        PlayerService ps = getPlayer();
        if (ps == null || action == null) {
            return;
        }
        final PlayableItem item = ps.currentItem;
        // If either side has no item there is nothing to match, so the button goes back to its
        // idle play icon.
        if (currentItem == null || item == null) {
            this.resetPlayIcon();
            return;
        }
        // The URL request start and end events are received but leave the button unchanged.
        if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
            return;
        } else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
            return;
        } else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
            final PlayState state = ps.playbackEngine.getPlayState();
            if (state == null) {
                resetPlayIcon();
                return;
            }
            // Only PLAYING updates the button, and only when the playing item is the one this view
            // started; other states leave the icon as it is.
            switch (state) {
                case PLAYING:
                    if (currentItem.isSameItem(item)) {
                        updatePlayButtonState();
                    }
                    break;
                default:
                    break;
            }
        } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
            resetPlayIcon();
        } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
            // Prepare for this view's item switches the button to its loading or progress look
            // through updatePlayButtonState.
            if (currentItem.isSameItem(item)) {
                this.updatePlayButtonState();
            }
        } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
            LogUtils.log("devtag", "播放出错");
            // On an error for this item the icon is reset and currentItem is cleared, so the next
            // play click always starts playback instead of being taken as a stop.
            if (currentItem.isSameItem(item)) {
                intent.getStringExtra("playerrordesc");
                playRingButton
                        .setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
                currentItem = null;
            }
        } else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
            // Promotes a finished streamed download to the ring cache; both paths are set only in
            // onClick when a ring is streamed rather than read from disk.
            if (ringCachePath != null && tempRingPath != null) {
                File newfile = new File(ringCachePath);
                // Any existing cache file is deleted first so the rename has a free target.
                if (newfile.exists()) {
                    newfile.delete();
                }
                File oldfile = new File(tempRingPath);
                if (oldfile.exists()) {
                    oldfile.renameTo(newfile);
                    // Registered with RingFileCache only when the temp file existed and was moved.
                    RingFileCache.addFile(ringCachePath);
                }
                // Cleared so a later streamdata_end does not repeat the move.
                ringCachePath = null;
                tempRingPath = null;
            }
        }
    }


    /**
     * Expects a non-null player, since the callers check for one or have just used it.
     */
    private void updatePlayButtonState() {
        final PlayerService ps = getPlayer();
        final PlayState state = ps.playbackEngine.getPlayState();
        final PlayableItem item = ps.currentItem;
        // While playing, the button shows round progress fed with the player's current position.
        if (state == PlayState.PLAYING) {
            if (item != null) {
                int position = MyApplication.getInstance().getPlayerService().getPosition();
                playRingButton.showRoundProgress(position);
            }
        } else {
            // A local file needs no loading state, so only a streamed item shows the loading
            // spinner while it is not yet playing.
            if (item instanceof LocalPlayableItem) {
            } else {
                playRingButton.showLoading();
            }
        }
    }

    // 界面共用代码，重置播放按钮界面
    private void resetPlayIcon() {
        playRingButton.setPlayStatusIcon(R.drawable.btn_kuring_ring_play_start);
    }


    // 获取播放服务
    protected final PlayerService getPlayer() {
        return MyApplication.getInstance().getPlayerService();
    }

    /**
     * Each constructor builds the whole view through initViews, so inflation does not depend on
     * which one the layout system calls.
     */
    public KuRingCommentView(Context context) {
        super(context);
        initViews(context);
    }

    public KuRingCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public KuRingCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // 窗体相关的生命周期回调方法
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a second registration if the view is attached again without being
        // detached first.
        if (playerReceiver == null) {
            playerReceiver = new PlayerReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.iflytek.ringdiy.requesturl.start");
            filter.addAction("com.iflytek.ringdiy.requesturl.end");
            filter.addAction("com.iflytek.ringdiy.playstatechanged");
            filter.addAction("com.iflytek.ringdiy.playbackcomplete");
            filter.addAction("com.iflytek.ringdiy.playbackprepare");
            filter.addAction("com.iflytek.ringdiy.playbackerror");
            // volchenged and buffering are also registered; handlePlayerIntent has no branch for
            // them, so they reach only its opening checks, which can still reset the icon when
            // there is no matching item.
            filter.addAction("com.iflytek.ringdiy.volchenged");
            filter.addAction("com.iflytek.ringdiy.buffering");
            filter.addAction("com.iflytek.ringdiy.streamdata_end");
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    playerReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops broadcasts from reaching a view that is no longer on screen;
        // nulling the field lets the next attach register again.
        if (playerReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(
                    playerReceiver);
            playerReceiver = null;
        }
    }

    public void setListener(CommentViewListener listener) {
        this.commentListener = listener;
    }

    public void setType(String resType) {
        this.commentType = resType;
    }

    public void setResName(String name) {
        this.resName = name;
    }

    /**
     * Inflates the layout, wires the click and text listeners, sets the initial empty attachment
     * state and builds the attachment grid; any exception is only printed, which leaves the views
     * unset, but the response listener and picture directory below are always set.
     */
    private void initViews(final Context context) {
        this.context = context;
        try {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            if (inflater != null) {
        		// Inflated with a null root and added to this layout with addView once setup is
        		// done.
        		View newView = LayoutInflater
                        .from(this.context)
                        .inflate(
                                R.layout.kuring_comment_dialog_layout,
                                null);
                commentView = newView.findViewById(R.id.comment_view);
                commentTextLayout = newView.findViewById(R.id.comment_text_layout);
                postButton = (TextView) newView.findViewById(R.id.post_btn);
                commentEditText = (EditText) newView.findViewById(R.id.edit_text);
                redPointLayout = newView.findViewById(R.id.add_red_point_layout);
                addPicRingButton = newView.findViewById(R.id.add_pic_ring_btn);
                redPointText = (TextView) newView.findViewById(R.id.red_point);
                addPicRingLayout = newView.findViewById(R.id.add_pic_ring_layout);
                picLayout = newView.findViewById(R.id.pic_layout);
                picImage = (ImageView) newView.findViewById(R.id.pic);
                deletePicButton = newView.findViewById(R.id.delete_pic);
                thirdLayout = newView.findViewById(R.id.third_layout);
                ringLayout = newView.findViewById(R.id.ring_layout);
                playRingButton = (PlayButton) newView.findViewById(R.id.play_ring);
                ringNameText = (AlwaysMarqueeTextView) newView.findViewById(R.id.ring_name);
                deleteRingButton = newView.findViewById(R.id.delete_ring);
                selectRingGrid = (GridView) newView
                                .findViewById(R.id.select_ring_grid);
                addPicRingButton.setOnClickListener(this);
                deletePicButton.setOnClickListener(this);
                deleteRingButton.setOnClickListener(this);
                playRingButton.setOnClickListener(this);
                // The text filter is capped at 200, the same limit postComment checks.
                CommentLengthFilter filter = new CommentLengthFilter(
                        commentEditText,
                        context, 2);
                filter.maxLength = 200;
                commentEditText.setFilters(new InputFilter[]{filter});
                commentEditText.setMaxLines(3);
                commentEditText.setOnEditorActionListener(new CommentEditorActionListener(this));
                commentEditText.addTextChangedListener(new CommentTextWatcher(this));
                // Runs before selectRingItems is built, so the grid loops inside both resets are
                // skipped and only the layout and button states are set; the ring reset runs last
                // and leaves the picture area visible with weight 1.
                resetPicAppendix();
                resetRingAppendix();
                updatePostButton();
                addPicRingLayout.setOnClickListener(this);
        		AppendixItem currentItem = null;
        		new AppendixItemData();
        		// 解析xml文件
                XmlPullParser parser = context.getResources().getXml(
                        R.xml.select_pic_ring_items);
                // Reads each item element with child tags id, name, selectedpic and unselectedpic
                // into an AppendixItem; child tags must appear inside an item, because currentItem
                // starts out null.
                int eventType = parser.getEventType();
                List<AppendixItem> dataList = new ArrayList<AppendixItem>();
                String action;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    action = parser.getName();
                    // Text and document events have no name, so they are skipped without reaching
                    // the tag checks.
                    if (action == null) {
                        eventType = parser.next();
                        continue;
                    }
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("item".equals(action)) {
                            currentItem = new AppendixItem();
                        } else if ("id".equalsIgnoreCase(action)) {
                            currentItem.id = XmlUtils.readText(parser, action);
                        } else if ("name".equalsIgnoreCase(action)) {
                            currentItem.name = XmlUtils.readText(parser, action);
                        } else if ("selectedpic".equalsIgnoreCase(action)) {
                            currentItem.selectedPic = XmlUtils.readText(parser, action);
                        } else if ("unselectedpic".equalsIgnoreCase(action)) {
                            currentItem.unselectedPic = XmlUtils.readText(parser, action);
                        } 
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if ("item".equalsIgnoreCase(action)) {
                            // An item is added only when its closing tag is reached, after all its
                            // child tags have been read.
                            dataList.add(currentItem);
                        } 
                    } 
                    eventType = parser.next();
                }
                // The grid's data; the item with id "1" is the picture entry, which the attachment
                // methods enable and disable apart from the others.
                selectRingItems = dataList;
            	selectRingAdapter = new AppendixItemAdapter(this.context,
        					selectRingItems, this);
        		selectRingGrid.setAdapter(selectRingAdapter);
				// The layout listener is attached to the edit text's tree observer so it runs
				// after each global layout pass.
				commentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new EditTextLayoutListener(this));
            	addView(newView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created outside the try block, so onSoundCategoryResult can send requests with it even
        // if inflation failed.
        this.responseListener = new CommentResponseListener(this,
                (byte) 0);
        StoragePathHelper.getInstance();
        this.picSavePath = StoragePathHelper.getCommentPicDir();
    }

    /**
     * Returns 0 until the text layout has been measured.
     */
    public int getEditTextHeight() {
        return commentTextLayout.getHeight();
    }

    @Override
    public void onClick(View view) {
        // Opens the attachment panel, tells the listener, and hides the keyboard so it does not
        // cover the panel.
        if (view == addPicRingButton) {
            if (commentListener != null) {
                commentListener.onClickCommentAdd();
            }
            if (addPicRingLayout.getVisibility() != View.VISIBLE) {
                addPicRingLayout.setVisibility(View.VISIBLE);
            }
            KeyboardUtils.hideSoftInput(commentEditText);
            return;
        }
        // The post button has this view as its listener only while updatePostButton judges there
        // is something to post.
        if (view == postButton) {
            // 连续点击时只处理最后一次
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1,
                    400);
            return;
        }
        if (view == deletePicButton) {
            resetPicAppendix();
            return;
        }
        // Only tells the listener and stops this view's playback; the ring fields stay set until
        // resetRingAppendix or clearComment runs.
        if (view == deleteRingButton) {
            if (commentListener != null) {
                commentListener.onClickDeleteRing();
            }
            stopPlayback();
            return;
        }
        if (view == playRingButton) {
            if (commentListener != null) {
                commentListener.onClickCommentPlayRing();
            }
            PlayableItem item = null;
            // Source order: an existing local file, then the cached copy for the URL, then
            // streaming from the URL into the temp file.
            if (StringUtils.isNotEmpty((CharSequence) ringLocalPath)) {
                File file = new File(ringLocalPath);
                if (file.exists()) {
                    item = new LocalPlayableItem(ringLocalPath);
                }
            }
            if (item == null && StringUtils.isNotEmpty((CharSequence) ringUrl)) {
                String temp = ringUrl;
                StoragePathHelper.getInstance();
                String filePath = StoragePathHelper.getRingCachePath(ringUrl, "");
                ringCachePath = filePath;
                // A cached copy is played from disk and marked in RingFileCache; otherwise the
                // streamed data is written to tempRingPath and moved into the cache on
                // streamdata_end.
                if (filePath != null ? new File(filePath).exists() : false) {
                    item = new LocalPlayableItem(filePath);
                    RingFileCache.addFile(ringCachePath);
                } else {
                    tempRingPath = ringCachePath + ".tmp";
                    temp = DownloadPathHelper.buildRingUrl(context, ringUrl);
                    item = new ContactPlayableItem(temp);
                    item.setSource(tempRingPath);
                }

            }
            if (item != null) {
                PlayerService ps = this.getPlayer();
                if (ps != null) {
                    PlayState state = ps.playbackEngine.getPlayState();
                    // Compares the player's item with the item this view started last, not with
                    // the item just built, so a second click on the same ring while it is
                    // preparing or playing stops it.
                    boolean result = ps.currentItem == currentItem ? true
                            : false;
                    if (result) {
                        if (state == PlayState.PREPARE
                                || state == PlayState.PLAYING) {
                            ps.stopPlayback();
                            resetPlayIcon();
                            return;
                        }
                    }
                    // Any other case starts the newly built item, replacing currentItem.
                    currentItem = item;
                    ps.playItem(currentItem);
                    updatePlayButtonState();
                }
            }
            return;
        }
        // This branch is reached only after disableEditFocus set this view as the text's click
        // listener; the first click restores focus and removes the listener again.
        if (view == commentEditText) {
            focusEditText();
            focusEditTextDelayed(commentEditText);
            commentEditText
                    .setOnClickListener(null);
            commentEditText.setClickable(false);
        }
    }

    /**
     * Re-enables both focus modes that disableEditFocus turns off before asking for focus.
     */
    public final void focusEditText() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentEditText.requestFocusFromTouch();
    }

    /**
     * Posting is possible with non-blank text, a picture path or URL, or a ring URL or id; the
     * button is switched off by removing its click listener, and ringLocalPath alone does not
     * count.
     */
    final void updatePostButton() {
        if ((StringUtils.isEmpty((CharSequence) commentEditText
                .getText().toString().trim()))
                && (StringUtils.isEmpty((CharSequence) picPath))
                && (StringUtils.isEmpty((CharSequence) picUrl))
                && (StringUtils.isEmpty((CharSequence) ringUrl))
                && (StringUtils.isEmpty((CharSequence) ringId))) {
            postButton.setOnClickListener(null);
            postButton.setBackgroundResource(R.drawable.comment_cannot_post_bg);
        } else {
            postButton.setOnClickListener(this);
            postButton.setBackgroundResource(R.drawable.btn_comment_post_bg);
        }
    }

    /**
     * Hiding also collapses the attachment panel so it cannot stay open without its toggle.
     */
    public final void setAddLayoutVisible(boolean visible) {
        if (visible) {
            redPointLayout.setVisibility(View.VISIBLE);
        } else {
            redPointLayout.setVisibility(View.GONE);
            addPicRingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Focuses the text and shortens the hint to seven characters plus "...", for example
     * "abcdefghij" becomes "abcdefg...".
     */
    public final void setEditHint(String hint) {
        focusEditText();
        focusEditTextDelayed(commentEditText);
        if ((hint != null) && (hint.length() > 7)) {
            hint = hint.substring(0, 7) + "...";
        }
        commentEditText.setHint(hint);
    }

    /**
     * Takes focus away and makes the next click on the text go to onClick, which gives focus back.
     */
    public final void disableEditFocus() {
        commentEditText.setFocusable(false);
        commentEditText.setOnClickListener(this);
    }

    /**
     * Each call creates a new Timer and schedules FocusEditTextTask on it with no delay.
     */
    private void focusEditTextDelayed(EditText editText) {
        new Timer().schedule(new FocusEditTextTask(this,
                editText), 0);
    }

    /**
     * Clears text, hint and the ring and picture fields, then resets both attachment areas;
     * ringDesc is cleared only here, and ringLocalPath is cleared by resetRingAppendix.
     */
    public final void clearComment() {
        commentEditText.setText("");
        commentEditText.setHint("");
        ringUrl = null;
        ringName = null;
        ringDesc = null;
        ringId = null;
        picPath = null;
        picUrl = null;
        resetPicAppendix();
        resetRingAppendix();
        KeyboardUtils.hideSoftInput(commentEditText);
    }

    /**
     * Applies the same seven-character truncation as setEditHint but leaves focus unchanged.
     */
    public void setHint(String hint) {
        if ((hint != null) && (hint.length() > 7)) {
            hint = hint.substring(0, 7) + "...";
        }
        commentEditText.setHint(hint);
    }

    public final void hideAddPicRing() {
        if (addPicRingLayout.getVisibility() != View.GONE) {
            addPicRingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the panel was visible and has now been hidden.
     */
    public final boolean hideAddPicRingIfShown() {
        if (addPicRingLayout.getVisibility() == View.VISIBLE) {
            hideAddPicRing();
            return true;
        }
        return false;
    }

    /**
     * Only RESULT_OK results are handled; codes 501 to 503 belong to the picture dialog, 10001 and
     * 10010 carry a chosen ring.
     */
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 501) || (requestCode == 503) || (requestCode == 502)) {
                if (picBrowserDialog != null) {
                    picBrowserDialog.onActivityResult(requestCode,
                            resultCode, data);
                }
            } else if (requestCode == 10001) {
                // The extras overwrite all ring fields; when both URL and id are empty it returns
                // with the fields overwritten but the ring area left unchanged.
                if (data != null) {
                    ringLocalPath = data.getStringExtra("ring_local_path");
                    ringId = data.getStringExtra("ring_id");
                    ringUrl = data.getStringExtra("ring_url");
                    ringName = data.getStringExtra("ring_name");
                    ringDesc = data.getStringExtra("ring_desc");
                    if ((StringUtils.isEmpty((CharSequence) ringUrl))
                            && (StringUtils.isEmpty((CharSequence) ringId))) {
                        return;
                    }
                    ringLayout.setVisibility(View.VISIBLE);
                    ringNameText.setText(ringName);
                    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) thirdLayout
                            .getLayoutParams();
                    // With no picture the ring row takes weight 2 and the picture area is hidden;
                    // with a picture both share the row at weight 1.
                    if (StringUtils.isEmpty((CharSequence) picPath)) {
                        params.weight = 2F;
                        picLayout.setVisibility(View.GONE);
                    } else {
                        params.weight = 1F;
                        picLayout.setVisibility(View.VISIBLE);

                    }
                    thirdLayout.setLayoutParams(params);
                    updateRedPoint();
                    updatePostButton();
                    if (selectRingItems != null) {
                        Iterator<AppendixItem> it = selectRingItems
                                .iterator();
                        while (it.hasNext()) {
                            AppendixItem item = it
                                    .next();
                            if (item == null) {
                                continue;
                            }
                            // Once a ring is chosen every grid entry except the picture entry (id
                            // "1") is disabled, so only a picture can still be added.
                            if (!"1".equals(item.id)) {
                                item.enabled = false;
                            }
                        }
                        selectRingAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 10010 && data != null) {
                ringLocalPath = data.getStringExtra("ring_local_path");
                ringId = data.getStringExtra("ring_id");
                ringUrl = data.getStringExtra("ring_url");
                ringName = data.getStringExtra("ring_name");
                ringDesc = data.getStringExtra("ring_desc");

                if ((StringUtils.isEmpty((CharSequence) ringUrl)) && (StringUtils.isEmpty((CharSequence) ringId))) {
                    return;
                }
                ringLayout.setVisibility(View.VISIBLE);
                ringNameText.setText(ringName);
                LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) thirdLayout.getLayoutParams();
                if (StringUtils.isEmpty((CharSequence) picPath)) {
                    picLayout.setVisibility(View.GONE);
                    params.weight = 2F;
                } else {
                    picLayout.setVisibility(View.VISIBLE);
                    params.weight = 1F;

                }
                thirdLayout.setLayoutParams(params);
                updateRedPoint();
                updatePostButton();
                if (selectRingItems == null) {
                    return;
                }

                Iterator<AppendixItem> it = selectRingItems.iterator();

                AppendixItem item;
                while (it.hasNext()) {
                    item = it.next();
                    if (item == null) {
                        continue;
                    }
                    if (!"1".equals(item.id)) {
                        item.enabled = false;
                    }
                }
                selectRingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG, as in showToast.
     */
    private void showToastResId(int resId) {
        Toast.makeText(
            context, resId, 1).show();
    }

    final void showToast(String toast) {
        Toast.makeText(
            context, toast, 1).show();
    }

    /**
     * Removes the picture: the picture slot stays visible at weight 1 when no ring is set,
     * otherwise it is hidden and the row gets weight 2.
     */
    final void resetPicAppendix() {
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) thirdLayout
                .getLayoutParams();
        if ((StringUtils.isEmpty((CharSequence) ringUrl)) && (StringUtils.isEmpty((CharSequence) ringId))) {
            params.weight = 1.0F;
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.GONE);
            params.weight = 2F;
        }
        thirdLayout.setLayoutParams(params);
        picImage
                .setImageResource(R.drawable.comment_no_appendix);
        deletePicButton.setVisibility(View.GONE);
        picPath = null;
        picUrl = null;
        // The bitmap is recycled here because the preview has just been switched back to the
        // placeholder drawable.
        if (picBitmap != null) {
            picBitmap.recycle();
            picBitmap = null;
        }
        if (selectRingItems != null) {
            Iterator<AppendixItem> it = selectRingItems
                    .iterator();
            // Re-enables only the first picture entry (id "1") found; the other entries keep the
            // state the ring choice gave them.
            do {
                if (!it.hasNext()) {
                    break;
                }
                AppendixItem item = it.next();
                if (item == null) {
                    continue;
                }
                if ("1".equals(item.id)) {
                    item.enabled = true;
                    break;
                }
            } while (true);
            selectRingAdapter.notifyDataSetChanged();
        }
        // Both indicators are recomputed because picPath and picUrl have just been cleared.
        updateRedPoint();
        updatePostButton();
    }

    /**
     * Removes the ring: the picture area is shown again at weight 1, keeping the preview if a
     * picture path is set, and the ring fields are cleared.
     */
    public final void resetRingAppendix() {
        picLayout.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty((CharSequence) picPath)) {
            picImage
                    .setImageResource(R.drawable.comment_no_appendix);
        }
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) thirdLayout
                .getLayoutParams();
        params.weight = 1.0F;
        thirdLayout.setLayoutParams(params);
        ringLayout.setVisibility(View.GONE);
        ringUrl = null;
        ringLocalPath = null;
        ringName = null;
        ringId = null;
        if (selectRingItems != null) {
            Iterator<AppendixItem> it = selectRingItems.iterator();
            do {
                if (!it.hasNext()) {
                    break;
                }
                AppendixItem item = it
                        .next();
                // Re-enables every entry except the picture entry, undoing what a ring choice
                // disabled; the picture entry keeps its own state.
                if ((item == null) || ("1".equals(item.id))) {
                    continue;
                }
                item.enabled = true;
            } while (true);
            selectRingAdapter.notifyDataSetChanged();
        }
        updateRedPoint();
        updatePostButton();
    }

    /**
     * The badge counts attachments, one for a picture path and one for a ring URL or id: a picture
     * plus a ring id shows "2", only a ring URL shows "1", nothing hides it; picUrl alone does not
     * count.
     */
    final void updateRedPoint() {
        if ((StringUtils.isNotEmpty((CharSequence) picPath)) || (StringUtils.isNotEmpty((CharSequence) ringUrl))
                || (StringUtils.isNotEmpty((CharSequence) ringId))) {
            redPointText.setVisibility(View.VISIBLE);
        } else {
            redPointText.setVisibility(View.GONE);
            return;
        }
        if ((StringUtils.isNotEmpty((CharSequence) picPath))
                && ((StringUtils.isNotEmpty((CharSequence) ringUrl)) || (StringUtils.isNotEmpty((CharSequence) ringId)))) {
            redPointText.setText("2");
        } else {
            redPointText.setText("1");
        }
    }

    /**
     * fileName is null here, so the result is always the picture directory plus "comment_img.jpg"
     * and each new picture replaces the last saved one.
     */
    final String getPicPath() {
        StoragePathHelper.getInstance();
        String fileName = null;
        String path;
        if (StringUtils.isEmpty((CharSequence) fileName)) {
            path = StoragePathHelper.getPicDir() + "comment_img.jpg";
        } else {
            path = StoragePathHelper.getPicDir() + fileName + ".jpg";
        }
        LogUtils.log("devtag", "图片保存地址：" + path);
        return path;
    }

    /**
     * Safe to call repeatedly; the field is nulled so onPicSelected creates a new dialog next
     * time.
     */
    public final void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog must be a WaitDialog; requestId -1 marks the picture upload, so cancelling it
        // stops the uploader and drops the picture, while any other id cancels the pending network
        // request.
        if (((WaitDialog) dialog).requestId == -1) {
            if (picUploader != null) {
                picUploader.cancel();
                picUploader = null;
            }
            resetPicAppendix();
        } else if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
    }

    @Override
    public void onTimeout(final WaitDialog dialog, final int which) {
        // which follows the same -1 convention as onCancel: a picture upload timeout also discards
        // the picture; other timeouts cancel the request and show the network timeout message.
        if (which == -1) {
            if (picUploader != null) {
                picUploader.cancel();
                picUploader = null;
            }
            showToast("上传图片超时，请稍后重试");
            resetPicAppendix();
        } else {
            if (requestHandle != null) {
                requestHandle.cancel();
                requestHandle = null;
            }
            showToastResId(R.string.network_timeout);
        }
    }

    @Override
    public void onUploadComplete(final UploadScriptResult result) {
        // The result is handed to UploadCompleteRunnable through post so it runs on the view's UI
        // thread.
        post(new UploadCompleteRunnable(this, result));
    }

    @Override
    public void onUploadV5Complete(final UploadScriptResultV5 result) {
    }

    @Override
    public void onUploadProgress(final long totalSize, final long transSize) {
    }

    @Override
    public void onUploadError(final int err) {
        // Error codes go through post to UploadErrorRunnable in the same way.
        post(new UploadErrorRunnable(this, err));
    }

    // 停止播放
    public final void stopPlayback() {
        PlayerService ps = this.getPlayer();
        // Stops only when the player is still on the item this view started, so playback started
        // elsewhere keeps running.
        if (ps != null && currentItem == ps.currentItem) {
            this.getPlayer().stopPlayback();
            this.resetPlayIcon();
        }
    }

    
    @Override
	public final void onAppendixItemClick(String s) {
        // A non-numeric id parses to 0 and falls to default, doing nothing; every handled case
        // first stops this view's playback and tells the listener.
        switch (NumberUtils.parseInt(s, 0)) {
        case 1:
	        	stopPlayback();
				if(commentListener != null){
					commentListener.onClickCommentGoSelectActivity();
				}
				// The picture dialog is created once at 500 by 500 and reused, but gets a new
				// PicSelectedListener on each open.
				if (picBrowserDialog == null) {
					picBrowserDialog = new SelectCamaraOrPicBrowserDialog(this.context, 
						"添加图片", picWidth, picHeight);
				}
				picBrowserDialog.setListener(new PicSelectedListener(this));
				picBrowserDialog.show();
        	return;
        case 2:
	        	stopPlayback();
				if(commentListener != null){
					commentListener.onClickCommentGoSelectActivity();
				}
				// Local music, recording (case 3) and CommentAddRingActivity with type 0 (case 5)
				// all return their ring under 10001; type 1 (case 4) returns under 10010.
				Intent localIntent2 = new Intent(context, LocalMusicActivity.class);
				localIntent2.putExtra("is_comment", true);
            	// The context must be an Activity for the result to come back; an
            	// AnimationActivity also gets the slide transition.
            	if(context instanceof AnimationActivity) {
            		((AnimationActivity)context).startActivityForResult(localIntent2, 10001,
                	        R.anim.push_left_in, R.anim.push_right_out);
            	} else {
        			((Activity) context).startActivityForResult(localIntent2, 10001);
            	}
        	return;
        case 3:
	        	stopPlayback();
				if(commentListener != null){
					commentListener.onClickCommentGoSelectActivity();
				}
				Intent localIntent3 = new Intent(context, RecordRingActivity.class);
				localIntent3.putExtra("is_comment", true);
            	if(context instanceof AnimationActivity) {
            		((AnimationActivity)context).startActivityForResult(localIntent3, 10001,
                	        R.anim.push_left_in, R.anim.push_right_out);
            	} else {
        			((Activity) context).startActivityForResult(localIntent3, 10001);
            	}
        	return;
        case 4:
	        	stopPlayback();
				if(commentListener != null){
					commentListener.onClickCommentGoSelectActivity();
				}
				Intent localIntent4 = new Intent(context, CommentAddRingActivity.class);
				localIntent4.putExtra("addRingItemType", 1);
            	if(context instanceof AnimationActivity) {
            		((AnimationActivity)context).startActivityForResult(localIntent4, 10010,
                	        R.anim.push_left_in, R.anim.push_right_out);
            	} else {
        			((Activity) context).startActivityForResult(localIntent4, 10010);
            	}
        	return;
        case 5:
	        	stopPlayback();
				if(commentListener != null){
					commentListener.onClickCommentGoSelectActivity();
				}
				Intent localIntent5 = new Intent(context, CommentAddRingActivity.class);
				localIntent5.putExtra("addRingItemType", 0);
            	if(context instanceof AnimationActivity) {
            		((AnimationActivity)context).startActivityForResult(localIntent5, 10001,
                	        R.anim.push_left_in, R.anim.push_right_out);
            	} else {
        			((Activity) context).startActivityForResult(localIntent5, 10001);
            	}
            return;
        default:
            break;
        }
	}

    /**
     * On success the categories are stored in SoundCategoryData and a sound list request for the
     * first category is sent with responseListener; an empty list sends nothing, and a failure
     * closes the upload dialog and shows the server message.
     */
    static void onSoundCategoryResult(KuRingCommentView view, QuerySoundCategoryResult result) {
        if (result.requestSuccess()) {
            SoundCategoryData.getInstance().result = result;
            List<SoundCategory> categoryList = result.getCategoryList();
            if (categoryList.size() > 0) {
                String mId = categoryList.get(0).mId;
                QuerySoundListRequest request = new QuerySoundListRequest();
                request.categoryId = mId;
                view.requestHandle = RequestSender.send(request, view.responseListener, request.getCommand());
            }
        } else {
            view.dismissUploadDialog();
            view.showToast(result.getReturnDesc());
        }
    }

    /**
     * A failure or an empty anchor list only shows a toast; otherwise the result is kept on the
     * view and saved in DataCache under "anchor".
     */
    static void onAnchorListResult(KuRingCommentView view, QueryAnchorListResult result) {
        if (!result.requestSuccess()) {
            view.showToast(result.getReturnDesc());
        } else if (result.getAnchorList().size() <= 0) {
            view.showToast("返回的主播数量为0");
        } else {
            view.anchorResult = result;
            if (result != null) {
                DataCache.save("anchor", result, -1);
            }
        }
    }

    /**
     * The text categories are stored only when the request succeeded and the list is non-empty;
     * otherwise the server's description is shown.
     */
    static void onTextCategoryResult(KuRingCommentView view, QueryTextCategoryListResult result) {
        if (result.requestSuccess() && result.getTextList() != null && result.getTextList().size() > 0) {
            TextCategoryData.getInstance().result = result;
        } else {
            view.showToast(result.getReturnDesc());
        }
    }

    /**
     * A null bitmap is ignored; otherwise the preview is shown, the picture entry is disabled, the
     * image is saved as a JPEG and its upload is started.
     */
    static void onPicSelected(KuRingCommentView view, Bitmap bitmap) {
        if (bitmap != null) {
            view.picBitmap = bitmap;
            view.picLayout.setVisibility(View.VISIBLE);
            view.picImage.setImageBitmap(view.picBitmap);
            view.deletePicButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.thirdLayout.getLayoutParams();
            // Weight 1 lets the picture share the row with any ring already chosen.
            params.weight = 1.0F;
            view.thirdLayout.setLayoutParams(params);
            if (view.selectRingItems != null) {
                for (AppendixItem item : view.selectRingItems) {
                    // Only the picture entry (id "1") is disabled, so a ring can still be added
                    // next to the picture.
                    if (item != null && "1".equals(item.id)) {
                        item.enabled = false;
                        break;
                    }
                }
                view.selectRingAdapter.notifyDataSetChanged();
            }
            try {
                // This local picPath is the saved file path and hides the field, so the view's
                // picPath field is not changed here.
                String picPath = view.getPicPath();
                File file = new File(picPath);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream stream = new FileOutputStream(file);
                // JPEG quality 90 on the 0 to 100 scale, written to the fixed path from
                // getPicPath.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                view.resetPicAppendix();
            } catch (IOException e) {
                e.printStackTrace();
                view.resetPicAppendix();
            }
            // The uploader reads the file from getPicPath and reports through this view's
            // UploadCallback methods.
            view.picUploader = new MultiFileUploader();
            view.picUploader.addFile(view.getPicPath());
            view.picUploader.callback = view;
            view.picUploader.setUploadTask(new UploadScriptTask());
            // An upload dialog that is already showing is reused instead of stacking a second one.
            if (view.uploadDialog == null || !view.uploadDialog.isShowing()) {
                view.uploadDialog = new WaitDialog(view.context, 0);
                view.uploadDialog.setCancelable(true);
                // requestId -1 tells onCancel and onTimeout that this dialog guards the picture
                // upload rather than a network request.
                view.uploadDialog.requestId = -1;
                view.uploadDialog.setOnCancelListener(view);
                view.uploadDialog.timeoutListener = view;
                view.uploadDialog.show();
            }
            view.picUploader.startUpload(view.context);
        }
    }
}
