/*
 * Shows the user's alarms as a list with a hint for the next alarm, or an empty layout when there
 * are none, and lets the user add, edit and delete alarms. LoadAlarmsTask loads alarms on a
 * background thread. handleMessage then updates the UI for each MSG_ code, reading the shared
 * alarms and nextAlarm fields. A delete runs from a long click through DeleteAlarmDialog to
 * onDeleteConfirmed, which updates the list and database, then cancels the system alarm and
 * removes it from AlarmStore. A warning dialog is armed when SetAlarmActivity returns RESULT_OK,
 * and is shown at most once per activity instance on a later list or delete update.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.analysestatmanager.AnalyseEventManager;
import com.iflytek.analysestatmanager.request.CommonStat;
import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.entities.AlarmIntentHelper;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.manager.AlarmController.AlarmStore;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;
import com.iflytek.kuringalarmmanager.tools.PreferenceUtils;
import com.iflytek.kuringalarmmanager.ui.adapter.AlarmItemListener;
import com.iflytek.kuringalarmmanager.ui.adapter.AlarmListAdapter;
import com.iflytek.kuringalarmmanager.ui.dialog.DeleteAlarmDialog;
import com.iflytek.kuringalarmmanager.ui.dialog.DeleteAlarmListener;
import com.iflytek.kuringalarmmanager.ui.dialog.DeleteConfirmListener;
import com.iflytek.kuringalarmmanager.ui.dialog.SaveAlarmDialog;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import java.util.List;

/**
 * 闹钟列表界面。
 */
