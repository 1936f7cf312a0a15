/*
 * Carries one chat message for the barrage: who spoke, whether it was the viewer, its message type
 * and its content elements. The nested classes are inner, not static, so creating one needs an
 * enclosing instance, as in data.new SpeakerInfo().
 */
package com.tencent.ilive.barragecomponent_interface;

import java.util.List;

/** One chat message for the barrage: its speaker and, for text messages (type 1), its elements. */
public class BarrageChatData {
    public class SpeakerInfo {
        public UIBarrageChatUidInfo speakId;
        public String speakerName;
        public String logoUrl;
        public int clientType;
    }

    public class TextElement {
        /**
         * BarrageComponentImpl decodes these bytes as UTF-8.
         */
        public byte[] text;
    }

    public class ImageElement {
        public String imageUrl;
    }

    public class MsgElement {
        /** 1 text, 2 image. */
        public int elementType;
        public TextElement textMsg;
        public ImageElement imageMsg;
    }

    public class ExtData {
        public int id;
        public byte[] value;
    }

    public class MsgContent {
        public List<MsgElement> msgElements;
        public List<ExtData> extDatas;
    }

    public SpeakerInfo speakerInfo;
    public boolean isSelf;
    /**
     * BarrageComponentImpl shows only type 1; it drops every other type.
     */
    public int messageType;
    public MsgContent msgContent;
}
