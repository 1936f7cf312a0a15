package com.tencent.qqsports.commentbar.submode.subject;

/**
 * Description: the subject selection list view callback
 */
public interface OnSubjectItemClickListener {

    /**
     * callback when the subject item is clicked
     * @param subject the selected subject name
     */
    void onSubjectItemClick(String subject);

    /**
     * This is optional. The default does nothing, so implementers need only handle item clicks.
     */
    default void onSubjectCancelBtnClicked() {}
}
