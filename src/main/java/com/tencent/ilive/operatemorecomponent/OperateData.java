package com.tencent.ilive.operatemorecomponent;

/** The room state the more-operations menu shows: screen recording and its red dot. */
public class OperateData {
    public boolean isRecordingScreen;
    public boolean needShowRecordingRedDot;
}
