/*
 * Describes one prop animation video. The url, md5, aspect and fps fields come from serialized
 * data as strings. Display text, priority, local download path and a follow-up action are
 * transient runtime state, so they are not serialized and reset to null, false or 0 after
 * deserialization. Numeric getters parse the strings with defaults, and isValid requires only a
 * non-empty url.
 */
package com.tencent.qqsports.servicepojo.prop;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * Desc:道具动画的javabean
 */

public class PropMp4Item implements Serializable {
    private static final long serialVersionUID = 7748519867980448714L;
    private String url;
    private String md5;
    private String aspect;          // 宽高比
    private String fps;             // 帧率

    private transient SpannableStringBuilder text;   // 显示在中间的道具文本
    private transient boolean highPriority;          // 是否高优先级(插队播放)
    private transient String localPath;              // mp4 下载到本地的地址

    public static final int DEFAULT_MP4_FRAME_PER_SECOND = 24;  // 默认的帧率是每秒24帧

    /**
     * Parses fps with CommonUtil.optInt, passing DEFAULT_MP4_FRAME_PER_SECOND as the default
     * value.
     */
    public int getFPS() {
        return CommonUtil.optInt(fps, DEFAULT_MP4_FRAME_PER_SECOND);
    }

    public String getMd5() {
        return md5;
    }

    /**
     * One-way: highPriority can be set to true, but nothing here clears it, so a reused item stays
     * high priority.
     */
    public void setHighPriority() {
        this.highPriority = true;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Checks only url, so an item with a url but an empty md5 or fps still counts as valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    /**
     * Parses aspect as a width-to-height ratio with 1.0f, a square frame, as the default.
     */
    public float getWhRatio() {
        return CommonUtil.optFloat(aspect, 1.0f);
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    /**
     * actionType stays 0 until setActionType is called, and 0 matches no constant defined here;
     * ACTION_TYPE_LEVEL_UP is the only action code in this class.
     */
    public static final int ACTION_TYPE_LEVEL_UP = 2;   // 礼物动画会可能触发的动作类型：升级
    private transient int actionType;                   // 礼物动画会可能触发的动作类型
    private transient Object actionObj;                 // 礼物动画动效完成后，可能触发的操作，先定义为Object

    public int getActionType() {
        return actionType;
    }

    public Object getActionObj() {
        return actionObj;
    }

    public void setActionObj(Object actionObj) {
        this.actionObj = actionObj;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Omits md5, aspect, fps and the action fields; text prints through its own toString.
     */
    @Override
    public String toString() {
        return "text = " + text + ", highPriority = " + highPriority + ", url = " + url + ", localPath = " + localPath;
    }
}
