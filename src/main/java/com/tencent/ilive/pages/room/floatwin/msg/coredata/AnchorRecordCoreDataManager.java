/*
 * Collects the viewer count and the total like count for screen-recording mode and reports both as
 * strings to one caller listener. The constructor gets the core-data service and the float-heart
 * service from the current room engine. reqData registers this object for core-data callbacks,
 * requests the data and attaches a new float-heart listener; stopReqData removes both listeners.
 * The stored like total only grows, because each source replaces it only with a larger value.
 * Every callback reports the latest viewer string together with that total.
 */
package com.tencent.ilive.pages.room.floatwin.msg.coredata;

import com.tencent.falco.utils.StringUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceInterface;
import com.tencent.ilivesdk.coredataserviceinterface.CoreDataServiceItem;
import com.tencent.ilivesdk.floatheartservice_interface.FloatHeartServiceInterface;
import com.tencent.ilivesdk.floatheartservice_interface.model.FloatHeartMessage;

import java.util.ArrayList;

/**
 * 录屏模式下请求观众人数和点赞总数
 */
public class AnchorRecordCoreDataManager implements com.tencent.ilivesdk.coredataserviceinterface.OnGetCoreDataListener {


    /**
     * Both services stay null when there is no user engine or current room engine, and every later
     * method then skips the calls on them.
     */
    public AnchorRecordCoreDataManager() {
        if (BizEngineMgr.getInstance().getUserEngine() != null && BizEngineMgr.getInstance()
                .getUserEngine().getCurrentRoomEngine() != null) {
            coreDataServiceInterface = BizEngineMgr.getInstance().getUserEngine()
                    .getCurrentRoomEngine().getService(CoreDataServiceInterface.class);
            roomLikeServiceInterface = BizEngineMgr.getInstance().getUserEngine()
                    .getCurrentRoomEngine().getService(FloatHeartServiceInterface.class);
        }
    }

    /**
     * Safe to repeat for the float-heart side, because the previous listener is removed before a
     * new one is created, so only one stays registered. The core-data listener is added again on
     * each call.
     */
    public void reqData(final OnGetCoreDataListener listener) {
        onGetCoreDataListener = listener;
        if (coreDataServiceInterface != null) {
            coreDataServiceInterface.addOnGetCoreDataListener(this);
            coreDataServiceInterface.getCoreData();
        }
        if (roomLikeServiceInterface != null) {
            if (floatHeartListener != null) {
                roomLikeServiceInterface.removeOnReceiveFloatHeartListener(floatHeartListener);
            }
            // The anonymous listener reports to the `listener` argument captured here, not to the
            // field, so a later reqData with another listener takes effect on this side only
            // because this object is replaced.
            floatHeartListener = new FloatHeartServiceInterface.OnReceiveFloatHeartListener() {
                @Override
                public void onReceiveRoomLikePush(String s, int i) {
                }

                @Override
                public void onGetRoomLikeTotalCount(long counts) {
                    // Keeps the larger value: with 1200 stored, a push of 900 leaves 1200, and
                    // 1200 is still reported again.
                    if (counts > curTotalRoomLike) {
                        curTotalRoomLike = counts;
                    }
                    if (listener != null) {
                        // curUVNum is "" until a core-data list with a type 2 item has arrived.
                        listener.onGetCoreData(curUVNum, StringUtil.tenTh2wan(curTotalRoomLike));
                    }
                }

                @Override
                public void onFloatHeartReceive(ArrayList<FloatHeartMessage> messages) {

                }
            };
            roomLikeServiceInterface.addOnReceiveFloatHeartListener(floatHeartListener);
        }
    }

    private FloatHeartServiceInterface.OnReceiveFloatHeartListener floatHeartListener;
    private OnGetCoreDataListener onGetCoreDataListener;
    private CoreDataServiceInterface coreDataServiceInterface;
    private FloatHeartServiceInterface roomLikeServiceInterface;
    /**
     * Formatted viewer count, kept between callbacks so that each report from either source can
     * pair it with the like total.
     */
    private String curUVNum = "";
    /**
     * Largest like total seen from either source, held as a raw number and formatted only when it
     * is reported.
     */
    private long curTotalRoomLike = 0;

    @Override
    public void onGetCoreDataList(ArrayList<CoreDataServiceItem> coreDataList) {
        // A later type 2 item overwrites an earlier one in the same list, while type 4 items can
        // only raise the total.
        for (CoreDataServiceItem item : coreDataList) {
            // 类型 2 为观众人数，类型 4 为点赞总数
            if (item.itemType == 2) {
                curUVNum = StringUtil.tenTh2wan(item.itemValue);
            }
            if (item.itemType == 4
                    && item.itemValue > curTotalRoomLike) {
                curTotalRoomLike = item.itemValue;
            }
        }
        if (onGetCoreDataListener != null) {
            onGetCoreDataListener.onGetCoreData(curUVNum, StringUtil.tenTh2wan(curTotalRoomLike));
        }
    }

    /**
     * Removes the core data listener and the float heart listener.
     */
    public void stopReqData() {
        if (coreDataServiceInterface != null) {
            coreDataServiceInterface.removeOnGetCoreDataListener(this);
        }
        if (roomLikeServiceInterface != null && floatHeartListener != null) {
            roomLikeServiceInterface.removeOnReceiveFloatHeartListener(floatHeartListener);
        }
        // Cleared so that the next reqData has no stale listener to remove.
        floatHeartListener = null;
    }


    /**
     * Both values arrive already formatted by StringUtil.tenTh2wan.
     */
    public interface OnGetCoreDataListener {
        public void onGetCoreData(String uvNum, String totalRoomLike);
    }
}
