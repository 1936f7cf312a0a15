/*
 * Checked exception that carries an integer error code next to its message, defaulting to 1 when
 * only a message is given, and can render both as a JSON object.
 */
package com.lanvenex.transmissionsdk.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TransmissionException extends Exception {

    private int mErrCode = 1;

    public TransmissionException(int errCode, String errMsg) {
        super(errMsg);
        mErrCode = errCode;
    }

    public TransmissionException(String errMsg) {
        super(errMsg);
    }

    public int getErrCode() {
        return mErrCode;
    }

    public void setErrCode(int code) {
        mErrCode = code;
    }

    public static TransmissionException build(int errorCode, String errorMsg) {
        return new TransmissionException(errorCode, errorMsg);
    }

    /**
     * putOpt skips null values, so an exception with a null message yields only errCode.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("errCode", mErrCode);
            json.putOpt("errMsg", getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
