package com.tencent.ilive.commonpages.room.basemodule;

import android.content.Context;
import android.widget.Toast;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.ilive.changevideoratecomponent_interface.ChangeVideoRateComponent;
import com.tencent.ilive.changevideoratecomponent_interface.model.VideoRateItemData;
import com.tencent.ilive.pages.room.bizmodule.RoomBizModule;
import com.tencent.ilivesdk.qualityreportservice_interface.QualityReportServiceInterface;

import java.util.ArrayList;

/**
 * The stream's definition levels: the list the change-rate panel shows, the level in use, and the
 * toasts that tell the anchor about it.
 */
public class BaseChangeVideoRateModule extends RoomBizModule {
    protected ChangeVideoRateComponent mChangeVideoRateComponent;
    protected final ArrayList<VideoRateItemData> mDataList = new ArrayList<>();
    protected VideoRateItemData mCurItem;
    /** True once the anchor picked a level by hand. */
    protected boolean userHasSelected;
    /** Null when the host registers no quality report service. */
    protected QualityReportServiceInterface qualityReportServiceInterface;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        qualityReportServiceInterface = getRoomEngine().getService(QualityReportServiceInterface.class);
    }

    @Override
    protected void onInflateComponent() {
        super.onInflateComponent();
        mChangeVideoRateComponent = getComponentFactory().getComponent(ChangeVideoRateComponent.class)
                .setRootView(getRootView())
                .build();
    }

    /** Hands the list and the panel's listener to the component; subclasses fill it in. */
    protected void initComponent() {
    }

    /** The item with the highest level, or the current one while the list is empty. */
    protected VideoRateItemData getHighLevelItem() {
        VideoRateItemData high = mCurItem;
        for (VideoRateItemData item : mDataList) {
            if (high == null || item.level > high.level) {
                high = item;
            }
        }
        return high;
    }

    /** The item with the lowest level, or the current one while the list is empty. */
    protected VideoRateItemData getLowLevelItem() {
        VideoRateItemData low = mCurItem;
        for (VideoRateItemData item : mDataList) {
            if (low == null || item.level < low.level) {
                low = item;
            }
        }
        return low;
    }

    /** A toast for the anchor; duration is a Toast length. */
    protected void showFormalToast(String msg, int duration) {
        ToastInterface toast = getLiveEngine().getService(ToastInterface.class);
        if (toast != null) {
            toast.showToast(msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

    /** A toast shown only in debug builds. */
    protected void showDebugToast(String msg) {
        AppGeneralInfoService info = getLiveEngine().getService(AppGeneralInfoService.class);
        if (info != null && info.isDebug()) {
            showFormalToast(msg, Toast.LENGTH_SHORT);
        }
    }
}
