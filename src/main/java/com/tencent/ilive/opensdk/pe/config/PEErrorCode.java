/*
 * Assigns each error message a sequential integer code while the static fields initialize, and
 * keeps the code-to-message pairs in one static map that getCodeMsg and toString read back. Codes
 * follow declaration order: AV_OK is 0, AV_TIMEOUT is 1, and so on up to AV_CONFIG_EXCEPTION_EMPTY
 * at 9. Inserting or reordering a field therefore renumbers every field after it.
 */
package com.tencent.ilive.opensdk.pe.config;

import java.util.HashMap;

public class PEErrorCode {

    /**
     * Declared before the code fields and left without an initializer, because addErrCode runs
     * while the static fields are still being set; each accessor creates the map on first use.
     */
    private static HashMap<Integer, String> mErrMap;

    public static int AV_OK = addErrCode("AV_OK");

    public static int AV_TIMEOUT = addErrCode("timeout");

    public static int AV_FILE_NOT_FOUND = addErrCode("File Not Found!Please check log!");

    public static int AV_CONTENT_EMPTY = addErrCode("content is empty!Please check log!");

    public static int AV_ROLE_CONTENT_EMPTY = addErrCode("role config str is empty!Please check log!");

    public static int AV_PE_CONTENT_EMPTY = addErrCode("PE config str is empty!Please check log!");

    public static int AV_PIPELINE_CONTENT_EMPTY = addErrCode("Pipe line  config str is empty!Please check log!");

    public static int AV_ROLE_STRATEGY_CONTENT_EMPTY = addErrCode(
            "role Strategy  config str is empty!Please check log!");

    public static int AV_APP_STATE_STRATEGY_CONTENT_EMPTY = addErrCode(
            "app state Strategy  config str is empty!Please check log!");

    public static int AV_CONFIG_EXCEPTION_EMPTY = addErrCode(" config Exception! Please check log! ");


    private static int addErrCode(String errMsg) {
        if (mErrMap == null) {
            mErrMap = new HashMap<>();
        }
        // The next code is the current entry count. This holds only because keys start at 0, are
        // consecutive and are never removed; two identical messages still get two different codes.
        int code = mErrMap.keySet().size();
        mErrMap.put(code, errMsg);
        return code;
    }

    public static String getCodeMsg(int code) {
        if (mErrMap == null) {
            mErrMap = new HashMap<>();
        }
        if (mErrMap.containsKey(code)) {
            return mErrMap.get(code);
        }
        return "unkown";
    }


    @Override
    public String toString() {
        if (mErrMap == null) {
            mErrMap = new HashMap<>();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorCode{\n");
        for (final Integer key : mErrMap.keySet()) {
            sb.append(key + ":" + mErrMap.get(key) + "\n");
        }
        sb.append("}");
        return sb.toString();
    }
}
