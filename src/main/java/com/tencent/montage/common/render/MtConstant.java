/*
 * Holds the shared key names and settings used to read a JSON layout: Name lists the field names
 * looked up in layout, style, state and action objects, and Widget lists the component kind names.
 */
package com.tencent.montage.common.render;

public class MtConstant {

    public static int DEFAULT_DURATION = 500;

    /**
     * Newest layout version MtRenderer.render accepts; a document whose version is above 1.4
     * renders nothing.
     */
    public static float VERSION = 1.4f;

    public static String VALUE_PERCENT = "%";
    /**
     * Separator for the lists of style or action names in states and components, such as "a,b".
     */
    public static String VALUE_SPLIT = ",";

    /**
     * MtRenderer matches INFO, STATE, ACTION and TYPE ignoring case, while keys read with
     * optString, such as ID and VERSION, must match exactly.
     */
    public static class Name {
        public static final String ROOT = "root";
        public static final String COMPONENTS = "components";
        public static final String ID = "id";
        public static final String MODEL_ID = "modelId";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String VALUE = "value";
        public static final String REPEAT = "repeat";
        public static final String COLOR = "color";
        public static final String BG_COLOR = "bgColor";
        public static final String FONT_SIZE = "fontSize";
        public static final String URL = "url";
        public static final String TEXT_ALIGN = "textAlign";
        public static final String IS_BOLD = "isBold";
        public static final String TEXT = "text";
        public static final String BORDER_COLOR = "border-color";
        public static final String BORDER_WIDTH = "border-width";
        public static final String BTN_WIDTH = "btnWidth";
        public static final String BTN_HEIGHT = "btnHeight";
        public static final String BTN_COLOR = "btnColor";
        public static final String TEXT_COLOR = "textColor";
        public static final String SCROLL_Y_RATIO = "scrollYRatio";
        /**
         * An object under this key is flattened: its entries become properties of the same
         * component.
         */
        public static final String INFO = "info";//info-style properties
        /**
         * Names the kind of node and is never passed on as a view property.
         */
        public static final String TYPE = "type";//styletype-text/image/button/view
        public static final String PROPERTY = "property";//键值对
        /**
         * At the top level this key maps style names to style objects; inside a state it holds a
         * comma-separated list of those names.
         */
        public static final String STYLE = "style";//style--全局/state
        public static final String MUTE = "mute";
        public static final String MD5 = "md5";
        public static final String TITLE = "title";//行为描述的id
        public static final String INVALID = "invalid";
        public static final String REPORT_ID = "reportId";//上报时的唯一pid
        public static final String VERSION = "version";//jsonversion
        public static final String PROGRESS = "progress";//播放进度
        public static final String COMMAND = "command";//命令
        public static final String COMMAND_CLOSE = "close";//关闭视频
        public static final String PLAY_RATE = "playRate";//播放速率
        public static final String POS_X_RATIO = "posXRatio";//播放x坐标偏移
        public static final String POS_Y_RATIO = "posYRatio";//播放y坐标偏移
        public static final String ACTION_NAME = "actionName";//行为名称
        /**
         * At the top level this key maps action names to action objects; inside a component or a
         * state it holds a comma-separated list of those names.
         */
        public static final String ACTION = "action";//行为
        public static final String REPORT_ITEM = "reportItem";//上报项目
        public static final String VIDEO_COVER = "videoCover";//视频覆盖种类
        public static final String SHOULD_ROTATE = "shouldRotate";
        public static final String IMPRESSION_DUR = "impressionDur";//最小曝光时长

        public static final String VIDEO_TYPE = "videoType";

        public static final String DURATION = "duration";

        public static final String OPEN_TYPE = "openType";

        /**
         * A component's object under this key maps state names to objects that hold style and
         * action name lists.
         */
        public static final String STATE = "state";
        public static final String STATE_INIT = "init";
        public static final String OPEN_URL = "openUrl";
        public static final String STATE_NAME = "stateName";
    }

    /**
     * Component kind names, such as the text, image, button and view kinds listed for TYPE.
     */
    public static class Widget {
        public static final String BUTTON = "button";
        public static final String TEXT = "text";
        public static final String IMAGE = "image";
        public static final String VIEW = "view";
        public static final String VIDEO = "video";

        public static final String LOTTIE = "lottie";
    }
}
