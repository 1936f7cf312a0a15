/*
 * Provides two independent static requests about an anchor's video quality levels.
 * changeAnchorGear sends the old and new level through a named tRPC call and reports the server's
 * ret value. chooseAnchorGear sends device and bandwidth figures through a numbered channel send
 * and turns the reply into a suggested level plus a list of GearInfo. The class keeps no state
 * between calls. Both methods return without ever calling the listener when the adapter, its
 * channel or its logger is null.
 */
package com.tencent.ilivesdk.basemediaservice.logic;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.basemediaservice.interfaces.BaseMediaServiceAdapter;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChangeReq;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChangeRsp;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChooseReq;
import com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano.AnchorGearChooseRsp;

import java.util.ArrayList;
import java.util.List;

public class ChangeVideoRateDataServer {

    private final static String TAG = "VideoRateDataServer";

    public interface ChooseAnchorGearListener {
        void onCompleted(int sugLevel, List<GearInfo> gearInfoList);
    }

    /**
     * When a reply is decoded, each entry overwrites both defaults. The values 1 and 2 survive
     * only in a GearInfo made elsewhere. The fields are package-private, so only this package can
     * read them.
     */
    public static class GearInfo {
        int level = 1;
        int bitrate = 2;
    }

    /**
     * Each field is copied one-to-one into AnchorGearChooseReq with no checks, so unset fields are
     * sent as 0.
     */
    public static class ChooseAnchorGearParam {
        public long anchorId;
        public int pixelsX; // 视频像素 X轴
        public int pixelsY; // 视频像素 Y轴
        public int cpuCore; // cpu 核数
        public int cpuFreq; // 主频
        public int mem; // 总内存
        public int disk; // 可用磁盘
        public int uploadBandwidth; // 上行带宽
        public int downloadBandwidth;
    }

    public interface ChangeAnchorGearListener {
        void onCompleted(int result, String msg);
    }

    public static void changeAnchorGear(final BaseMediaServiceAdapter adapter, long anchorId,
                                        long roomId, int oldLevel, int newLevel, final ChangeAnchorGearListener listener) {

        // Returning here skips the listener entirely, so callers relying on onCompleted must
        // handle adapter being null themselves.
        if (adapter == null || adapter.getChannel() == null || adapter.getLogger() == null) {
            Log.e(TAG, "changeAnchorGearChange is adapter is null.");
            return;
        }

        AnchorGearChangeReq req = new AnchorGearChangeReq();
        req.anchorId = anchorId;
        req.roomId = roomId;
        req.oldLevel = oldLevel;
        req.newLevel = newLevel;
        byte[] data = MessageNano.toByteArray(req);
        // The call is routed by this service method name rather than by numeric command. The
        // callback below runs when the reply arrives, after this method has already returned.
        adapter.getChannel().sendWithTRpc("ilive-ilive_stream_control-ilive_stream_control-AnchorGearChange", data, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                // A null reply is logged and dropped, and the listener is not called in this case.
                if (data == null) {
                    adapter.getLogger().e(TAG, "fetchGearInfo data = null");
                    return;
                }
                try {
                    AnchorGearChangeRsp rsp = AnchorGearChangeRsp.parseFrom(data);
                    if (listener != null) {
                        // The server's ret is forwarded unchanged, with the fixed text "response
                        // OK!" even when ret is nonzero. Callers must therefore judge success by
                        // the number, not the message.
                        listener.onCompleted(rsp.ret, "response OK!");
                    }
                } catch (Exception e1) {
                    adapter.getLogger().printStackTrace(e1);
                    if (listener != null) {
                        // A parse failure is reported as -1. Unlike the error path below, the code
                        // is fixed here and does not come from the channel.
                        listener.onCompleted(-1, "pb rsp InvalidProtocolBufferNanoException");
                    }
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                adapter.getLogger().e(TAG, "error code:" + errCode, " msg:" + errMsg + " isTimeout:" + isTimeout);
                if (listener != null) {
                    // The channel's errCode is forwarded as the result, so a transport error can
                    // reach the listener with any value the channel uses.
                    listener.onCompleted(errCode, errMsg);
                }
            }
        });
    }

    public static void chooseAnchorGear(final BaseMediaServiceAdapter adapter,
                                        ChooseAnchorGearParam param,
                                        final ChooseAnchorGearListener listener) {

        if (adapter == null || adapter.getChannel() == null || adapter.getLogger() == null) {
            Log.e(TAG, "chooseAnchorGear is adapter is null.");
            return;
        }

        // A null param is logged and the listener is not called, matching the adapter check above.
        if (param == null) {
            adapter.getLogger().e(TAG, "param is null");
            return;
        }

        AnchorGearChooseReq req = new AnchorGearChooseReq();
        req.anchorId = param.anchorId;
        req.pixelsX = param.pixelsX;
        req.pixelsY = param.pixelsY;
        req.cpuCore = param.cpuCore;
        req.cpuFreq = param.cpuFreq;
        req.mem = param.mem;
        req.disk = param.disk;
        req.uploadBandwidth = param.uploadBandwidth;
        req.downloadBandwidth = param.downloadBandwidth;
        byte[] data = MessageNano.toByteArray(req);
        // Unlike changeAnchorGear, this request goes through send with the numeric arguments 1 and
        // 1 rather than through sendWithTRpc.
        adapter.getChannel().send(1, 1, data, new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                try {
                    AnchorGearChooseRsp rsp = AnchorGearChooseRsp.parseFrom(data);
                    List<GearInfo> gearInfoList = new ArrayList<>();
                    // Gear entries are copied in reply order. For example, entries {level 1,
                    // bitrate 800} and {level 3, bitrate 1500} give a two-item list in that order,
                    // and sugLevel is passed through unchanged. An empty gearList yields an empty
                    // list.
                    for (int i = 0; i < rsp.gearList.length; i++) {
                        GearInfo gearInfo = new GearInfo();
                        gearInfo.level = rsp.gearList[i].level;
                        gearInfo.bitrate = rsp.gearList[i].bitrate;
                        gearInfoList.add(gearInfo);
                    }
                    if (listener != null) {
                        listener.onCompleted(rsp.sugLevel, gearInfoList);
                    }
                } catch (Exception e1) {
                    adapter.getLogger().printStackTrace(e1);
                    if (listener != null) {
                        // A parse failure and a transport error (below) both report -1 with an
                        // empty list. The listener cannot tell them apart, and it cannot tell them
                        // from a server that suggests level -1.
                        listener.onCompleted(-1, new ArrayList<GearInfo>());
                    }
                }
            }

            @Override
            public void onError(boolean isTimeout, int errCode, String errMsg) {
                adapter.getLogger().e(TAG, "error code:" + errCode, " msg:" + errMsg + " isTimeout:" + isTimeout);
                if (listener != null) {
                    listener.onCompleted(-1, new ArrayList<GearInfo>());
                }
            }
        });
    }
}
