/*
 * Implements the block interface by turning each call into a protobuf-nano request sent over the
 * adapter's channel under command 25600. The second argument picks the operation: 2 checks a user,
 * 1 sets or clears a block, and 4 pages through the block list. Each request gets an anonymous
 * ChannelCallback that parses the reply and treats a nonzero result as failure. Failures,
 * transport errors and parse errors all go through fireOnFailCallback from SupervisionBase, with
 * -1 as the code for a parse error. blockUser and cancelBlockUser share one path that differs only
 * in the opType sent. Nothing is stored between calls; every outcome goes straight to the caller's
 * callback.
 */
package com.tencent.ilivesdk.supervisionservice;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.iliveblock.nano.BlockUserReq;
import com.tencent.iliveblock.nano.BlockUserRsp;
import com.tencent.iliveblock.nano.CheckBlockUserReq;
import com.tencent.iliveblock.nano.CheckBlockUserRsp;
import com.tencent.iliveblock.nano.GetBlockDetailReq;
import com.tencent.iliveblock.nano.GetBlockDetailRsp;
import com.tencent.iliveblock.nano.UserExt;
import com.tencent.ilivesdk.supervisionservice_interface.BlockInterface;
import com.tencent.ilivesdk.supervisionservice_interface.SupervisionServiceAdapter;
import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BlockImpl extends SupervisionBase implements BlockInterface {
    private static final String TAG = "BlockImpl";

    /**
     * Package-private, so instances can only be created from inside this package.
     */
    BlockImpl(SupervisionServiceAdapter adapter) {
        super(adapter, TAG);
    }

    /**
     * 查询是否隐藏或屏蔽用户
     */
    @Override
    public void isBlocked(final long uid,final QueryIsBlockedUserCallback callback) {
        String method = "isBlocked";
        // When isParamsInvalid reports a problem with the callback or the uid, the method returns
        // without sending any request.
        if (isParamsInvalid(method, callback, new long[]{uid})) {
            return;
        }

        CheckBlockUserReq request = new CheckBlockUserReq();
        request.uid = uid;

        adapter.getChannel().send(25600, 2,
                CheckBlockUserReq.toByteArray(request), new ChannelCallback() {

            @Override
            public void onRecv(byte[] bytes) {
                // With no callback there is nobody to report to, so the reply is not even parsed.
                if (callback == null) {
                    return;
                }
                try {
                    CheckBlockUserRsp rsp = CheckBlockUserRsp.parseFrom(bytes);
                    logI("isBlocked-> onRecv-> retcode=" + rsp.result
                                    + ", ignored=" + rsp.ignored + ", hidden=" + rsp.hidden);
                    // A server-side failure is reported as not a timeout, with the server's result
                    // code and an empty message.
                    if (rsp.result != 0) {
                        fireOnFailCallback("isBlocked-> onRecv", false,
                                rsp.result, "", callback);
                        return;
                    }

                    // blocks stays null when neither flag is 1, so callers get null rather than an
                    // empty list for an unblocked user. With ignored=1 and hidden=0 it becomes
                    // [ITEM_IGNORED_HIM]; with both flags set it holds both items in that order.
                    List<BlockItem> blocks = null;
                    if (rsp.ignored == 1 || rsp.hidden == 1) {
                        blocks = new ArrayList<>();
                        if (rsp.ignored == 1) {
                            blocks.add(BlockItem.ITEM_IGNORED_HIM);
                        }
                        if (rsp.hidden == 1) {
                            blocks.add(BlockItem.ITEM_HIDDEN_ME);
                        }
                    }
                    callback.onSuccess(uid, blocks);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is reported with code -1 and the exception
                    // text as the message.
                    fireOnFailCallback("isBlocked-> onRecv-> parse exception",
                            false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("isBlocked-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    @Override
    public void blockUser(long uid, BlockItem item, SetBlockCallback callback) {
        blockUserImpl(uid, item, callback, true);
    }

    @Override
    public void cancelBlockUser(long uid, BlockItem item, SetBlockCallback callback) {
        blockUserImpl(uid, item, callback, false);
    }

    private void blockUserImpl(final long uid, final BlockItem item,
                               final SetBlockCallback callback, boolean block) {
        String method = "BlockUserImpl-> isBlock=" + block;
        // The block type's value is validated together with the uid, so both the target and the
        // type are checked before sending.
        if (isParamsInvalid(method, callback, new long[]{uid, item.getValue()})) {
            return;
        }

        BlockUserReq request = new BlockUserReq();
        request.blockType = item.getValue();
        request.uid = uid;
        // opType 0x01 means set the block and 0x02 means cancel it; the same blockType and uid are
        // sent in both cases.
        request.opType = block ? 0x01 : 0x02;

        adapter.getChannel().send(25600, 1,
                BlockUserReq.toByteArray(request), new ChannelCallback() {

            @Override
            public void onRecv(byte[] bytes) {
                if (callback == null) {
                    return;
                }
                try {
                    BlockUserRsp rsp = BlockUserRsp.parseFrom(bytes);
                    // errmsg arrives as bytes and is decoded as UTF-8, both for the log line and
                    // for the failure message passed to the caller.
                    logI("BlockUserImpl-> onRecv-> retcode=" + rsp.result
                            + ", errmsg=" + new String(rsp.errmsg, StandardCharsets.UTF_8));
                    if (rsp.result != 0) {
                        fireOnFailCallback("BlockUserImpl-> onRecv", false,
                                rsp.result, new String(rsp.errmsg, StandardCharsets.UTF_8), callback);
                        return;
                    }
                    // Success carries only the uid that was passed in; the reply holds nothing
                    // else that is used.
                    callback.onSuccess(uid);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("BlockUserImpl-> onRecv-> parse exception",
                            false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("BlockUserImpl-> onError", isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    /**
     * 查询隐藏列表/是否隐藏他人申请/屏蔽他人
     *
     * @param block     见BlockItem
     * @param start     开始位置
     * @param num       数量,实际页请求最大200条
     * @param callback  回调
     */
    @Override
    public void queryBlockHistory(BlockItem block, int start, int num,
                                  QueryBlockHistoryCallback callback) {
        String method = "queryBlockHistory";
        // Only the block type and num are validated; start is not checked here and is clamped
        // below instead.
        if (isParamsInvalid(method, callback, new long[]{block.getValue(), num})) {
            return;
        }

        final BlockItem itemType = block;
        // Negative starts become 0 and counts above 200 are capped. For example, start=-5 and
        // num=500 are sent as start=0 and num=200.
        start = start < 0 ? 0 : start;
        num = num > 200 ? 200 : num;

        // Final copies let the anonymous callback capture the values that were actually sent.
        final int filterStart = start;
        final int filterNum = num;
        final QueryBlockHistoryCallback mCallback = callback;
        GetBlockDetailReq request = new GetBlockDetailReq();
        request.type = itemType.getValue();
        request.start = filterStart;
        request.num = filterNum;
        byte[] requestBytes = BlockUserReq.toByteArray(request);

        adapter.getChannel().send(25600, 4,
                requestBytes, new ChannelCallback() {

            @Override
            public void onRecv(byte[] bytes) {
                if (mCallback == null) {
                    return;
                }
                try {
                    GetBlockDetailRsp rsp = GetBlockDetailRsp.parseFrom(bytes);
                    logI("queryBlockHistory-> onRecv-> retcode=" + rsp.result);
                    if (rsp.result != 0) {
                        fireOnFailCallback("queryBlockHistory-> onRecv", false,
                                rsp.result, "", callback);
                        return;
                    }
                    List<SpvSimpleUserInfo> temp = parseBlockedUserList(rsp);//解析出的userInfo
                    // temp may be null when the server returns no users; a nonzero isEnd tells the
                    // caller this is the last page.
                    mCallback.onSuccess(itemType, temp, rsp.isEnd != 0);

                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    fireOnFailCallback("queryBlockHistory-> onRecv-> parse exception",
                            false, -1, e.toString(), callback);
                }
            }

            @Override
            public void onError(boolean isTimeOut, int errCode, String errMsg) {
                fireOnFailCallback("queryBlockHistory-> onError",
                        isTimeOut, errCode, errMsg, callback);
            }
        });
    }

    //解析出接口返回的用户列表UserExt->userInfo
    private List<SpvSimpleUserInfo> parseBlockedUserList(GetBlockDetailRsp rsp) {
        // An absent or empty user array gives null, not an empty list, and that null is passed on
        // to onSuccess.
        if (rsp.userExts == null || rsp.userExts.length <= 0) {
            logI("parseBlockedUserList-> rsp.userExts is null ");
            return null;
        }
        logI(TAG, "parseBlockedUserList-> rsp.userExts = " + rsp.userExts.length);
        List<SpvSimpleUserInfo> temp = new ArrayList<>();
        for (UserExt ext : rsp.userExts) {
            // Null entries are skipped, so the result can be shorter than userExts.
            if (ext != null) {
                SpvSimpleUserInfo userInfo = new SpvSimpleUserInfo();
                userInfo.uid    = ext.uid;
                userInfo.gender = SpvSimpleUserInfo.Gender.valueOf(ext.sex);
                userInfo.nick   = ext.nick;
                // signature and logo arrive as byte arrays and are decoded as UTF-8, while nick is
                // copied as it is.
                userInfo.signature = new String(ext.signature, StandardCharsets.UTF_8);
                userInfo.headUrl= new String(ext.logo, StandardCharsets.UTF_8);
                temp.add(userInfo);
                logI("parseBlockedUserList-> userInfo=" + userInfo.toString());
            }
        }

        return temp;
    }

}
