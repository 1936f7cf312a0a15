package com.tencent.ilive.supervisionhistorycomponent_interface.model;

/** A banned or kicked-out user in the supervision history, with the punishment's end time. */
public class PunishedPerson {
    public long uid;
    public String nick;
    public String headUrl;
    public String headKey;
    public long endTime;
}
