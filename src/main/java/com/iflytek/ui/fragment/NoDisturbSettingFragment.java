/*
 * Edits the app-wide do-not-disturb settings: an on/off switch, a repeat-caller switch, start and
 * end times, and a white list of contacts shown as list rows under a settings header. Every change
 * writes into the shared PhoneNoDisturb object, stores it back through
 * MyApplication.setPhoneNoDisturb and pushes it to PlayerService when that service exists.
 * createView keeps a snapshot of the settings as they were on entry, so onDestroy can log whether
 * anything changed. Contacts are picked in another activity; a non-empty result is sorted through
 * CacheForEverHelper.runAsync and applied when mHandler delivers message 3.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.control.dialog.OnTimePickListener;
import com.iflytek.control.dialog.TimePickDialog;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.SelectSilenceContactActivity;
import com.iflytek.ui.fragment.adapter.NoDisturbContactAdapter;
import com.iflytek.ui.fragment.adapter.OnRemoveKeyListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;
import com.iflytek.utility.SingleNumContactInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NoDisturbSettingFragment extends BaseFragment implements OnClickListener, OnRemoveKeyListener {

    /**
     * Settings object taken from MyApplication; handlers change its fields in place and then store
     * it back.
     */
    PhoneNoDisturb mPhoneNoDisturb;
    private ListView mContactLv;
    private NoDisturbContactAdapter mAdapter;
    private ImageView mEnableSwitch;
    private ImageView mRepeatSwitch;
    private View mStartTimeLayout;
    private View mEndTimeLayout;
    private View mSelectContact;
    private TimePickDialog mStartPickDlg;
    private TimePickDialog mEndPickDlg;
    /**
     * Set to false just before the contact picker opens. onActivityResult runs before onResume, so
     * an OK result sets it back to true and onResume skips its reload. A cancelled picker leaves
     * it false, and onResume then reloads the white map from the app.
     */
    private boolean mUpdateOnResume = true;
    /**
     * Picker result keyed by Integer; the ascending key order becomes the white-list order.
     */
    HashMap<Integer, SingleNumContactInfo> mSelMap;
    /**
     * Stores the new start time, shows it, pushes the settings, and logs event "5" with the time
     * in the start slot.
     */
    private OnTimePickListener mStartTimeSetListener = new OnTimePickListener() {
        @Override
        public void onTimeSet(int hour, int minute) {
            mPhoneNoDisturb.mStartHour = hour;
            mPhoneNoDisturb.mStartMinute = minute;
            String time = formatTimeStr(mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute);
            mSTimeTv.setText(time);
            PlayerService service = MyApplication.getInstance().getPlayerService();
            if (service != null) {
                service.setNoDisturb(mPhoneNoDisturb);
            }
            MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
            StatHelper.getInstance().logNoDisturbEvent("5", time, null,
                    null, null);
        }
    };
    /**
     * Same steps as the start listener, but the time goes into the end slot of the log call.
     */
    private OnTimePickListener mEndTimeSetListener = new OnTimePickListener() {
        @Override
        public void onTimeSet(int hour, int minute) {
            mPhoneNoDisturb.mEndHour = hour;
            mPhoneNoDisturb.mEndMinute = minute;
            String time = formatTimeStr(mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute);
            mETimeTv.setText(time);
            PlayerService service = MyApplication.getInstance().getPlayerService();
            if (service != null) {
                service.setNoDisturb(mPhoneNoDisturb);
            }
            MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
            StatHelper.getInstance().logNoDisturbEvent("5", null, time,
                    null, null);
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This value is dereferenced right away, so getPhoneNoDisturb must not return null at this
        // point.
        mPhoneNoDisturb = MyApplication.getInstance().getPhoneNoDisturb();
        // Snapshot of the settings on entry; onDestroy compares it with isSame to decide which
        // outcome to log.
        mHistoryPhoneNoDisturb = new PhoneNoDisturb(null, mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute,
                mPhoneNoDisturb.mEndHour,
                mPhoneNoDisturb.mEndMinute);
        mHistoryPhoneNoDisturb.setWhiteMap(mPhoneNoDisturb.mWhiteMap);
        mHistoryPhoneNoDisturb.mWorking = mPhoneNoDisturb.mWorking;
        mHistoryPhoneNoDisturb.mRepeatEnable = mPhoneNoDisturb.mRepeatEnable;
        View view = inflater.inflate(R.layout.only_listview, null, false);
        mContactLv = (ListView) view.findViewById(R.id.list_view);
        View nodisturbView = inflater.inflate(R.layout.nodisturbsettings, null, false);
        // The header is added before setAdapter, as older ListView versions require.
        mContactLv.addHeaderView(nodisturbView);
        // Passing this as the listener means removing a row from the adapter calls onRemoveKey.
        mAdapter = new NoDisturbContactAdapter(mPhoneNoDisturb.mWhiteMap, mActivity, this);
        mContactLv.setAdapter(mAdapter);

        mEnableSwitch = (ImageView) nodisturbView.findViewById(R.id.work_switch);
        mRepeatSwitch = (ImageView) nodisturbView.findViewById(R.id.repeat_switch);
        mSTimeTv = (TextView) nodisturbView.findViewById(R.id.starttime_tv);
        mETimeTv = (TextView) nodisturbView.findViewById(R.id.endtime_tv);

        mStartTimeLayout = nodisturbView.findViewById(R.id.starttime_area);
        mEndTimeLayout = nodisturbView.findViewById(R.id.endtime_area);
        mSelectContact = nodisturbView.findViewById(R.id.sel_contact);
        MultiLineTextView text_tv = (MultiLineTextView) nodisturbView.findViewById(R.id.repeat_desc);
        // The text explains the repeat switch: once it is enabled, a second call from the same
        // caller within three minutes is not muted.
        text_tv.setMultiLinesText("启用后，相同来电者在三分钟内的第二个来电不会被设为静音。", -1, false, false);

        mEnableSwitch.setOnClickListener(this);
        mRepeatSwitch.setOnClickListener(this);
        mStartTimeLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        mSelectContact.setOnClickListener(this);

        initTimeView();
        // Dark time text means the feature is on and grey means it is off; onWorkSwitch keeps the
        // same pairing.
        if (mPhoneNoDisturb.mWorking) {
            mEnableSwitch.setImageResource(R.drawable.handset_open);
            mETimeTv.setTextColor(Color.parseColor("#333333"));
            mSTimeTv.setTextColor(Color.parseColor("#333333"));
        } else {
            mEnableSwitch.setImageResource(R.drawable.handset_close);
            mETimeTv.setTextColor(Color.parseColor("#999999"));
            mSTimeTv.setTextColor(Color.parseColor("#999999"));
        }
        if (mPhoneNoDisturb.mRepeatEnable) {
            mRepeatSwitch.setImageResource(R.drawable.handset_open);
        } else {
            mRepeatSwitch.setImageResource(R.drawable.handset_close);
        }

        if (mPhoneNoDisturb.mWorking) {
            int selSize = 0;
            if (mPhoneNoDisturb.mWhiteMap != null) {
                selSize = mPhoneNoDisturb.mWhiteMap.size();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload runs only after a picker visit that produced no OK result, as traced at
        // mUpdateOnResume. If the app has no settings or no white map, the adapter keeps its
        // current data.
        if (!mUpdateOnResume) {
            mUpdateOnResume = true;
            mPhoneNoDisturb = MyApplication.getInstance().getPhoneNoDisturb();
            if (mPhoneNoDisturb == null || mPhoneNoDisturb.mWhiteMap == null) {
                return;
            }
            mAdapter.setWhiteMap(mPhoneNoDisturb.mWhiteMap);
        }

    }
    TextView mSTimeTv;
    TextView mETimeTv;

    private void initTimeView() {
        mSTimeTv.setText(formatTimeStr(mPhoneNoDisturb.mStartHour, mPhoneNoDisturb.mStartMinute));
        mETimeTv.setText(formatTimeStr(mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute));
    }

    /**
     * Pads each part to two digits: (7, 5) gives "07:05" and (13, 45) gives "13:45".
     */
    final String formatTimeStr(int hour, int minute) {
        String prex = "";
        if (hour < 10)
            prex = "0";
        String hs = prex + String.valueOf(hour);
        prex = "";
        if (minute < 10)
            prex = "0";
        String ms = prex + String.valueOf(minute);
        String time;
        time = hs + ":" + ms;
        return time;
    }

    @Override
    public void onClick(View v) {
        // The time dialogs open only while the feature is on, so the times cannot be edited while
        // it is off.
        if (v == mStartTimeLayout) {
            if (mPhoneNoDisturb.mWorking) {
                mStartPickDlg = new TimePickDialog(mActivity, mStartTimeSetListener, mPhoneNoDisturb.mStartHour,
                        mPhoneNoDisturb.mStartMinute);
                mStartPickDlg.show();
            }
        } else if (v == mEndTimeLayout) {
            if (mPhoneNoDisturb.mWorking) {
                mEndPickDlg = new TimePickDialog(mActivity, mEndTimeSetListener, mPhoneNoDisturb.mEndHour, mPhoneNoDisturb.mEndMinute);
                mEndPickDlg.show();
            }
        } else if (v == mSelectContact) {
            mUpdateOnResume = false;
            Intent intent = new Intent(mActivity, SelectSilenceContactActivity.class);
            startActivityForResult(intent, 100);
        } else if (v == mEnableSwitch) {
            // When the feature is about to turn on while the phone ringer is silent, a confirm
            // dialog appears first. OK, Cancel and dismissing with back all end in onWorkSwitch;
            // OK also opens the system settings screen.
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Service.AUDIO_SERVICE);
            if (!mPhoneNoDisturb.mWorking && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                ConfirmDialog3 dialog = new ConfirmDialog3(mActivity, "提示信息",
                        "当前手机处于静音模式，所有来电都为静音，建议开启响铃状态", "确定", "取消", false);
                dialog.setListener(new ConfirmListener() {
                    @Override
                    public void onClickOk() {
                        onWorkSwitch();
                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickCancel() {
                        // showWarning runs before onWorkSwitch while mWorking is still false, so
                        // its early return does not fire and the warning can appear as the feature
                        // turns on.
                        showWarning();
                        onWorkSwitch();
                    }

                });

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showWarning();
                        onWorkSwitch();
                    }
                });
                dialog.show();

            } else {
                // On this path, if the feature is being turned off, mWorking is still true, so
                // showWarning returns without showing anything.
                showWarning();
                onWorkSwitch();
            }

        } else if (v == mRepeatSwitch) {
            onTimeSwitch();
        }
    }

    /**
     * Flips mWorking, restyles the switch and time text, and unregisters or registers the SMS
     * observer. It logs "7" when turning off and "2" when turning on, then stores and pushes the
     * settings.
     */
    final void onWorkSwitch() {
        if (mPhoneNoDisturb.mWorking) {
            mPhoneNoDisturb.mWorking = false;
            mEnableSwitch.setImageResource(R.drawable.handset_close);
            mETimeTv.setTextColor(Color.parseColor("#999999"));
            mSTimeTv.setTextColor(Color.parseColor("#999999"));
            MyApplication app = MyApplication.getInstance();
            // Unregistering happens only when the shared observer exists, and the registered flag
            // is cleared with it.
            if (MyApplication.smsObserver != null) {
                app.getContentResolver().unregisterContentObserver(
                        MyApplication.smsObserver);
                app.smsObserverRegistered = false;
            }
            StatHelper.getInstance().logNoDisturbEvent("7", null, null,
                    null, null);
        } else {
            mPhoneNoDisturb.mWorking = true;
            mEnableSwitch.setImageResource(R.drawable.handset_open);
            mETimeTv.setTextColor(Color.parseColor("#333333"));
            mSTimeTv.setTextColor(Color.parseColor("#333333"));
            MyApplication.getInstance().registerSmsObserver();
            StatHelper.getInstance().logNoDisturbEvent("2", null, null,
                    null, null);
        }
        MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
        PlayerService service = MyApplication.getInstance().getPlayerService();
        if (service != null) {
            service.setNoDisturb(mPhoneNoDisturb);
        }
    }

    private PhoneNoDisturb mHistoryPhoneNoDisturb;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs event "6" with outcome "1" if nothing changed since entry, "2" plus the white-list
        // size and times if the feature is on, and "3" if it is off.
        if (mPhoneNoDisturb.isSame(mHistoryPhoneNoDisturb)) {
            StatHelper.getInstance().logNoDisturbEvent("6", null,
                    null, null, "1");
        } else if (mPhoneNoDisturb.mWorking) {
            StatHelper.getInstance().logNoDisturbEvent("6", null,
                    null, getWhiteNumberAndTime(), "2");
        } else if (!mPhoneNoDisturb.mWorking) {
            StatHelper.getInstance().logNoDisturbEvent("6", null,
                    null, null, "3");
        }
    }

    /**
     * Builds the count, two spaces, then start|end. Three contacts from 22:00 to 07:30 give "3
     * 22:00|07:30"; with no map the result starts with the two spaces.
     */
    private String getWhiteNumberAndTime() {
        String time = "";
        if (mPhoneNoDisturb != null) {
            if (mPhoneNoDisturb.mWhiteMap != null) {
                time += mPhoneNoDisturb.mWhiteMap.size();
            }
            time += "  ";
            time += formatTimeStr(mPhoneNoDisturb.mStartHour,
                    mPhoneNoDisturb.mStartMinute)
                    + "|"
                    + formatTimeStr(mPhoneNoDisturb.mEndHour,
                            mPhoneNoDisturb.mEndMinute);
        }
        return time;
    }

    /**
     * Flips the repeat-caller flag and its icon, logs "11" for off and "10" for on, then stores
     * and pushes the settings.
     */
    private void onTimeSwitch() {
        if (mPhoneNoDisturb.mRepeatEnable) {
            mPhoneNoDisturb.mRepeatEnable = false;
            StatHelper.getInstance().logNoDisturbEvent("11", null,
                    null, null, null);
            mRepeatSwitch.setImageResource(R.drawable.handset_close);
        } else {
            mPhoneNoDisturb.mRepeatEnable = true;
            mRepeatSwitch.setImageResource(R.drawable.handset_open);
            StatHelper.getInstance().logNoDisturbEvent("10", null,
                    null, null, null);
        }
        MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
        PlayerService service = MyApplication.getInstance().getPlayerService();
        if (service != null) {
            service.setNoDisturb(mPhoneNoDisturb);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Message 3 is sent by mSortWhiteList after it rebuilds the white map; this applies the
        // new map to the app, the service and the list.
        switch (msg.what) {
        case 3:
            MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
            PlayerService service = MyApplication.getInstance()
                    .getPlayerService();
            if (service != null) {
                service.setNoDisturb(mPhoneNoDisturb);
            }
            mAdapter.setWhiteMap(mPhoneNoDisturb.mWhiteMap);
            break;
        default:
            break;
        }
    }

    /**
     * Sorts the picker keys in ascending order and inserts number-to-name pairs into a
     * LinkedHashMap, so the white map follows key order. For keys {5, 2}, the contact under key 2
     * comes first. If the same number appears twice, it keeps its first position and takes the
     * later name.
     */
    private Runnable mSortWhiteList = new Runnable() {

        @Override
        public void run() {
            if (mSelMap != null) {
                List<Integer> sortKeys = new ArrayList<Integer>(
                        mSelMap.keySet());
                Collections.sort(sortKeys);
                LinkedHashMap<String, String> contactsMap = new LinkedHashMap<String, String>();
                for (Integer i : sortKeys) {
                    SingleNumContactInfo info = mSelMap.get(i);
                    contactsMap.put(info.mNumber, info.mName);
                }
                // The existing map is cleared and refilled rather than replaced, so the object
                // held by the settings is kept.
                mPhoneNoDisturb.mWhiteMap.clear();
                mPhoneNoDisturb.mWhiteMap.putAll(contactsMap);
                mHandler.sendEmptyMessage(3);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing data does nothing here; the onResume reload covers that
        // case.
        if (resultCode == Activity.RESULT_OK && data != null) {
            mSelMap = (HashMap<Integer, SingleNumContactInfo>) data
                    .getSerializableExtra("WHITE_LIST");

            // Sorting starts only while the flag is still false, and the flag is set to true
            // first, so onResume will not reload over the result.
            if (mSelMap != null && mSelMap.size() > 0) {
                if (!mUpdateOnResume) {
                    mUpdateOnResume = true;
                    CacheForEverHelper.runAsync(mSortWhiteList);
                }
            } else {
                mPhoneNoDisturb.mWhiteMap.clear();
                MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
                PlayerService service = MyApplication.getInstance()
                        .getPlayerService();
                if (service != null) {
                    service.setNoDisturb(mPhoneNoDisturb);
                }
                mAdapter.setWhiteMap(null);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRemoveKey(String key) {
        // Changes the local map, then pushes it to the app and the service.
        mPhoneNoDisturb.mWhiteMap.remove(key);
        MyApplication.getInstance().setPhoneNoDisturb(mPhoneNoDisturb);
        PlayerService service = MyApplication.getInstance().getPlayerService();
        if (service != null) {
            service.setNoDisturb(mPhoneNoDisturb);
        }
        StatHelper.getInstance().logNoDisturbEvent("4", null, null,
                null, null);
    }

    /**
     * Shows a usage warning only while the feature is off, and only if the user has not picked the
     * "do not remind again" button. That button's cancel callback saves never_show_again in the
     * private preferences file nodisturb_log_file.
     */
    final void showWarning() {
        if (mPhoneNoDisturb != null && mPhoneNoDisturb.mWorking) {
            return;
        }
        final SharedPreferences prefs = mActivity.getSharedPreferences("nodisturb_log_file", 0);
        if (!prefs.getBoolean("never_show_again", false)) {
            ConfirmDialog3 dlg = new ConfirmDialog3(mActivity, "提示信息", getString(R.string.nodisturb_use_warning), "确定",
                    "不再提醒", false);
            dlg.setListener(new ConfirmListener() {

                @Override
                public void onClickOk() {
                }

                @Override
                public void onClickCancel() {
                    prefs.edit().putBoolean("never_show_again", true).commit();
                }

            });
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dlg.show();
        }
    }

}
