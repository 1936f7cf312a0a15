/*
 * Holds one vote question with its type, text, selection limits and options. Limits arrive as
 * strings and are parsed through CommonUtil.optInt when checked. isEffectResult uses the type to
 * decide whether the user's selection count is acceptable: exactly one for single choice,
 * otherwise within the min and max range.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class BbsVoteQuestionItem implements Serializable {
    private static final long serialVersionUID = -6271205841317004496L;
    /**
     * Type codes compared against the server's type string; "1" is single choice.
     */
    private static final String SINGLE_CHOICE_TYPE = "1";
    private static final String MUTI_CHOICE_TYPE = "2";

    @SerializedName("id")
    private String questionId;
    private String type;
    private String question;
    private String maxselect;
    private String minselect;
    private String votedTotal;
    private List<BbsVoteOptionItem> options;


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Never returns null; a missing question gives an empty string.
     */
    public String getQuestion() {
        return question == null? "" : question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getMaxselect() {
        return CommonUtil.optInt(maxselect);
    }

    public void setMaxselect(String maxselect) {
        this.maxselect = maxselect;
    }

    public String getMinselect() {
        return minselect;
    }

    public void setMinselect(String minselect) {
        this.minselect = minselect;
    }

    public List<BbsVoteOptionItem> getOptions() {
        return options;
    }

    public void setOptions(List<BbsVoteOptionItem> options) {
        this.options = options;
    }

    public boolean isSingleSelected() {
        return TextUtils.equals(type, SINGLE_CHOICE_TYPE);
    }

    /**
     * A question requires a selection when minselect parses to 1 or more.
     */
    public boolean isNeedSelected() {
        return CommonUtil.optInt(minselect) >= 1;
    }

    public BbsVoteOptionItem getOptionAtIndex(int pos) {
        // Passes null as the fallback value for the index lookup on options.
        return CollectionUtils.get(options, pos, null);
    }

    /**
     * Single choice is valid only for exactly one selection. Any other type needs min <= count <=
     * max inclusive, e.g. min "1" and max "3" accept 2 and reject 4. A caught exception leaves the
     * result false.
     */
    public boolean isEffectResult(int userSelectCount) {
        boolean isValid = false;
        try {
            if (isSingleSelected()) {
                isValid = userSelectCount == 1;
            } else {
                isValid = userSelectCount >= CommonUtil.optInt(minselect) && userSelectCount <= CommonUtil.optInt(maxselect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }
}
