/*
 * Plain holder for card identifiers and a status code; the constructor sets every string field to
 * null and leaves the status at its default of zero.
 */
package com.tencent.qqsports.servicepojo.kingcard;

public class UnicomKingCardInfo {
    public String mTMSGuid;
    public String mMajorDataCardImsi;
    public String mMinorDataCardImsi;
    public String mBackupDataIcc;

    public int mCurrentStatus;

    public UnicomKingCardInfo() {
        mTMSGuid = null;
        mMajorDataCardImsi = null;
        mMinorDataCardImsi = null;
        mBackupDataIcc = null;
    }
}
