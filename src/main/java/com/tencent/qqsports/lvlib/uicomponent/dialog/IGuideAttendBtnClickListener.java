package com.tencent.qqsports.lvlib.uicomponent.dialog;

/**
 * Callbacks for the follow button and the exit button.
 */
public interface IGuideAttendBtnClickListener {
    /**
     * 点击关注按钮
     *
     * @param vUid 用户id
     */
    void onAttendBtnClick(Long vUid);

    /**
     * 点击退出直播间按钮
     */
    void onExitBtnClick();
}
