/*
 * Shows a full-screen alarm alert that can stack one view per ringing alarm in a container,
 * parsing each alarm from intent extras in onCreate and onNewIntent. The alarm held in
 * currentAlarm owns the handler timers. Message 1001 fires 60 seconds after that alarm starts and
 * marks it unanswered; for remind-later alarms it also posts 1002 four minutes later, which wakes
 * the screen, schedules the alarm again and restarts the 60-second timer. delayAlarm and
 * closeAlarm update the alarm store, remove that alarm's view and hand currentAlarm to the topmost
 * remaining view, and removing the last view finishes the activity. closeMode tells onStop whether
 * the user has already acted or whether it must close or delay the current alarm itself.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.iflytek.analysestatmanager.AnalyseEventManager;
import com.iflytek.analysestatmanager.request.CommonStat;
import com.iflytek.base.newalarm.entities.AlarmData;
import com.iflytek.kuringalarmmanager.entities.AlarmBundleParser;
import com.iflytek.kuringalarmmanager.entities.Forecasts;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.entities.LocationCityInfo;
import com.iflytek.kuringalarmmanager.http.requestweather.WeatherResult;
import com.iflytek.kuringalarmmanager.cache.WeatherCache;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.manager.AlarmManagerHelper;
import com.iflytek.kuringalarmmanager.manager.WakeLockHelper;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;
import com.iflytek.kuringalarmmanager.tools.AlarmDaysFormatter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 弹窗页面.
 * <p>
 * 1、如果用户处理闹钟的时候打开了其他闹钟，需要多个闹钟一起处理
 * 2、点击关闭后，页面不关闭，处理完成所有需要处理的，再关闭页面
 * </p>
 *
 */
public class AlarmAlertActivity extends BaseActivity2 {

    /**
     * Holds the alert views; the order of its children decides which alarm is on top.
     */
    private ViewGroup alertContainer;
    /**
     * The alarm whose 1001/1002 timers are running. It is null when the screen was opened from the
     * remind-later notification, until another alarm starts.
     */
    KuringAlarm currentAlarm;
    private BroadcastReceiver screenReceiver;
    private AudioManager audioManager;
    WakeLockHelper wakeLockHelper;  //唤醒锁
    /**
     * Set once in onCreate from the helper's state after the acquire/release pair.
     */
    boolean wakeLockHeld = false;   //当前锁是否使用中
    private AlarmBundleParser alarmBundleReader;    //参数解析
    /**
     * Maps each shown alarm to its inflated view. Presence checks elsewhere compare alarm ids,
     * while removeAlertView looks up by key.
     */
    private Map<KuringAlarm, View> alertViews = new HashMap<KuringAlarm, View>();
    /**
     * 0 means onStop must handle the current alarm itself. delayAlarm sets 1 and closeAlarm sets
     * 4, and both drop back to 0 when another alarm view remains.
     */
    int closeMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wakeLockHelper = new WakeLockHelper(getApplicationContext());
        // The "bright" lock is released as soon as it reports held, so it only acts at start and
        // is not kept while the alert is shown.
        wakeLockHelper.acquireWakeLock("bright");
        if (wakeLockHelper.isWakeLockHeld()) {
            wakeLockHelper.releaseWakeLock("bright");
        }
        wakeLockHeld = wakeLockHelper.isWakeLockHeld();
        setContentView(R.layout.activity_alert_layout);
        alertContainer = (ViewGroup) findViewById(R.id.alert_base_layout);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        alarmBundleReader = new AlarmBundleParser();    //初始化闹钟解析器
        //处理参数
        Intent intent = getIntent();
        //解析闹钟
        Bundle bundle = intent.getExtras();
        // A null result finishes the activity before any volume change, view or receiver is set
        // up, which is why onDestroy checks screenReceiver for null.
        KuringAlarm alarm = (KuringAlarm) this.alarmBundleReader.parse(bundle);
        if (alarm == null) {
            finish();
            //没有闹钟，直接关闭
            return;
        }
        //调整音量大小  设置为最大音量的一半的大小
        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer halving: a maximum of 15 gives 7. The music stream is raised to 7 only if it is
        // below that and is never lowered, and flag 0 requests no volume UI.
        maxVolume /= 2;
        int curVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (curVolume < maxVolume) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
        //初始化布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // The first alarm's view is added without layout params, unlike in addAlertView, so the
        // container's defaults apply.
        View view = inflater.inflate(R.layout.alarm_alert_dialog_layout, null);
        this.alertViews.put(alarm, view);
        alertContainer.addView(view);
        //绑定数据,根据页面显示，填充对应视图
        bindAlertView(new AlertViewHolder(this, view, alarm));

