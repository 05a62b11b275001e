/*
 * Starting CoreService must schedule a JobScheduler job for KYJobSchedulerService, set a heartbeat
 * alarm, and get the stored no-disturb times into NoDisturbService. The times are saved through
 * CacheForEverHelper before the service starts. The test then binds NoDisturbService itself and
 * polls its AIDL interface until those times appear. The main looper is idled after each step
 * because Robolectric only runs service starts, binds and posted work when it is idled.
 */
package com.iflytek.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ipc.daemon.KYJobSchedulerService;
import com.iflytek.ipc.kyremoteservice.core.CoreService;
import com.iflytek.ipc.kyremoteservice.core.RepeatAlarmReceiver;
import com.iflytek.ipc.kyremoteservice.nodisturb.INoDisturbAidlInterface;
import com.iflytek.ipc.kyremoteservice.nodisturb.NoDisturbService;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The core service starts the others: it schedules the keep-alive job and the heartbeat, and binds
 * the no-disturb service, which then holds the stored no-disturb times.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    @Test
    public void coreServiceSchedulesJobAndHeartbeatAndBindsNoDisturb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before the start, so the core service can find start hour 22 and end minute 45 and
        // pass them on.
        CacheForEverHelper.savePhoneNoDisturb(new PhoneNoDisturb(null, 22, 30, 6, 45));

        app.startService(new Intent(app, CoreService.class));
        ShadowLooper.idleMainLooper();

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        // Exactly one pending job must exist, and it must target KYJobSchedulerService.
        assertEquals(1, jobs.size());
        assertEquals(KYJobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());

        ShadowAlarmManager.ScheduledAlarm heartbeat = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertNotNull(heartbeat);
        // The next alarm's PendingIntent must carry the heartbeat action of RepeatAlarmReceiver.
        assertEquals(RepeatAlarmReceiver.ACTION_HEARTBEAT, shadowOf(heartbeat.operation).getSavedIntent().getAction());

        // the bound manager hands the stored times to the service
        final INoDisturbAidlInterface[] bound = new INoDisturbAidlInterface[1];
        app.bindService(new Intent(app, NoDisturbService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = INoDisturbAidlInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling delivers onServiceConnected, which fills bound[0] before it is read.
        ShadowLooper.idleMainLooper();
        INoDisturbAidlInterface remote = bound[0];
        PhoneNoDisturb config = null;
        // The times reach the service asynchronously, so this polls for up to about 3 s (300
        // rounds of 10 ms) until start hour 22 is seen.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            config = remote.getNoDisturbConfig();
            if (config != null && config.mStartHour == 22) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(22, config.mStartHour);
        assertEquals(45, config.mEndMinute);
    }
}
