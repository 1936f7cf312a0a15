/*
 * Holds a process-wide registry of Business objects keyed by their type, created lazily as a
 * singleton.
 */
package com.lanvenex.remotedevicehelp.sdk.enternal;

import com.lanvenex.transmissionsdk.api.model.Business;

import java.util.concurrent.ConcurrentHashMap;

public class RDSDKMgr {

    private ConcurrentHashMap<String, Business> businessMap = new ConcurrentHashMap<>();
    private volatile static RDSDKMgr s_Inst;

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share one
     * instance.
     */
    public static RDSDKMgr getInstance() {
        if (s_Inst == null) {
            synchronized (RDSDKMgr.class) {
                if (s_Inst == null) {
                    s_Inst = new RDSDKMgr();
                }
            }
        }
        return s_Inst;
    }

    public void register(Business business) {
        // A later registration with the same type replaces the earlier one; a null type throws, as
        // ConcurrentHashMap rejects null keys.
        businessMap.put(business.type, business);
    }

    /** Registers the business of the given type (the app's config source). */
    public void register(String type) {
        if (type != null) {
            Business business = new Business();
            business.type = type;
            register(business);
        }
    }

    public void dispose(String pkg) {


    }

}
