/*
 * Turns a received TcpMessage back into an object. The payload is zlib-decompressed when the
 * message says it is compressed, decoded to a string, and deserialized with Gson into the type
 * ChannelConfigAccess gives for the command. toJson is the reverse step that TcpMessageFactory
 * uses when building messages.
 */
package com.tencent.qqsports.channel;

import android.text.TextUtils;

import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.ZLibUtils;
import com.tencent.qqsports.logger.Loger;

import java.lang.reflect.Type;

/**
 * 对接收到的tcp消息进行解析
 */
class TcpMessageParser {
    private static final String TAG = "TcpMessageParser";

    /**
     * Returns null for a null message, an empty payload, a decompression that yields nothing or an
     * empty string; otherwise it returns the Gson result, whose type depends on the command.
     */
    static Object parse(TcpMessage tcpMessage) {
        Object result = null;
        if (tcpMessage != null) {
            final int command = tcpMessage.getCmd();
            byte[] msgBytes = tcpMessage.getMsgBytes();
            Loger.d(TAG, "parse TcpMessage. message=" + tcpMessage + ", cmd=" + command);
            if (msgBytes != null && msgBytes.length > 0) {
                if (tcpMessage.isCompressed()) {
                    msgBytes = ZLibUtils.decompress(msgBytes);
                }
                String conStr = null;
                if (msgBytes != null && msgBytes.length > 0) {
                    conStr = new String(msgBytes);
                }
                Loger.i(TAG, "parse msgBytes: " + conStr);
                if (!TextUtils.isEmpty(conStr)) {
                    result = parseData(command, conStr);
                }
            }
        }
        return result;
    }

    private static <T> T parseData(int command, String content) {
        Type type = ChannelConfigAccess.getParseType(command);
        return GsonUtil.fromJson(content, type);
    }

    static String toJson(Object obj) {
        // A null object gives null rather than Gson's JSON text, which the factory turns into a
        // null payload.
        return obj != null ? GsonUtil.toJson(obj) : null;
    }
}