        // When opened from the remind-later notification, the alarm is only displayed: nothing is
        // scheduled, no timeout is posted and currentAlarm stays null. A later alarm arriving in
        // onNewIntent then takes the null branch there.
        if (!getIntent().getBooleanExtra("is_from_alarm_remind_later_notification", false)) {
            this.currentAlarm = alarm;
            //闹钟开始
            AlarmManagerHelper.scheduleAlarm(this.currentAlarm, this.currentAlarm.mIsTempRemindLaterAlarm);
            // If the user does nothing within 60 seconds, message 1001 marks the alarm unanswered
            // in handleMessage.
            handler.sendEmptyMessageDelayed(1001, 60 * 1000);
            // The alarm is scheduled first, and only then is the one-off remind-later alarm
            // cleared through the helper.
            if (this.currentAlarm.mIsTempRemindLaterAlarm) {
                AlarmManagerHelper.clearTempAlarm(currentAlarm);
            }
        }
        //注册广播接收者
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver is unregistered in onDestroy; screenReceiver is non-null only once this
        // point is reached.
        registerReceiver(screenReceiver, filter);

    }

    private void bindAlertView(AlertViewHolder alertViewHolder) {
        KuringAlarm alarm = alertViewHolder.alarm;
        String cityName = getString(R.string.unknown_city);
        //天气信息的内容
        Forecasts weatherInfo = null;
        // Alert type 1 is handled as a weather alarm, and only then are the cached location and
        // its weather looked up.
        boolean isWeatherAlarm = alarm.getAlertType() == 1;
        if (isWeatherAlarm) {
            LocationCityInfo location = WeatherCache.getLocation();
            if (location != null) {
                // Weather is cached under the location's string form. If either the location or
                // the weather is missing, the city stays the unknown-city string and weatherInfo
                // stays null.
                WeatherResult weatherResult = WeatherCache.getWeather(location.toString());
                if (weatherResult != null) {
                    //更新城市信息
                    cityName = weatherResult.mCity;
                    weatherInfo = weatherResult.getTodayWeatherInfo();
                }
            }
        }
        if (isWeatherAlarm) {
            //天气闹钟
            alertViewHolder.weatherLayout.setVisibility(View.VISIBLE);
            if (weatherInfo != null) {
                alertViewHolder.weatherIcon.setImageResource(AlarmDaysFormatter.getWeatherIcon(weatherInfo.mDescription));
                alertViewHolder.windText.setText(weatherInfo.mWind);
            } else {
                // With no forecast, the view falls back to the N/A icon and wind text, and
                // formatWeatherText receives a null forecast.
                alertViewHolder.weatherIcon.setImageResource(R.drawable.weather_na_small);
                alertViewHolder.windText.setText("N/A");
            }
            alertViewHolder.weatherText.setText(AlarmDaysFormatter.formatWeatherText(this, cityName, weatherInfo));
        } else {
            //非天气闹钟，隐藏天气布局
            alertViewHolder.weatherLayout.setVisibility(View.GONE);
        }
        //时间
        Calendar calendar = alarm.getCurAlarmTime();
        // An alarm without a current time shows the present time instead.
        if (calendar == null) {
            calendar = Calendar.getInstance(); //使用当前时间
        }
        String alarmTimeText = AlarmDaysFormatter.formatAlarmTime(this, calendar);
        alertViewHolder.timeText.setText(alarmTimeText);
        //是否显示延迟闹钟
        if (alarm.isRemindLater()) {
            // The remind-later label and button are shown together or hidden together.
            alertViewHolder.remindLaterText.setVisibility(View.VISIBLE);
            alertViewHolder.remindLaterButton.setVisibility(View.VISIBLE);
        } else {
            alertViewHolder.remindLaterText.setVisibility(View.GONE);
            alertViewHolder.remindLaterButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            // Fires 60 seconds after an alarm starts if it has not been closed or delayed.
            case 1001:
                //闹钟未响应 需要更新闹钟
                AlarmManagerHelper.updateAlarm(currentAlarm, true, false);
                // Only remind-later alarms loop. 1001 at 60 s posts 1002 for 4 minutes later, and
                // 1002 posts 1001 again after 60 s, so an ignored alarm rings again every 5
                // minutes until the handler is cleared.
                if (currentAlarm.isRemindLater()) {
                    //延迟闹钟提醒
                    //4分钟后重新提醒
                    handler.sendEmptyMessageDelayed(1002, 4 * 60 * 1000);
                }
                break;
            case 1002:
                //重复提醒
                this.wakeLockHelper.acquireWakeLock("bright");
                if (this.wakeLockHelper.isWakeLockHeld()) {
                    //当点亮屏幕以后，直接释放锁
                    this.wakeLockHelper.releaseWakeLock("bright");
                }
                //闹钟开始
                AlarmManagerHelper.scheduleAlarm(this.currentAlarm, true);
                handler.sendEmptyMessageDelayed(1001, 60 * 1000);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //接收其他闹钟信息
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored and does not replace getIntent().
        if (bundle == null) {
            return;
        }
        //更新当前启动页的intent
        setIntent(intent);
        //解析闹钟
        KuringAlarm alarm = (KuringAlarm) this.alarmBundleReader.parse(bundle);
        if (alarm == null) {
            //传递过来的信息有误，不做处理
            return;
        }
        // A negative id is treated as invalid and falls through to the else branch.
        int alarmId = AlarmBundleConverter.toAlarmId((AlarmData) alarm);
        //新的闹钟启动，需要判断当前页面是否已经显示
        if (alarmId >= 0 && !this.findAlertViewByAlarmId(alarmId)) {
            //新的闹钟，添加到当前页面
            KuringAlarm currentAlarm = this.currentAlarm;
            // No alarm owns the timers, either because the screen started from the remind-later
            // notification or because all alarms were handled, so the new alarm takes over.
            if (currentAlarm == null) {
                addAlertView(alarm);
                if (intent.getBooleanExtra("is_from_alarm_remind_later_notification", false)) {
                    //来自延迟闹钟通知，且为临时闹钟
                    if (alarm.mIsTempRemindLaterAlarm) {
                        // A temp remind-later alarm coming from the notification is only
                        // displayed; currentAlarm stays null and no timer starts.
                        return;
                    }
                }
                //闹钟开始
                AlarmManagerHelper.scheduleAlarm(alarm, alarm.mIsTempRemindLaterAlarm);
                this.currentAlarm = alarm;
                handler.sendEmptyMessageDelayed(1001, 60 * 1000);
                if (alarm.mIsTempRemindLaterAlarm) {
                    AlarmManagerHelper.clearTempAlarm(this.currentAlarm);
                }
            } else if (currentAlarm.getAlertType() == 1
                    && alarm.getAlertType() == 1) {
                //都是天气闹钟
                replaceCurrentAlarm(intent, alarm);
            } else if (currentAlarm.getAlertType() == 1
                    && alarm.getAlertType() == 2) {
                //天气闹钟切换为其他闹钟
                replaceCurrentAlarm(intent, alarm);
            } else if (currentAlarm.getAlertType() == 2
                    && alarm.getAlertType() == 1) {
                //其他闹钟切换为天气闹钟
                replaceCurrentAlarm(intent, alarm);
            } else {
                // Every type pairing, including this fallback, ends in the same
                // replaceCurrentAlarm call.
                replaceCurrentAlarm(intent, alarm);
            }
        } else {
            //闹钟已显示或id无效，将对应视图移到最上层

            AlarmData data = (AlarmData) alarm;

            int alarmId1 = AlarmBundleConverter.toAlarmId(data);

            // With a negative id nothing is brought forward, but the alarm is still scheduled
            // below.
            if (alarmId1 >= 0 && this.alertViews != null && !this.alertViews.isEmpty()) {
                //遍历判断，需要更新那个闹钟
                Set<Map.Entry<KuringAlarm, View>> views = this.alertViews.entrySet();
                for (Map.Entry<KuringAlarm, View> entry : views) {
                    if (alarmId1 == AlarmBundleConverter.toAlarmId((AlarmData) entry.getKey())) {
                        //移动最上层
                        alertContainer.bringChildToFront(entry.getValue());
                        break;
                    }
                }
            }
            //闹钟开始
            AlarmManagerHelper.scheduleAlarm(alarm, true);
        }
    }

    /**
     * Shows the new alarm and, unless it came from the remind-later notification, moves the timers
     * to it. Example: alarm A is ringing and B arrives. A is updated with (true, true), A's
     * pending 1001/1002 are dropped, B is scheduled and B gets its own 60-second timeout. If B
     * came from the notification, it is only added and A keeps its timers.
     */
    private void replaceCurrentAlarm(Intent intent, KuringAlarm alarm) {
        addAlertView(alarm);
        if (intent.getBooleanExtra("is_from_alarm_remind_later_notification", false)) {
            //来自延迟闹钟通知，不再处理
            return;
        }
        //更新
        AlarmManagerHelper.updateAlarm(this.currentAlarm, true, true);
        // Clearing must happen before B's timeout is posted; otherwise A's old 1001 could fire
        // against the new currentAlarm.
        handler.removeCallbacksAndMessages(null);
        //重置当前闹钟
        AlarmManagerHelper.scheduleAlarm(alarm, alarm.mIsTempRemindLaterAlarm);
        this.currentAlarm = alarm;
        handler.sendEmptyMessageDelayed(1001, 60 * 1000);
        if (alarm.mIsTempRemindLaterAlarm) {
            //清空临时闹钟
            AlarmManagerHelper.clearTempAlarm(this.currentAlarm);
        }
    }

    /**
     * A new view is added last, so each added alarm sits on top of the stack; the map entry is
     * written before the view is attached.
     */
    private void addAlertView(KuringAlarm alarm) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alarm_alert_dialog_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        AlertViewHolder holder = new AlertViewHolder(this, view, alarm);
        bindAlertView(holder);
        int childCount = alertContainer.getChildCount();
        alertViews.put(alarm, view);
        alertContainer.addView(view, params);
    }

    /**
     * 判断alarmId对应的闹钟是否已经在当前页面显示
     *
     * @param alarmId 传递过来的闹钟id
     * @return 是否已经显示
     */
    private boolean findAlertViewByAlarmId(int alarmId) {
        boolean find = false;
        // An empty map means nothing is shown yet; otherwise each key's id is compared, and the
        // first match returns true.
        if (this.alertViews == null || this.alertViews.isEmpty()) {
            return find;
        }
        Set<Map.Entry<KuringAlarm, View>> entries = this.alertViews.entrySet();
        for (Map.Entry<KuringAlarm, View> entry : entries) {
            if (alarmId == AlarmBundleConverter.toAlarmId((AlarmData) entry.getKey())) {
                return true;
            }
        }
        return find;
    }

    /**
     * 处理延迟闹钟
     *
     * @param alarm 需要延迟的闹钟
     */
    final void delayAlarm(KuringAlarm alarm) {
        if (alarm == null) {
            return;
        }
        // Marks the user's delay so onStop does not handle this alarm again; it is reset to 0
        // below when another alarm view remains.
        closeMode = 1;
        //注意临时闹钟和普通闹钟处理逻辑不同
        //处理闹钟：如果是临时闹钟且时间并未到达，则只需要移除闹钟视图
        Calendar curTime = Calendar.getInstance();
        Calendar alarmTime = alarm.getCurAlarmTime();
        if (alarmTime == null) {
            alarmTime = Calendar.getInstance(); //使用当前时间
        }
        // Builds today's date with the alarm's hour and minute and zero seconds. Example: the
        // alarm is 07:30 and it is now 07:20, so today at 07:30 is still ahead and a temp alarm is
        // only removed from view.
        curTime.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
        curTime.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
        curTime.set(Calendar.SECOND, 0);
        curTime.set(Calendar.MILLISECOND, 0);
        // A temp remind-later alarm that is not yet due needs no store update. Any other alarm has
        // its timers cleared, is updated and is logged as a snooze.
        if (alarm.mIsTempRemindLaterAlarm && curTime.getTimeInMillis() > System.currentTimeMillis()) {
            //应该只是移除当前闹钟，不更新闹钟系统时间
            removeAlertView(alarm);
            this.currentAlarm = findTopAlarm();
            //如果还有闹钟剩余，则不进行关闭操作
            if (this.currentAlarm != null) {
                closeMode = 0;
            }
        } else {
            // Drops this alarm's pending timeouts so they cannot fire after the delay.
            handler.removeCallbacksAndMessages(null);
            AlarmManagerHelper.updateAlarm(alarm, false, false);
            //提示用户延迟成功
            boolean prohibited = AlarmController.store.wasDelayed(alarm);
            if (prohibited) {
                Toast.makeText(this, R.string.alarm_delay_toast_tip, Toast.LENGTH_SHORT).show();
            }
            removeAlertView(alarm);
            // The alarm of the topmost remaining view becomes current; null means none remain, and
            // closeMode keeps the delay mark.
            this.currentAlarm = findTopAlarm();
            //如果还有闹钟剩余，则不进行关闭操作
            if (this.currentAlarm != null) {
                closeMode = 0;
            }

            //行为日志
            reportAlarmAction(true);
        }
    }

    private void removeAlertView(KuringAlarm alarm) {
        // The map entry is dropped even when no view was found. The activity finishes once the
        // container is empty, and the caller's remaining steps still run after finish().
        View curView = this.alertViews.get(alarm);
        if (curView != null) {
            alertContainer.removeView(curView);
        }
        this.alertViews.remove(alarm);
        //判断当前view view的数量是否为0 如果为0则关闭页面
        int childCount = alertContainer.getChildCount();
        if (childCount <= 0) {
            finish();
        }
    }

    /**
     * 处理关闭闹钟
     *
     * @param alarm 需要关闭的闹钟
     */
    final void closeAlarm(KuringAlarm alarm) {
        if (alarm == null) {
            return;
        }
        try {
            // 4 marks a user close so onStop skips its own handling, unless another alarm remains.
            closeMode = 4;
            Toast.makeText(this, R.string.alarm_close_toast_tip, Toast.LENGTH_SHORT).show();

            boolean silent = false;
            boolean removable = false;
            // Both flags are false, the same combination delayAlarm uses for an alarm that is due.
            AlarmManagerHelper.updateAlarm(alarm, silent, removable);
            if (alarm != null) {
                AlarmController.refresh();
            }

            //删除对应的临时闹钟
            AlarmController store = AlarmController.store;
            // For a temp remind-later alarm, every store entry with the same id is removed; using
            // the iterator's remove avoids a ConcurrentModificationException while walking the
            // collection.
            if (alarm != null && alarm.mIsTempRemindLaterAlarm && !store.alarms.isEmpty()) {
                Iterator<KuringAlarm> iterator = store.alarms.iterator();
                while (iterator.hasNext()) {
                    int id1 = AlarmBundleConverter.toAlarmId(iterator.next());
                    int tid2 = AlarmBundleConverter.toAlarmId(alarm);
                    if (id1 == tid2) {
                        iterator.remove();
                    }
                }
            }
            // The store is marked dirty, and a broadcast with alarmChangedAction is sent so
            // receivers of that action learn of the change.
            AlarmController.store.dirty = true;
            Intent intentChanged = new Intent();
            intentChanged.setAction(AlarmController.alarmChangedAction);
            sendBroadcast(intentChanged);

            //移除所有消息
            handler.removeCallbacksAndMessages(null);
            removeAlertView(alarm);
            this.currentAlarm = findTopAlarm();
            //如果还有闹钟剩余，则不进行关闭操作并开启延迟闹钟
            if (this.currentAlarm != null) {
                handler.sendEmptyMessageDelayed(1002, 4 * 60 * 1000);
                closeMode = 0;
            }
        } catch (Exception e) {
            // A failure anywhere above is only printed; the close is still logged below.
            e.printStackTrace();

        }

        //行为日志
        reportAlarmAction(false);
    }

    /**
     * 找到最上层闹钟
     *
     * @return 最上层闹钟，不存在时返回null
     */
    private KuringAlarm findTopAlarm() {
        // Returns the alarm whose view is both the last entry in the map's iteration order and the
        // container's last child. If those differ, or nothing is shown, the result is null.
        int childCount = alertContainer.getChildCount();
        if (this.alertViews == null || this.alertViews.isEmpty() || childCount <= 0) {
            //不存在闹钟
            return null;
        }
        //遍历获取最后一个元素
        Set<Map.Entry<KuringAlarm, View>> views = this.alertViews.entrySet();
        Map.Entry<KuringAlarm, View> lastEntry = null;
        for (Map.Entry<KuringAlarm, View> entry : views) {
            lastEntry = entry;
        }
        if (lastEntry != null) {
            KuringAlarm lastScene = lastEntry.getKey();
            if (lastScene == null) {
                return null;
            }
            //判断当前视图是否是顶层
            if (this.alertContainer.getChildAt(childCount - 1) == this.alertViews.get(lastScene)) {
                return lastScene;
            }
        }
        return null;
    }

    /**
     * 更新并移除所有非临时闹钟
     */
    final void cancelNonTempAlarms() {
        // Pending timers are cleared even when no views remain.
        handler.removeCallbacksAndMessages(null);
        if (this.alertViews == null || this.alertViews.isEmpty()) {
            return;
        }
        Set<Map.Entry<KuringAlarm, View>> views = this.alertViews.entrySet();
        for (Map.Entry<KuringAlarm, View> entry : views) {
            KuringAlarm alarm = entry.getKey();
            // Temp remind-later alarms are skipped, so the third argument passed below is always
            // false.
            if (!alarm.mIsTempRemindLaterAlarm) {
                //更新闹钟数据
                AlarmManagerHelper.updateAlarm(alarm, false, entry.getKey().mIsTempRemindLaterAlarm);
                //从闹钟列表中删除
                AlarmController store = AlarmController.store;
                int alarmId = AlarmBundleConverter.toAlarmId(alarm);
                // Removes the alarm from the store by id; its view stays in the container and in
                // the map.
                store.removeById(alarmId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key on. Volume keys are consumed, so
        // they cannot change the volume set in onCreate.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground clears any earlier close or delay mark, so onStop will act
        // again unless the user chooses delay or close.
        closeMode = 0;

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        //确认关闭模式
        Log.e("alarm_dev", "onStop: level:" + closeMode);
        // The user left without choosing delay or close. A current alarm that is not remind-later
        // is closed; otherwise it is delayed, and delayAlarm returns at once for null. Then every
        // non-temp alarm still shown is updated and removed from the store.
        if (closeMode == 0) {
            if (this.currentAlarm != null && !this.currentAlarm.isRemindLater()) {
                closeAlarm(this.currentAlarm);
            } else {
                delayAlarm(this.currentAlarm);
            }
            cancelNonTempAlarms();
        }

        super.onStop();
        // The alert never survives being stopped.
        finish();
    }

    @Override
    protected void onDestroy() {
        //取消注册广播接收者
        if (screenReceiver != null) {
            // screenReceiver is still null when onCreate finished early because no alarm was
            // found.
            unregisterReceiver(screenReceiver);
        }
        if (this.wakeLockHelper.brightWakeLock != null) {
            this.wakeLockHelper.brightWakeLock.release();
            this.wakeLockHelper.brightWakeLock = null;
        }
        // The partial lock is released under the helper's lock object, and only if held, because
        // releasing an unheld wake lock throws; any exception is printed and teardown continues.
        synchronized (this.wakeLockHelper.lock) {
            try {
                if (this.wakeLockHelper.partialWakeLock != null && this.wakeLockHelper.partialWakeLock.isHeld()) {
                    this.wakeLockHelper.partialWakeLock.release();
                }
                this.wakeLockHelper.partialWakeLock = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 行为日志
     *
     * @param snooze 是否贪睡
     */
    private static void reportAlarmAction(boolean snooze) {
        try {
            // Logging errors are caught so they cannot break delay or close; the last argument is
            // "48" for a snooze and "32" for a close.
            AnalyseEventManager
                    .getInstance()
                    .logEvent("我的|闹钟|响铃", "", "响铃",
                            CommonStat.LOCTYPE_ALARM_LIST, "延迟/关闭闹钟", CommonStat.OBJTYPE_ALARM,
                            snooze ? "48" : "32");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
