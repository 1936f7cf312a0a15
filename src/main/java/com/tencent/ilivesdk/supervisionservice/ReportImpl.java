/*
 * Loads and serves the lists of report reasons for each report type, and sends user reports over
 * the channel. fetchReportReason asks the server for the reason menus of the visitor and anchor
 * types and stores them in a map keyed by type. If that request fails or its reply cannot be
 * parsed, fetchDefaultReason fills the map with built-in lists instead. getReportReason only reads
 * that map, so it returns null until a fetch has stored a list for the requested type. report
 * builds a ReportReq for the logged-in user and maps the server's return code onto the callback.
 */
package com.tencent.ilivesdk.supervisionservice;

import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.ilivesdk.supervisionservice_interface.ReportInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.protobuf.iliveReport.nano.ReportReq;
import com.tencent.protobuf.iliveReport.nano.ReportRsp;
import com.tencent.superuser.nano.Menu;
import com.tencent.superuser.nano.iLiveSuperUserReq;
import com.tencent.superuser.nano.iLiveSuperUserRsp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报功能
 */
public class ReportImpl extends SupervisionBase implements ReportInterface {

    private static final String TAG = "ReportImpl";
    /**
     * Appended as the last entry of each reason list, whether the list comes from the server or
     * from the defaults.
     */
    private static final String REPORT_IS_MINOR = "TA是未成年";

    /**
     * Filled asynchronously by the fetch callbacks; getReportReason hands out the stored list
     * object itself.
     */
    private Map<ReportType, List<String>> type2ReasonListMap = new HashMap<>();

    ReportImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
    }

    @Override
    public List<String> getReportReason(ReportType reportType) {
        return type2ReasonListMap.get(reportType);
    }

    void fetchReportReason() {
        iLiveSuperUserReq req = new iLiveSuperUserReq();
        // One request covers both types by OR-ing their values into a single mask.
        int reportTypeMask = ReportType.TYPE_VISITOR.getValue() | ReportType.TYPE_ANCHOR.getValue();
        req.sourceMask = reportTypeMask;
        adapter.getChannel()
                .send(26214, 1,
                        iLiveSuperUserReq.toByteArray(req), new ChannelCallback() {
                            @Override
                            public void onRecv(byte[] buffer) {
                                if (type2ReasonListMap == null) {
                                    return;
                                }
                                try {
                                    iLiveSuperUserRsp rsp = iLiveSuperUserRsp.parseFrom(buffer);
                                    // A reply with no menus leaves the map as it was and does not
                                    // fall back to the defaults.
                                    if (rsp.menu != null && rsp.menu.length > 0) {
                                        for (int i = 0; i < rsp.menu.length; i++) {
                                            Menu menu = rsp.menu[i];
                                            // Menus whose source converts to TYPE_UNKNOWN are
                                            // skipped, so only known types ever get an entry.
                                            ReportType reportType = ReportType.valueOf(menu.source);
                                            logI("fetchReportReason-> onRecv-> reportType="
                                                    + reportType);
                                            // 跳过未知的举报类型
                                            if (reportType == ReportType.TYPE_UNKNOWN) {
                                                continue;
                                            }
                                            // A known type with an empty menu keeps whatever list
                                            // it had before; otherwise its list is replaced. For
                                            // example, a menu with two reasons yields a
                                            // three-entry list: the two reasons followed by
                                            // REPORT_IS_MINOR.
                                            if (menu.menu != null && menu.menu.length > 0) {
                                                List<String> reasonList = new ArrayList<>();
                                                for (int j = 0; j < menu.menu.length; j++) {
                                                    String reason = new String(menu.menu[j],
                                                            StandardCharsets.UTF_8);
                                                    reasonList.add(reason);
                                                    logI("fetchReportReason-> onRecv-> reportType="
                                                            + reportType + ", reason=" + reason);
                                                }
                                                reasonList.add(REPORT_IS_MINOR);
                                                type2ReasonListMap.put(reportType, reasonList);
                                            }
                                        }
                                    }
                                } catch (InvalidProtocolBufferNanoException e) {
                                    // On a parse failure both types get the built-in lists,
                                    // replacing any lists stored earlier.
                                    fetchDefaultReason();
                                    e.printStackTrace();
                                    logE("fetchReportReason-> onRecv-> parse exception: "
                                            + e.toString());
                                }
                            }

                            @Override
                            public void onError(boolean timeout, int code, String errInfo) {
                                logE("fetchReportReason-> onError", timeout, code, errInfo);
                                fetchDefaultReason();
                            }
                        });
    }

    /**
     * Puts fixed visitor and anchor lists into the map, each ending with REPORT_IS_MINOR,
     * overwriting any entries already stored for these two types.
     */
    private void fetchDefaultReason() {
        if (type2ReasonListMap == null) {
            type2ReasonListMap = new HashMap<>();
        }

        // 观众举报原因
        List<String> reasonListVistor = new ArrayList<>();
        reasonListVistor.add("个人头像违规");
        reasonListVistor.add("发言违规");
        reasonListVistor.add("昵称、签名违规");
        reasonListVistor.add("私信骚扰");
        reasonListVistor.add(REPORT_IS_MINOR);
        type2ReasonListMap.put(ReportType.TYPE_VISITOR, reasonListVistor);

        // 主播举报原因
        List<String> reasonListAnchor = new ArrayList<>();
        reasonListAnchor.add("个人头像违规");
        reasonListAnchor.add("昵称、签名违规");
        reasonListAnchor.add("直播内容违规");
        reasonListAnchor.add("直播封面违规");
        reasonListAnchor.add(REPORT_IS_MINOR);
        type2ReasonListMap.put(ReportType.TYPE_ANCHOR, reasonListAnchor);
    }


    @Override
    public void report(long uid, long roomId, long subRoomId, long reportUserId, String reason,
            final ReportCallback callback) {
        String tag = "report-> reason=" + reason;
        // The ids and the callback are checked by the base class; when that check reports them
        // invalid, the method returns at once.
        if (isParamsInvalid(tag, callback, new long[]{uid, roomId, subRoomId, reportUserId})) {
            return;
        }
        // A null or empty reason ends the call without sending a request and without invoking the
        // callback.
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        ReportReq req = new ReportReq();
        // The reporter is always the currently logged-in account, never a parameter.
        req.reporterUin = adapter.getAccount().getLoginInfo().uid;
        req.reporteeUin = reportUserId;
        req.roomId = roomId;
        req.subRoomId = subRoomId;
        req.client = 6;
        req.text = reason;
        adapter.getChannel()
                .send(1374, 1,
                        ReportReq.toByteArray(req), new ChannelCallback() {
                            @Override
                            public void onRecv(byte[] buffer) {
                                // Without a callback the reply is not even parsed.
                                if (callback == null) {
                                    return;
                                }
                                try {
                                    ReportRsp rsp = ReportRsp.parseFrom(buffer);
                                    logI("report-> onRecv-> retcode=" + rsp.retCode + ", errMsg="
                                            + rsp.errMsg);
                                    // A non-zero retCode goes to the failure path with the
                                    // server's code and message; only zero counts as success,
                                    // which reports the reported user's id.
                                    if (rsp.retCode != 0) {
                                        fireOnFailCallback("report-> onRecv", false, rsp.retCode,
                                                rsp.errMsg, callback);
                                        return;
                                    }
                                    callback.onSuccess(reportUserId);
                                } catch (InvalidProtocolBufferNanoException e) {
                                    e.printStackTrace();
                                    // A reply that cannot be parsed is reported as failure code -1
                                    // with the exception text.
                                    fireOnFailCallback("report-> onRecv-> parse exception", false,
                                            -1, e.toString(), callback);
                                }
                            }

                            @Override
                            public void onError(boolean timeout, int code, String errInfo) {
                                // Channel errors pass the timeout flag, code and message straight
                                // through to the callback.
                                String tag = "cancelKickOutUser-> onError";
                                fireOnFailCallback(tag, timeout, code, errInfo, callback);
                            }
                        });
    }
}
