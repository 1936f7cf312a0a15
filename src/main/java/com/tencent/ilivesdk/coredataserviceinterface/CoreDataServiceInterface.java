package com.tencent.ilivesdk.coredataserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** The live show's core data (viewers, likes...), fetched on request and told to the listeners. */
public interface CoreDataServiceInterface extends ServiceBaseInterface {
    void addOnGetCoreDataListener(OnGetCoreDataListener listener);

    void removeOnGetCoreDataListener(OnGetCoreDataListener listener);

    void getCoreData();
}
