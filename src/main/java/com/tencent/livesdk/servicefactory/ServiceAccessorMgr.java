package com.tencent.livesdk.servicefactory;

/**
 * The three registry levels: live (app-wide), user (the logged-in account) and room (the current
 * room). Each level falls back to the one above it.
 */
public class ServiceAccessorMgr {
    private static volatile ServiceAccessorMgr instance;

    private final ServiceAccessor liveAccessor = new ServiceAccessor("live", null);
    private final ServiceAccessor userAccessor = new ServiceAccessor("user", liveAccessor);
    private final ServiceAccessor roomAccessor = new ServiceAccessor("room", userAccessor);

    public static ServiceAccessorMgr getInstance() {
        if (instance == null) {
            synchronized (ServiceAccessorMgr.class) {
                if (instance == null) {
                    instance = new ServiceAccessorMgr();
                }
            }
        }
        return instance;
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
