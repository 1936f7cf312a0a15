/*
 * Checked exception that carries an integer error code, 1 unless one is given, and can render
 * itself as JSON with errCode and errMsg. build is a shorthand for the two-argument constructor.
 */
package com.lanvenex.icsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

public class TransmissionException extends Exception {
    private int mErrCode = 1;

    public TransmissionException(int mErrCode, String message) {
        super(message);
        this.mErrCode = mErrCode;
    }

    public TransmissionException(String message) {
        super(message);
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public static TransmissionException build(int errCode, String msg) {
        return new TransmissionException(errCode, msg);
    }

    public JSONObject toJSONObject() {
        JSONObject errObj = new JSONObject();
        try {
            // putOpt skips null values, so a null message leaves errMsg out of the object.
            errObj.putOpt("errCode", mErrCode);
            errObj.putOpt("errMsg", getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errObj;
    }
}
