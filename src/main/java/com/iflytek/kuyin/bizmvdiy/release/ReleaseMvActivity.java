/*
 * Shows the video that is about to be released. onCreate reads the muxed video path, the thumbnail
 * path and the duration from the launching intent, draws the thumbnail and the duration in whole
 * seconds, and closes the screen on the back button.
 */
package com.iflytek.kuyin.bizmvdiy.release;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.kuyin.bizmvbase.R;
import com.iflytek.lib.view.BaseActivity;

/**
 * 发布DIY视频铃声：显示要发布的视频（缩略图与时长）。
 * 参数：key_muxed_video_path 视频文件，key_thumb_path 缩略图，key_video_duration 时长（毫秒），key_diy_type DIY类型（2：本地视频）
 */
public class ReleaseMvActivity extends BaseActivity {
    public static final String KEY_MUXED_VIDEO_PATH = "key_muxed_video_path";
    public static final String KEY_THUMB_PATH = "key_thumb_path";
    public static final String KEY_VIDEO_DURATION = "key_video_duration";
    public static final String KEY_DIY_TYPE = "key_diy_type";

    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_mv_activity_release);
        // Kept in a field so it outlives onCreate; the thumbnail path and the duration are only
        // needed while the screen is built.
        mVideoPath = getIntent().getStringExtra(KEY_MUXED_VIDEO_PATH);
        String thumbPath = getIntent().getStringExtra(KEY_THUMB_PATH);
        // The duration is in milliseconds and the text divides it by 1000 with integer division.
        // For example, 15999 shows as 15, and a missing extra (default 0) shows as 0.
        long duration = getIntent().getLongExtra(KEY_VIDEO_DURATION, 0);
        ImageView thumbIv = (ImageView) findViewById(R.id.release_thumb_iv);
        // Without a thumbnail path the image view keeps whatever its layout sets.
        if (thumbPath != null) {
            thumbIv.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
        }
        ((TextView) findViewById(R.id.release_duration_tv)).setText(
                String.format(getString(R.string.biz_mv_release_duration), duration / 1000));
        findViewById(R.id.go_back).setOnClickListener(v -> finish());
    }
}
