/*
 * Read-only feedback entry from a purchase response: a trigger threshold, a target icon and thanks
 * text. All three are kept as unparsed strings and exposed through getters.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import java.io.Serializable;

/**
 * Description: 道具反馈数据
 */

public class PropFeedback implements Serializable {
    private static final long serialVersionUID = 4023068765235788744L;

    private String threshold; // 阈值：触发条件，比如送10个以上的吊炸天，就高能提示
    private String targetIcon; // 对象icon： 触发条件是送给XXX时，显示XXX的图标
    private String thanksWords; // 感谢语

    public String getThreshold() {
        return threshold;
    }

    public String getTargetIcon() {
        return targetIcon;
    }

    public String getThanksWords() {
        return thanksWords;
    }
}
