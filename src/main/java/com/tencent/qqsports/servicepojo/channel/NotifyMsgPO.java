/*
 * Generic wrapper for a pushed notify message with a version, a type, and a command holder whose
 * command list and max version are read through getters that check for null.
 * isContentAssignableFrom checks the type of the content in every entry.
 */
package com.tencent.qqsports.servicepojo.channel;

import java.io.Serializable;
import java.util.List;

public class NotifyMsgPO<CONTENT> implements Serializable {
    private static final long serialVersionUID = -6614376495890832238L;
    private String version;
    private String msgType;
    private NotifyMsgCmdPO<CONTENT> msg;

    public List<NotifyMsgContentPO<CONTENT>> getMsgCmd() {
        return msg == null ? null : msg.getCmd();
    }

    public String getCmdMaxVer() {
        return msg == null ? null : msg.getCmdMaxVer();
    }

    /**
     * Gives true only when the list is non-empty, tClass is non-null, and every entry and its
     * content are non-null and assignable to tClass. An empty or null list, a null entry, or one
     * mismatched content gives false.
     */
    public boolean isContentAssignableFrom(Class<?> tClass) {
        List<NotifyMsgContentPO<CONTENT>> msgContents = getMsgCmd();
        if (msgContents != null && !msgContents.isEmpty() && tClass != null) {
            for (NotifyMsgContentPO<CONTENT> tmp : msgContents) {
                CONTENT content = tmp == null ? null : tmp.getContent();
                if (content == null || !tClass.isAssignableFrom(content.getClass())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