public class AlarmListActivity extends BaseActivity2 implements DialogInterface.OnDismissListener,
                                             View.OnClickListener,
                                             AdapterView.OnItemClickListener,
                                             AdapterView.OnItemLongClickListener,
                                             AlarmItemListener,
                                             DeleteAlarmListener,
                                             DeleteConfirmListener {

    /**
     * Codes for messages handled in handleMessage; each one selects how the list, the empty layout
     * and the next-alarm hint are refreshed.
     */
    private static final int MSG_DELETE_ALARM_SUC = 1000;
    private static final int MSG_GET_ALARM_LIST_SUC = 1001;
    private static final int MSG_REFRESH_NEXT_ALARM_TIME = 1002;
    private static final int MSG_UPDATE_NEXT_ALARM = 1003;
    private static final int MSG_GET_ALARM_LIST_SYS = 1004;

    /**
     * Request code for adding an alarm. It has the same value 1000 as MSG_DELETE_ALARM_SUC, but it
     * is only compared against request codes in onActivityResult, so the two do not clash.
     */
    private static final int REQ_SAVE_OK = 1000;

    /**
     * Class tag.
     */
    private String listTag = "list";
    /**
     * List view.
     */
    private ListView alarmListView;
    /**
     * Add alarm button.
     */
    private TextView addAlarmButton;
    /**
     * Back button.
     */
    private View backButton;
    /**
     * Title view.
     */
    private TextView titleView;
    /**
     * layout of empty alarm.
     */
    private View emptyAlarmLayout;
    /**
     * Text view to show alarm info.
     */
    private TextView alarmHintView;
    /**
     * Time tick receiver.
     */
    private BroadcastReceiver timeTickReceiver;

    /**
     * Data adapter.
     */
    private AlarmListAdapter adapter;

    /**
     * Warning dialog.
     */
    private SaveAlarmDialog warningDialog;

    /**
     * Delete alarm dialog.
     */
    private DeleteAlarmDialog deleteDialog;

    /**
     * Alarm pending deletion.
     */
    private KuringAlarm pendingDeleteAlarm;

    /**
     * Intent filter.
     */
    IntentFilter intentFilter;

    /**
     * List of alarms
     */
    List<KuringAlarm> alarms;

    /**
     * Next alarm.
     */
    KuringAlarm nextAlarm;

    /**
     * Is need to show warning.
     */
    private boolean pendingWarning = false;

    /**
     * Make sure only show warning once.
     */
    private boolean warningShown = false;

    /**
     * Wires the views and listeners, then registers one receiver for the minute tick and for the
     * alarm updated and triggered broadcasts. That registration is only undone in onDestroy, so
     * the receiver stays active while the activity is paused. It also records the visit in
     * preferences and logs a page event. Analytics exceptions are printed and swallowed so they
     * cannot stop creation.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alarm_list_layout);
        alarmListView = (ListView) findViewById(R.id.alarm_lv);
        alarmListView.setOnItemClickListener(this);
        alarmListView.setOnItemLongClickListener(this);
        addAlarmButton = (TextView) findViewById(R.id.add_new_alarm);
        addAlarmButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.mp_title);
        titleView.setText(R.string.alarm_title);
        backButton = findViewById(R.id.mp_back);
        backButton.setOnClickListener(this);
        emptyAlarmLayout = findViewById(R.id.empty_alarm_layout);
        alarmHintView = (TextView) findViewById(R.id.alarm_alert_hint_tv);
        timeTickReceiver = new TimeTickReceiver(this, (byte) 0);
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(AlarmController.ACTION_ALARM_UPDATED);
        intentFilter.addAction(AlarmController.ACTION_ALARM_TRIGGERED);
        registerReceiver(timeTickReceiver, intentFilter);

        PreferenceUtils.getEditor(this).putBoolean("has_visit_weather_alarm", true).apply();

        // 统计点击
        try {
            AnalyseEventManager.getInstance().logEvent("我的|闹钟", "", "闹钟",
                    CommonStat.LOCTYPE_ALARM_LIST, "", CommonStat.OBJTYPE_ALARM, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads alarms in the background on every resume, including after returning from
     * SetAlarmActivity. It then refreshes the hint at once from the cached nextAlarm; before any
     * load has set that field it is null, so the hint is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAlarms(false);
        handler.sendEmptyMessage(MSG_REFRESH_NEXT_ALARM_TIME);
    }

    /**
     * 显示切换温馨提示
     */
    private void showWarningDialogIfNeeded() {
        // Proceeds only when a save has armed pendingWarning and the dialog has not been shown
        // yet. Both flags are updated before the preference check, so a user who chose never to be
        // reminded still uses up this single chance.
        if (!pendingWarning || warningShown) {
            return;
        }

        pendingWarning = false;
        warningShown = true;

        // 显示启动弹框与不再提示
        final SharedPreferences preferences = getSharedPreferences("sp_file_name",
                                                                   Context.MODE_PRIVATE);
        boolean neverRemindAgain = preferences.getBoolean("is_never_show_waring_dialog_again", false);
        if (!neverRemindAgain) {
            // The dialog is created once and reused; the isShowing check avoids a second show
            // while it is already open.
            if (warningDialog == null) {
                warningDialog = new SaveAlarmDialog(this,
                                                             this,
                                                             getString(R.string.important_waring),
                                                             getString(R.string.waring_content),
                                                             3,
                                                             getString(R.string.never_remind_again),
                                                             getString(R.string.ok));
                warningDialog.initViews();
                warningDialog.setOnDismissListener(this);
            }
            if (!warningDialog.isShowing()) {
                warningDialog.show();
            }
        }
    }

    /**
     * A null alarm hides the hint; otherwise the text is the alarm's time-until message built with
     * argument 1.
     */
    private void showNextAlarmHint(KuringAlarm nextAlarm) {
        if (nextAlarm != null) {
            alarmHintView.setVisibility(View.VISIBLE);
            alarmHintView.setText(nextAlarm.getTimeUntilNextAlarmMessage(1));
        } else {
            alarmHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches UI updates by msg.what. The three list cases share the same empty check: a null
     * or empty alarms field clears the adapter, hides the list and hint, shows the empty layout
     * and breaks before any next-alarm or warning work.
     */
    @Override
    protected final void handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_NEXT_ALARM_TIME:
                // Refresh next alarm time.
                showNextAlarmHint(nextAlarm);
                break;
            // After a load, rebuilds the adapter over the loaded list, recomputes the next alarm
            // from AlarmStore and may show the save warning.
            case MSG_GET_ALARM_LIST_SUC: {
                // Got alarm list. Show empty view if empty.
                if (alarms == null || alarms.isEmpty()) {
                    alarmHintView.setVisibility(View.GONE);
                    alarmListView.setAdapter(null);
                    alarmListView.setVisibility(View.GONE);
                    emptyAlarmLayout.setVisibility(View.VISIBLE);
                    break;
                }

                emptyAlarmLayout.setVisibility(View.GONE);
                alarmListView.setVisibility(View.VISIBLE);

                // Show next alarm hint.
				nextAlarm = AlarmStore.getNextAlarm();
                showNextAlarmHint(nextAlarm);

                adapter = new AlarmListAdapter(this, alarms, this);

                alarmListView.setAdapter(adapter);

                if (AlarmStore.shouldShowWarning()) {
                    showWarningDialogIfNeeded();
                }
                break;
            }
            case MSG_UPDATE_NEXT_ALARM: {
                // Recompute the next alarm and refresh the hint.
				nextAlarm = AlarmStore.getNextAlarm();
                showNextAlarmHint(nextAlarm);
                break;
            }
            // The row was already removed in onDeleteConfirmed, so this case only switches between
            // the list and the empty layout and may show the warning. It does not rebuild the
            // adapter.
            case MSG_DELETE_ALARM_SUC: {
                // Alarm deleted. Show empty view if no alarm is left.
                if (alarms == null || alarms.isEmpty()) {
                    alarmHintView.setVisibility(View.GONE);
                    alarmListView.setAdapter(null);
                    alarmListView.setVisibility(View.GONE);
                    emptyAlarmLayout.setVisibility(View.VISIBLE);
                    break;
                }

                emptyAlarmLayout.setVisibility(View.GONE);
                alarmListView.setVisibility(View.VISIBLE);
                if (AlarmStore.shouldShowWarning()) {
                    showWarningDialogIfNeeded();
                }
                break;
            }
            // Same work as the load case, except that it never shows the save warning.
            case MSG_GET_ALARM_LIST_SYS: {
                if (alarms == null || alarms.isEmpty()) {
                    alarmHintView.setVisibility(View.GONE);
                    alarmListView.setAdapter(null);
                    alarmListView.setVisibility(View.GONE);
                    emptyAlarmLayout.setVisibility(View.VISIBLE);
                    break;
                }

                emptyAlarmLayout.setVisibility(View.GONE);
                alarmListView.setVisibility(View.VISIBLE);
                adapter = new AlarmListAdapter(this, alarms, this);
                alarmListView.setAdapter(adapter);

				nextAlarm = AlarmStore.getNextAlarm();
                showNextAlarmHint(nextAlarm);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Load alarms.
     * 
     * @param forceReload
     *            reload by request
     */
    private void loadAlarms(boolean forceReload) {
        // Starts a fresh thread per call so loading stays off the UI thread. forceReload is passed
        // to LoadAlarmsTask unchanged; in this class it is true only from onReloadRequested.
        new Thread(new LoadAlarmsTask(this, forceReload)).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that was registered in onCreate.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        super.onDestroy();
    }

    /**
     * On click listener.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Adding starts SetAlarmActivity for a result so that a successful save can arm the
        // warning. The add statistic is logged right away, before the outcome of the save is
        // known.
        if (id == R.id.add_new_alarm) {
            startActivityForResult(new Intent(this, SetAlarmActivity.class), REQ_SAVE_OK);
            reportAlarmStat(true);
        } else if (id == R.id.mp_back) {
            // 点击返回，直接返回闹钟的主界面
            onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent extras) {
        // Only RESULT_OK for REQ_SAVE_OK arms the warning; the dialog itself is shown later from
        // handleMessage, not here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_SAVE_OK) {
            pendingWarning = true;
        }
        super.onActivityResult(requestCode, resultCode, extras);
    }

    /**
     * Opens the tapped alarm for editing. The position is bounds-checked against alarms, the
     * intent from AlarmIntentHelper is redirected to SetAlarmActivity, and a null intent opens
     * nothing. Editing is started without a result, so it cannot arm the warning.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (alarms == null || alarms.isEmpty()) {
            return;
        }

        if (position >= 0 && position < alarms.size()) {
            final KuringAlarm alarm = alarms.get(position);
            final Intent intent = AlarmIntentHelper.createIntent(this, alarm);
            if (intent != null) {
                intent.setClass(this, SetAlarmActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Returning true consumes the long press, so no item click follows; false is returned for an
     * empty list or an out-of-range position. The chosen alarm is kept in pendingDeleteAlarm for
     * onDeleteConfirmed. One DeleteAlarmDialog is created lazily and then reused.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (alarms == null || alarms.isEmpty()) {
            return false;
        }

        if (position >= 0 && position < alarms.size()) {
            // Get alarm from list.
            pendingDeleteAlarm = alarms.get(position);
            // Create dialog.
            if (deleteDialog == null) {
                deleteDialog = new DeleteAlarmDialog(this, this, getString(R.string.alarm_delete_hint_msg));
            }
            deleteDialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * On delete confirmed.
     */
    @Override
    public final void onDeleteConfirmed() {
        // Nothing to delete unless a long press chose an alarm.
        if (pendingDeleteAlarm == null) {
            return;
        }

        // Without a loaded list and adapter, the alarm is deleted from the database and the list
        // is reloaded in the background. Otherwise the row is removed in memory and the adapter is
        // notified, so it disappears at once, and then the database row is deleted.
        if (adapter == null || alarms == null) {
            AlarmDatabase.delete(pendingDeleteAlarm);
            loadAlarms(false);
        } else {
            alarms.remove(pendingDeleteAlarm);
            adapter.notifyDataSetChanged();
            AlarmDatabase.delete(pendingDeleteAlarm);
        }

        deleteDialog.dismiss();
        if (pendingDeleteAlarm != null) {
            AlarmController.refreshAlarmService();
        }

        // Cancel the alarm.
        AlarmController.cancelAlarm(pendingDeleteAlarm);

        // Remove from memory store.
        AlarmStore.removeAlarm(AlarmBundleConverter.convert(pendingDeleteAlarm));

        // Refresh all next alarm.
        nextAlarm = AlarmStore.getNextAlarm();
        // Publishes the recomputed next alarm to AlarmStore and shows it at once, before the
        // delete message is processed.
        AlarmStore.updateNextAlarm(nextAlarm);
        showNextAlarmHint(nextAlarm);
        // The handler then picks the list or the empty layout based on the now shorter alarms
        // list.
        handler.sendEmptyMessage(MSG_DELETE_ALARM_SUC);
        Toast.makeText(this, R.string.delete_alarm_success, Toast.LENGTH_SHORT).show();
        // Cleared only after every step above, since each of those steps reads it.
        pendingDeleteAlarm = null;

        reportAlarmStat(false);
    }

    @Override
    public void onDismiss(final DialogInterface arg0) {

    }

    @Override
    public final void onReloadRequested() {
        loadAlarms(true);
    }

    @Override
    public final void onNeverRemindAgain() {
        PreferenceUtils.getEditor(AlarmListActivity.this).putBoolean("is_never_show_waring_dialog_again", true).apply();
    }

    @Override
    public final void onWarningDismissed() {
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    /**
     * Sends one analytics event for an add or a delete: the last value is 44 for an add and 10 for
     * a delete. Any exception from the analytics call is printed and swallowed, so it does not
     * interrupt the user's action.
     */
    private static void reportAlarmStat(boolean isAdd) {
        // 统计新建/删除闹钟
        try {
            AnalyseEventManager.getInstance().logEvent(
                    "我的|闹钟",
                    "",
                    "闹钟",
                    CommonStat.LOCTYPE_ALARM_LIST,
                    "新建/删除闹钟",
                    CommonStat.OBJTYPE_ALARM,
                    isAdd ? "44"
                            : "10");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
