/*
 * Extends SettingsOld with a reminder-time list, an at-home flag and its timestamp, each exposed
 * through a plain getter and setter pair.
 */
package com.norbetro.loock.model;

import java.util.List;

public class SensorSettings extends SettingsOld {
    private List<Remind_time> remind_time;
    private int at_home;
    /**
     * Stored apart from at_home, so the flag and its time are changed by separate setter calls and
     * can disagree if only one is set.
     */
    private long at_home_time;
    private Geo geo;
    private Inet inet;

    public int getAt_home() {
        return at_home;
    }

    public void setAt_home(int at_home) {
        this.at_home = at_home;
    }

    public long getAt_home_time() {
        return at_home_time;
    }

    public void setAt_home_time(long at_home_time) {
        this.at_home_time = at_home_time;
    }

    public List<Remind_time> getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(List<Remind_time> remind_time) {
        this.remind_time = remind_time;
    }
}
