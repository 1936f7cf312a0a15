/*
 * Builds outgoing channel TcpMessage objects. The public newMessage fills in a default body for
 * known commands and serializes it to JSON through TcpMessageParser. The bytes may be
 * AES-encrypted, are then zlib-compressed, and get wrapped with a header whose length counts 17
 * header bytes. Sequence numbers come from one process-wide counter. The command message max
 * version is cached in a static field that is loaded from default SharedPreferences at class load
 * and raised only through compareAndSetCmdMsgMaxVersion, which also persists it.
 */
package com.tencent.qqsports.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.qqsports.channel.pojo.ChannelPagePO;
import com.tencent.qqsports.channel.pojo.PageSwitchPO;
import com.tencent.qqsports.channel.pojo.TcpBeatMessagePO;
import com.tencent.qqsports.channel.pojo.TcpMessage;
import com.tencent.qqsports.channel.pojo.TcpMessageHeader;
import com.tencent.qqsports.channel.pojo.UserRegPO;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.AESUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.ZLibUtils;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.atomic.AtomicLong;

public class TcpMessageFactory {
    private static final String TAG = "TcpMessageFactory";
    private static final String SHARED_CMD_MSG_MAX_VERSION = "SHARED_CMD_MSG_MAX_VERSION";

    /**
     * Shared by all messages; incrementAndGet gives the first message seq 1 and each later one the
     * next value, even across threads.
     */
    private static AtomicLong sSeqGenerator = new AtomicLong();
    /**
     * A single instance is reused for every registration body, and getUserReqPo overwrites its
     * data on each call, so any returned reference reflects the latest user id, cookie and
     * version.
     */
    private static final UserRegPO USER_REG_PO = new UserRegPO();
    private static SharedPreferences sSharePreference;
    private static long CMD_MSG_MAX_VERSION;

    static {
        // Runs once at class load, so the first use of this class reads default SharedPreferences
        // and needs CApplication's context to be ready; a missing key yields 0.
        CMD_MSG_MAX_VERSION = getCmdMsgMaxVersion();
    }

    private static UserRegPO getUserReqPo() {
        final String userId = ChannelConfigAccess.getUserId();
        final String userToken = ChannelConfigAccess.getCookieStr();
        USER_REG_PO.refillData(userId, userToken, CMD_MSG_MAX_VERSION);
        return USER_REG_PO;
    }

    /**
     * 构造tcp消息的结构体
     */
    public static TcpMessage newMessage(int command, Object body) {
        // Every message built through this method is compressed, and only command 1539 is also
        // encrypted.
        boolean toCompress = true;
        boolean toEncrypt = false;
        switch (command) {
            case 1539:
                // user registration, sent encrypted
                body = body != null ? body : getUserReqPo();
                toEncrypt = true;
                break;
            case 1537:
                // A caller-supplied body is kept as is; otherwise the body is built from the page
                // ChannelModuleService reports as current, plus the cached version.
                body = body != null ? body : new TcpBeatMessagePO(getCurrentPage(), CMD_MSG_MAX_VERSION);
                break;
            case 1538:
                // Any other body type, or null, is sent unchanged.
                if (body instanceof ChannelPagePO) {
                    body = new PageSwitchPO((ChannelPagePO)body);
                }
                break;
            default:
                // The condition is false only in debug builds, so an unknown command trips the
                // assertion there while release builds still build the message.
                ObjectHelper.assertTrue(!BuildConfig.DEBUG, "the tcp msg command is unknown!");
                break;
        }
        return newMessage(body, command, sSeqGenerator.incrementAndGet(), toCompress, toEncrypt);
    }

    private static TcpMessage newMessage(Object body, int commandNo, long seq, boolean compress, boolean encrypt) {
        String jsonString = TcpMessageParser.toJson(body);
        Loger.i(TAG, "newMessage cmd=" + commandNo + ", json=" + (encrypt ? "<encrypted>" : jsonString));
        // Encoded with the platform default charset, matching the new String(bytes) decoding in
        // TcpMessageParser; a null body gives null bytes.
        byte[] bytes = jsonString != null ? jsonString.getBytes() : null;
        return newMessage(commandNo, seq, bytes, compress, encrypt);
    }

