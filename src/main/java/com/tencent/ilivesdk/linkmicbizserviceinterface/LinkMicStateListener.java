package com.tencent.ilivesdk.linkmicbizserviceinterface;

import java.util.ArrayList;
import java.util.List;

/** Hears link mic changes: the answer to a state request (fromRequest) and the link mic pushes. */
public interface LinkMicStateListener {
    /** media_type values. */
    enum LinkMicVideoType {
        VIDEO, AUDIO
    }

    /** mix_type values: both pictures side by side, or the anchor's big with the guests small. */
    enum LinkMicPushType {
        SAME_SCREEN, BIG_SMALL_SCREEN
    }

    /** The kind of change; the ordinal is the push's event type. */
    enum LinkMicEventType {
        LINK_MIC_EVENT_NONE, LINK_MIC_STATE_CHANGED, LINK_MIC_EVENT_NOTIFY
    }

    class LinkMicState {
        public long anchor_uid;
        /** 0 closed, 1 open. */
        public int state;
        /** 0 anchor PK, 1 video link, 2 audio link. */
        public int linkMicType;
        public int linMicPlayType;

        @Override
        public String toString() {
            return "LinkMicState{anchor=" + anchor_uid + ", state=" + state + ", type=" + linkMicType + ", playType="
                    + linMicPlayType + "}";
        }
    }

    class LinkMicList {
        public String linkMicId = "";
        public long ts;
        public List<LinkMicUserNative> current_list = new ArrayList<>();
    }

    /** The state and layout answered by a state request. */
    class LinkMicStatusInfo {
        public int micState;
        public LinkMicConfig config = new LinkMicConfig();
        public List<Long> mutedUids = new ArrayList<>();
    }

    class LinkMicChangePushInfo {
        public int type;
        public String linkMicId;
        public LinkMicState linkMicState;
        public LinkMicList linkMicList;
        public LinkMicLocationInfoNative micLocationInfo;
        public LinkMicStatusInfo micStatusInfo;
    }

    void onStateChange(boolean fromRequest, LinkMicChangePushInfo info);
}
