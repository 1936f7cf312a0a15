/*
 * Contract for the cover picker UI. The host initialises it with an adapter, forwards activity
 * results to it, reports upload success or failure to it, and registers callbacks that hear about
 * saved files and cover changes.
 */
package com.tencent.ilive.covercomponent_interface;

import android.content.Intent;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.uicomponent.UIOuter;
import org.json.JSONObject;

public interface CoverComponent extends UIOuter {
    void init(CoverComponentAdapter adapter);
    void setStoreFileTaskCallback(StoreFileTaskCallback storeFileTaskCallback);
    void setCoverSuccess(JSONObject param);
    void setCoverFailed();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void setOnCoverChangedListener(OnCoverChangedListener onCoverChangedListener);
    void setCoverInfo(CoverInfo coverInfo);
}
