package com.tencent.base.os.clock;

/**
 * A clock on the system AlarmManager (wakes the device); AlarmClockService starts it. Its
 * broadcast action is its name.
 */
public class AlarmClock extends Clock {
    private final String mName;

    public AlarmClock(String name, long interval, OnClockListener listener) {
        super(interval, listener);
        mName = name;
    }

    public String getNamePrefix() {
        return mName;
    }

    @Override
    public void setInterval(long interval) {
        super.setInterval(interval);
        if (AlarmClockService.isSet(this)) {
            AlarmClockService.set(this);
        }
    }

    @Override
    public void cancel() {
        AlarmClockService.cancel(this);
    }

    boolean onAlarm() {
        return notifyArrived();
    }
}
