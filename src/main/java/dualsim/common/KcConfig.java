/*
 * Holds settings as public mutable fields with no logic of their own; every interval, expiry time
 * and retry count starts at -1 and both boolean flags start false until a caller assigns them.
 */
package dualsim.common;

public class KcConfig {
    public long phoneNumberSucInterval = -1;
    public long phoneNumberFailInterval = -1;
    public long kingCardCheckInterval = -1;
    public int kingCardCheckRetryTimes = -1;
    public int phoneNumberGetRetryTimes = -1;
    public long phoneNumberSucNotAdapterInterval = -1;
    public long clearNetworkChangeInterval = -1;
    public long manuallyLoginExpiredTime = -1;
    public boolean closeAutoClearCache = false;
    public boolean manualLoginFirst = false;
}
