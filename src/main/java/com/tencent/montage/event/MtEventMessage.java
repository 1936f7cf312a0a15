/*
 * An event with an int id and an optional payload, plus a lazily created map of named extras for
 * any additional data. Instances come only from the makeEvent factories, and the id and payload
 * have no setters. The nested classes group id constants by range: 1xxxx system, 2xxxx page, 3xxxx
 * component and 4xxxx action.
 */
package com.tencent.montage.event;

import java.util.HashMap;
import java.util.Map;

public class MtEventMessage {

    private int id;
    private Object message;

    /**
     * Stays null until the first extra is added, so plain events allocate no map.
     */
    private Map<String, Object> messageMap;

    private MtEventMessage( int id, Object messageObj ) {
        this.id = id;
        this.message = messageObj;
    }

    public static MtEventMessage makeEvent( int id ) {
        // The payload is null for id-only events.
        return MtEventMessage.makeEvent( id, null );
    }

    public static MtEventMessage makeEvent( int eventId, Object messageObj ) {
        return new MtEventMessage( eventId, messageObj );
    }

    public int getId() {
        return this.id;
    }

    public Object getMessage() {
        return this.message;
    }

    /**
     * Returns this for chaining, e.g. makeEvent(id).addExtendMessage("a", 1).addExtendMessage("b",
     * 2). Reusing a key replaces its value.
     */
    public MtEventMessage addExtendMessage(String key, Object value) {
        if (messageMap == null) {
            messageMap = new HashMap<>();
        }
        messageMap.put(key, value);

        return this;
    }

    public Object getExtendMessage(String key) {
        // Null means no extras were added, the key is absent, or the stored value itself was null.
        if (messageMap != null) {
            return messageMap.get(key);
        }
        return null;
    }

    public static final class SystemEvent {
        public static final int SCREEN_ON = 10001;
        public static final int SCREEN_OFF = 10002;
        public static final int USER_PRESENT = 10003;
        public static final int VOLUME_CHANGED = 10004;
        public static final int NETWORK_CHANGED = 10005;
    }

    public static final class PageEvent {
        /*** 页面退居后台*/
        public static final int PAGE_PAUSE = 20001;
        /*** 页面重回前台*/
        public static final int PAGE_RESUME = 20002;
    }

    public static final class ComponentEvent {
        /*** view load cost*/
        public static final int VIEW_LOAD_COST = 30001;

        /**
         * Video playback ids use the 3001x sub-range, while component load results use 3100x.
         */
        public static final int VIDEO_INIT = 30010;
        public static final int VIDEO_PLAYING = 30011;
        public static final int VIDEO_PAUSE = 30012;
        /**视频播放完毕*/
        public static final int VIDEO_COMPLETE = 30013;
        /**时间更新*/
        public static final int VIDEO_POSITION_UPDATE = 30014;

        /*** 事件名: 组件加载完成*/
        public static final int COMPONENT_LOAD_FINISH = 31000;
        /*** 事件名: 组件加载失败*/
        public static final int COMPONENT_LOAD_FAIL = 31001;
    }

    public static final class ActionEvent {
        public static final int SCROLL_UP = 40000;
        public static final int SCROLL_DOWN = 40001;
        public static final int SCROLL_LEFT = 40002;
        public static final int SCROLL_RIGHT = 40003;

        public static final int TAP_CLICK = 40004;
        public static final int STATE_CHANGED = 40005;
        public static final int LOTTIE_PROGRESS_CHANGED = 40006;

        public static final int ACTION_COMMAND = 40007;
        public static final int STATE_NAME_RECORD = 40008;
        public static final int REPORT_EVENT = 40009;
    }
}
