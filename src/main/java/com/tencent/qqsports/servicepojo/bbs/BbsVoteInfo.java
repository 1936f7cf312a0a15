/*
 * Describes a vote attached to a post: its id, description, a list of questions and server flags
 * for voted and finished state sent as strings. isShowVoteResult and isVoteFinished turn the "1"
 * flags into booleans. getQuestionAtIndex and getQuestionsSize give bounds-checked access to the
 * questions. A transient animation flag is kept only in memory for display.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BbsVoteInfo implements Serializable {
    private static final long serialVersionUID = 7507583769222392291L;
    /**
     * Gson fills this field from the JSON key "id".
     */
    @SerializedName("id")
    private String voteId;
    private String desc;

    private List<BbsVoteQuestionItem> questions;
    /**
     * UI-only flag; transient, so it is skipped by Java serialization and falls back to false
     * after deserialization.
     */
    private transient boolean isShowAnimation = false;
    /**
     * Server flags where only the exact string "1" counts as true; null or any other value means
     * false.
     */
    private String isVoted;
    private String isFinished;
    private String votedTotal;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<BbsVoteQuestionItem> getQuestions() {
        return questions;
    }

    public void setQuestions(List<BbsVoteQuestionItem> questions) {
        this.questions = questions;
    }

    public String getIsVoted() {
        return isVoted;
    }

    public void setIsVoted(String isVoted) {
        this.isVoted = isVoted;
    }

    public String getVotedTotal() {
        return votedTotal;
    }

    public void setVotedTotal(String votedTotal) {
        this.votedTotal = votedTotal;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Results are shown once the user has voted or the vote has ended, e.g. isVoted "0" with
     * isFinished "1" gives true.
     */
    public boolean isShowVoteResult() {
        return TextUtils.equals("1", isVoted) || TextUtils.equals("1", isFinished);
    }

    public boolean isVoteFinished() {
        return TextUtils.equals("1", isFinished);
    }

    /**
     * Returns null for a negative or too-large index, or when there are no questions, instead of
     * throwing.
     */
    public BbsVoteQuestionItem getQuestionAtIndex(int index) {
        if (questions != null && index >= 0 && index < questions.size()) {
            return questions.get(index);
        }
        return null;
    }

    public int getQuestionsSize() {
        return questions != null ? questions.size() : 0;
    }

    public boolean isShowAnimation() {
        return isShowAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        isShowAnimation = showAnimation;
    }
}
