/*
 * Groups the live, user and room accessors in one holder that cannot change after construction.
 * fromMgr takes them from the shared ServiceAccessorMgr, whose room level falls back to user and
 * user to live.
 */
package com.tencent.livesdk.servicefactory;

/** The accessors a component builder reads its services from. */
public class ServiceAccessorConfig {
    private final ServiceAccessor liveAccessor;
    private final ServiceAccessor userAccessor;
    private final ServiceAccessor roomAccessor;

    public ServiceAccessorConfig(ServiceAccessor liveAccessor, ServiceAccessor userAccessor, ServiceAccessor roomAccessor) {
        this.liveAccessor = liveAccessor;
        this.userAccessor = userAccessor;
        this.roomAccessor = roomAccessor;
    }

    /**
     * The three levels are read at the time of the call. The manager's accessors are final fields,
     * so this config keeps referring to the same objects.
     */
    public static ServiceAccessorConfig fromMgr() {
        ServiceAccessorMgr mgr = ServiceAccessorMgr.getInstance();
        return new ServiceAccessorConfig(mgr.getLiveAccessor(), mgr.getUserAccessor(), mgr.getRoomAccessor());
    }

    public ServiceAccessor getLiveAccessor() {
        return liveAccessor;
    }

    public ServiceAccessor getUserAccessor() {
        return userAccessor;
    }

    public ServiceAccessor getRoomAccessor() {
        return roomAccessor;
    }
}
