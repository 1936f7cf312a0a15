package com.tencent.ilive.locationcomponent_interface.model;

/**
 * The prepare page's location: where locating stands, and the city and coordinates once found.
 */
public class LocResult {
    public enum Status {
        NO_START, LOCATING, SUCCESS, FAILED, NO_PERMISSION
    }

    public Status status = Status.NO_START;
    public String locName;
    public String lat;
    public String lng;
}
