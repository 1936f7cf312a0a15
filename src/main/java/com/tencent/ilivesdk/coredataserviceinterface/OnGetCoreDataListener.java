package com.tencent.ilivesdk.coredataserviceinterface;

import java.util.ArrayList;

/** Told each time the show's core data arrives. */
public interface OnGetCoreDataListener {
    void onGetCoreDataList(ArrayList<CoreDataServiceItem> coreDataList);
}
