/*
 * Holds one scheduled alarm: its id, trigger time, mode, owning module name and payload Bundle,
 * all copied from an AlarmDataParams at construction. Equality and hashing use the id, mode,
 * module name and trigger time but not the Bundle, so alarms with different payloads can compare
 * equal.
 */
package com.iflytek.base.newalarm.entities;

import android.os.Bundle;

import com.iflytek.base.newalarm.TimeFormatter;

import java.io.Serializable;

public class AlarmData implements Serializable {
    private Bundle mAlarmData;
    public int mAlarmId;
    private int mAlarmMode = 2;
    private String mAlarmModuleName;
    private long mAlarmTriggerTime;

    public AlarmData(AlarmDataParams alarmDataParams) {
        this.mAlarmId = alarmDataParams.alarmId;
        // The Bundle reference is kept as given, so later changes made by the caller show through
        // getAlarmBundle.
        this.mAlarmData = alarmDataParams.data;
        this.mAlarmTriggerTime = alarmDataParams.triggerTime;
        this.mAlarmMode = alarmDataParams.mode;
        this.mAlarmModuleName = alarmDataParams.moduleName;
    }

    public String getAlarmModuleName() {
        return this.mAlarmModuleName;
    }

    public Bundle getAlarmBundle() {
        return this.mAlarmData;
    }

    public int getAlarmMode() {
        return this.mAlarmMode;
    }

    public long getAlarmTriggerTime() {
        return this.mAlarmTriggerTime;
    }

    public int getAlarmId() {
        return this.mAlarmId;
    }

    private String convertTimeToDate(long j) {
        return TimeFormatter.format(j);
    }

    @Override // java.lang.Object
    public String toString() {
        // The trigger time is rendered through TimeFormatter rather than printed as raw
        // milliseconds.
        return "AlarmData{mAlarmModuleName='" + this.mAlarmModuleName + "', mAlarmData=" + this.mAlarmData + ", mAlarmTriggerTime=" + convertTimeToDate(this.mAlarmTriggerTime) + ", mAlarmMode=" + this.mAlarmMode + ", mAlarmId=" + this.mAlarmId + '}';
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Example: id 1, mode 2, a null module name and time 0 give ((1+31)*31+2)*31 = 30814, then
        // 30814*31 = 955234.
        int i2 = (((this.mAlarmId + 31) * 31) + this.mAlarmMode) * 31;
        String str = this.mAlarmModuleName;
        // The long trigger time is folded into an int by XORing its high and low 32 bits.
        return ((i2 + (str == null ? 0 : str.hashCode())) * 31) + ((int) (this.mAlarmTriggerTime ^ (this.mAlarmTriggerTime >>> 32)));
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AlarmData alarmData = (AlarmData) obj;
        if (this.mAlarmId != alarmData.mAlarmId || this.mAlarmMode != alarmData.mAlarmMode) {
            return false;
        }
        String str = this.mAlarmModuleName;
        // Null module names match only each other.
        if (str == null) {
            if (alarmData.mAlarmModuleName != null) {
                return false;
            }
        } else if (!str.equals(alarmData.mAlarmModuleName)) {
            return false;
        }
        return this.mAlarmTriggerTime == alarmData.mAlarmTriggerTime;
    }
}