    private static TcpMessage newMessage(int command, long seq, byte[] msgBytes, boolean compress, boolean encrypt) {
        byte[] aesBytes = null;
        if (encrypt && !CommonUtil.isEmpty(msgBytes)) {
            aesBytes = AESUtil.encrypt(msgBytes, "YOUR_32_CHAR_AES_KEY_PLACEHOLDER", "YOUR_AES_IV_HERE");
        }
        // Stays null unless encryption ran, so later steps can tell whether to use the encrypted
        // or the plain bytes.
        byte[] finalMsgBytes = aesBytes;

        // Encrypted bytes are compressed in preference to plain ones, so the order on the wire is
        // JSON, then AES, then zlib.
        if (compress) {
            if (!CommonUtil.isEmpty(aesBytes)) {
                finalMsgBytes = ZLibUtils.compress(aesBytes);
            } else if (!CommonUtil.isEmpty(msgBytes)) {
                finalMsgBytes = ZLibUtils.compress(msgBytes);
            }
        }
        // rawLen is the plain JSON length, while totalLen counts the header plus the bytes
        // actually sent; for example, 100 JSON bytes compressed to 60 give rawLen 100 and totalLen
        // 77, and a null body gives 0 and 17.
        final int rawLen = msgBytes == null ? 0 : msgBytes.length;
        // 17 is the header length
        final int totalLen = 17 + (finalMsgBytes == null ? rawLen : finalMsgBytes.length);
        TcpMessageHeader header = newHeader(command, totalLen, rawLen, seq, compress);
        TcpMessage tcpMessage = new TcpMessage();
        tcpMessage.setHeader(header);
        // Falls back to the plain bytes when neither encryption nor compression produced output,
        // including when the body was empty.
        tcpMessage.setMsgBytes(finalMsgBytes != null ? finalMsgBytes : msgBytes);
        return tcpMessage;
    }

    private static TcpMessageHeader newHeader(int command, int totalLen, int rawLen, long seq, boolean compress) {
        TcpMessageHeader header = new TcpMessageHeader();
        header.setLength(totalLen);
        header.setVersion(1);
        header.setCmd(command);
        // The flag is recorded as set even when no bytes were compressed, as with a null body.
        header.setCompressType(compress ? 1 : 0);
        header.setRawLength(rawLen);
        header.setSeq(seq);
        return header;
    }

    static boolean compareAndSetCmdMsgMaxVersion(long ver) {
        // Only a strictly larger version replaces the cached one, so an equal or older value
        // returns false and leaves both the cache and the preference untouched.
        boolean ret = ver > CMD_MSG_MAX_VERSION;
        if (ret) {
            CMD_MSG_MAX_VERSION = ver;
            setCmdMsgMaxVersion(CMD_MSG_MAX_VERSION);
        }
        return ret;
    }

    private static ChannelPagePO getCurrentPage() {
        return ChannelModuleService.getInstance().getCurrentPage();
    }

    private static long getCmdMsgMaxVersion() {
        // The default preferences are fetched lazily, and setCmdMsgMaxVersion uses the same check,
        // so either method may create them first.
        if (sSharePreference == null) {
            Context context = CApplication.getAppContext();
            sSharePreference = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return sSharePreference.getLong(SHARED_CMD_MSG_MAX_VERSION, 0);
    }

    private static void setCmdMsgMaxVersion(long ver) {
        if (sSharePreference == null) {
            Context context = CApplication.getAppContext();
            sSharePreference = PreferenceManager.getDefaultSharedPreferences(context);
        }
        SharedPreferences.Editor editor = sSharePreference.edit();
        editor.putLong(SHARED_CMD_MSG_MAX_VERSION, ver);
        // apply writes asynchronously, so the in-memory field changes before the stored value
        // does.
        editor.apply();
    }
}
