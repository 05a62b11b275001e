/*
 * Plays one video, taken from the path extra, on a SurfaceView with a play/pause button, a seek
 * bar and controls that hide on their own. onCreate creates the VideoPlayer with this activity as
 * its listener, starts a one-second progress timer and registers screen and connectivity
 * receivers; onDestroy tears all of these down. The player is prepared on the first surfaceCreated
 * and started in onPrepared. After that, clicks, seeks and player callbacks change the UI
 * according to the player's state. The handler carries two delayed messages shared across methods:
 * 1 is the sixty-second loading timeout and 2 hides the controls after five seconds; each is
 * removed before it is scheduled again.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.player.VideoPlayer;
import com.iflytek.player.VideoPlayerListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtils3;

import java.util.Timer;
import java.util.TimerTask;

public class PlayVideoActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayerListener {
    private View playVideoView;
    private SurfaceView surfaceView;
    // 开始暂停按钮
    ImageView playButton;
    // 进度条
    SeekBar progressBar;
    // 播放时间/播放次数
    TextView timeText;
    // 加载进度
    View loadingView;
    // 蒙版
    View overlayLayout;
    // 网络错误提示
    View networkErrorTip;
    // 底部控制
    View progressLayout;
    /**
     * The path is kept so that a player in the ERROR or IDLE state can be given the same source
     * again from onClick.
     */
    private String videoPath;
    /**
     * The seek target is in milliseconds. It is computed while the thumb moves and applied only
     * when the touch ends.
     */
    private int seekPosition;
    VideoPlayer player;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * The total length in milliseconds, shown after the slash in the time label.
     */
    int duration;
    NetworkInfo.State networkState;
    NetworkInfo.State lastNetworkState;
    private Timer timer = new Timer();
    /**
     * Stays true until the first surfaceCreated. Only that first call prepares the player; later
     * surfaces only reattach it.
     */
    private boolean firstStart = true;
    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this, (byte) 0);
    private NetworkChangeReceiver connectivityReceiver = new NetworkChangeReceiver(this, (byte) 0);

    // 正在播放时暂停
    static void pauseIfPlaying(PlayVideoActivity activity) {
        // When playing, this pauses the player, shows the play icon and cancels the loading
        // timeout (message 1). It does nothing when there is no player or nothing is playing.
        if (activity.player != null && activity.player.isPlaying()) {
            activity.player.pause();
            activity.playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
            activity.handler.removeMessages(1);
        }
    }

    static boolean clearShowControls(PlayVideoActivity activity) {
        // Always returns false, the value it has just stored.
        activity.showControls = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_video_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        progressLayout = findViewById(R.id.video_control_progress_layout);
        playButton = (ImageView) findViewById(R.id.play);
        progressBar = (SeekBar) findViewById(R.id.progress);
        timeText = (TextView) findViewById(R.id.time_playcount_tv);
        loadingView = findViewById(R.id.loading);
        overlayLayout = findViewById(R.id.play_video_layout);
        playVideoView = findViewById(R.id.play_video);
        networkErrorTip = findViewById(R.id.network_error_tip);

        progressBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        playVideoView.setOnClickListener(this);

        videoPath = getIntent().getStringExtra("path");

        player = new VideoPlayer();
        // The listener is set here, before preparation starts in surfaceCreated, so onPrepared and
        // the other callbacks reach this activity.
        player.listener = this;
        player.setDataSource(videoPath);

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);

        // 设置进度计时器 监听播放位置改变
        timer.schedule(progressTask, 0, 1000);

        // 注册屏幕开关广播
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Both receivers registered here are unregistered in onDestroy; registration and
        // unregistration must stay paired, or unregisterReceiver throws.
        registerReceiver(screenReceiver, screenFilter);

        // 注册网络连接断开广播
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, netFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A bright-screen wake lock keeps the display on while the activity is in front.
        // ON_AFTER_RELEASE keeps the screen on a little longer after the lock is released.
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
        // Because the lock is not reference counted, the single release in onPause frees it
        // however many times it was acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The fields are cleared so that the next onResume creates a new lock.
        if (wakeLock != null) {
            wakeLock.release();
            powerManager = null;
            wakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and the timer cancelled, which stops the progress task; then the
        // receivers from onCreate are dropped.
        if (player != null) {
            player.release();
        }
        timer.cancel();
        unregisterReceiver(screenReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // On the first surface, the player is prepared, the loading view is shown and the
            // sixty-second timeout is set. A later surface only shows the controls and cancels
            // their pending hide (message 2).
            if (firstStart) {
                firstStart = false;
                player.prepare();
                loadingView.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(1, LOADING_TIME_OUT);
            } else {
                handler.removeMessages(2);
                progressLayout.setVisibility(View.VISIBLE);
            }
            player.attachSurface(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // If the surface is lost while the video plays, playback pauses, the overlay is shown and
        // the loading timeout is dropped.
        if (player != null && player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
            overlayLayout.setVisibility(View.VISIBLE);
            networkErrorTip.setVisibility(View.GONE);

            handler.removeMessages(1);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Any playback in the app's PlayerService is stopped before the video starts.
        PlayerService service = MyApplication.getInstance().getPlayerService();
        if (service != null) {
            service.stopPlayback();
        }

        if (player != null) {
            player.start();
            playButton.setImageResource(R.drawable.kuring_detail_video_play_pause);
            loadingView.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            handler.removeMessages(1);

            handler.removeMessages(2);
            // The controls hide five seconds after playback starts unless they are touched.
            handler.sendEmptyMessageDelayed(2, CONTROL_SHOW_TIME);
            // If the surface became invalid during loading, the video that has just started is
            // paused at once and the overlay is shown again.
            if (!surfaceView.getHolder().getSurface().isValid()) {
                pauseIfPlaying(this);
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
        progressLayout.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.VISIBLE);
        networkErrorTip.setVisibility(View.GONE);
        progressBar.setProgress(0);
        // The screen is reset to the start: the bar goes to 0 and the label shows 00:00 over the
        // total, for example 00:00/03:25 when duration is 205000.
        timeText.setText("00:00/" + formatTime(duration));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
        progressLayout.setVisibility(View.VISIBLE);
        overlayLayout.setVisibility(View.VISIBLE);
        networkErrorTip.setVisibility(View.GONE);
        // The network tip is shown only when no network is available; otherwise a toast reports
        // the playback error. In both cases the loading view and the timeout are cleared.
        if (!NetworkUtils3.isNetworkAvailable(this)) {
            networkErrorTip.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, R.string.video_play_error, Toast.LENGTH_SHORT).show();
        }
        loadingView.setVisibility(View.GONE);
        handler.removeMessages(1);

        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        VideoPlayer.VideoPlayState state = player.state;
        // The seek target is computed only after the player is prepared; in any other state
        // seekPosition keeps its old value.
        if (state == VideoPlayer.VideoPlayState.PAUSED || state == VideoPlayer.VideoPlayState.PLAYING
                || state == VideoPlayer.VideoPlayState.COMPLETED) {
            // Multiplying before dividing keeps precision. With a duration of 200000, progress 25
            // and max 100, the target is 50000 ms; computing 25/100 first would give 0.
            seekPosition = player.getDuration() * progress / seekBar.getMax();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VideoPlayer.VideoPlayState state = player.state;
        if (state == VideoPlayer.VideoPlayState.PAUSED || state == VideoPlayer.VideoPlayState.PLAYING
                || state == VideoPlayer.VideoPlayState.COMPLETED) {
            player.seekTo(seekPosition);
            // The label is updated at once rather than at the next timer tick.
            timeText.setText(formatTime(player.getPosition()) + "/" + formatTime(duration));
        }
    }

    private static final int CONTROL_SHOW_TIME = 5000;
    boolean showControls = true;

    @Override
    public void onClick(View v) {
        if (playButton == v || playVideoView == v) {
            VideoPlayer.VideoPlayState state = player.state;
            // In the INIT or STOP state the player only needs preparing; in ERROR or IDLE it first
            // needs its data source set again. Both paths show the loading view and restart the
            // timeout after removing any old one.
            if (state == VideoPlayer.VideoPlayState.INIT || state == VideoPlayer.VideoPlayState.STOP) {
                player.prepare();
                loadingView.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.GONE);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, LOADING_TIME_OUT);
            } else if (state == VideoPlayer.VideoPlayState.ERROR || state == VideoPlayer.VideoPlayState.IDLE) {
                player.setDataSource(videoPath);
                player.prepare();
                loadingView.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.GONE);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, LOADING_TIME_OUT);
            } else if (state == VideoPlayer.VideoPlayState.PLAYING) {
                // Pausing shows the overlay but leaves any pending hide message in place.
                player.pause();
                playButton.setImageResource(R.drawable.kuring_detail_video_play_start);
                overlayLayout.setVisibility(View.VISIBLE);
                networkErrorTip.setVisibility(View.GONE);

            } else if (state == VideoPlayer.VideoPlayState.PAUSED || state == VideoPlayer.VideoPlayState.COMPLETED) {
                // Resuming after a pause or after completion restarts the five-second hide
                // countdown.
                player.start();
                playButton.setImageResource(R.drawable.kuring_detail_video_play_pause);
                overlayLayout.setVisibility(View.GONE);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, CONTROL_SHOW_TIME);
            }
        } else if (v == surfaceView) {
            // A tap on the surface toggles the controls. Showing them restarts the hide countdown;
            // hiding them leaves any queued message in place.
            if (progressLayout.getVisibility() == View.VISIBLE) {
                progressLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, CONTROL_SHOW_TIME);
            }
        }
    }

    private static final int LOADING_TIME_OUT = 60 * 1000;

    // 消息1: 加载超时; 消息2: 隐藏控制栏
    Handler handler = new ControlHideHandler(this);

    /**
     * Field initializers run when the object is constructed, so handler and progressTask already
     * exist before onCreate schedules or posts to them.
     */
    private TimerTask progressTask = new ProgressUpdateTask(this);

    /**
     * Formats milliseconds as mm:ss, rounded to the nearest second. 0 gives 00:00, but any other
     * value that rounds to zero seconds, such as 400, shows 00:01.
     */
    public static String formatTime(int ms) {
        String time = "00:00";
        if (ms == 0) {
            return time;
        } else {
            float seconds = ((float) ms) / 1000;
            int min = (int) (seconds / 60);
            float secondFloat = seconds % 60;
            int second;
            // A fraction of half a second or more rounds up. For example, 125400 ms is 125.4 s,
            // which gives 2 minutes and 5 seconds, or 02:05.
            if (secondFloat % 1 < 0.5) {
                second = (int) secondFloat;
            } else {
                second = ((int) secondFloat) + 1;
            }
            if (second == 0 && min == 0) {
                second = 1;
            } else if (second == 60) {
                min = min + 1;
                second = 0;
            }
            String minStr = String.valueOf(min);
            // Only values below 10 get a leading zero, so minutes above 99 print all their digits.
            if (min < 10) {
                minStr = "0" + minStr;
            }
            String secondStr = String.valueOf(second);
            if (second < 10 && secondStr.length() == 1) {
                secondStr = "0" + secondStr;
            }
            time = minStr + ":" + secondStr;
        }

        return time;
    }

}
