/*
 * Builds authentication data and signatures from ProjectionAuthManager's app string and token and
 * from CommonConfigManager. buildAuthJson packs identity fields (appid, package, guid, taken from
 * one ";"-separated string) and the access token into a Gson object, and buildAuthJsonObject
 * converts that to org.json. generateSignature hashes five "+"-joined fields with MD5 and keeps a
 * short tail of the hex digest.
 */
package com.lanvenex.transmissionsdk.auth;

import com.google.gson.JsonObject;
import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.auth.ProjectionAuthManager;
import com.lanvenex.icsdk.common.config.CommonConfigManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {

    public static String TAG = "AuthHelper";

    /* 构造AUTH json文本 */
    public static JsonObject buildAuthJson() {
        JsonObject auth_json = new JsonObject();

        JsonObject auth_identity_info_json = new JsonObject();
        JsonObject auth_token_json = new JsonObject();

        String auth_data = ProjectionAuthManager.getInstance().getApp();
        // The app string must split into exactly three parts, in the order appid, package, guid;
        // any other count only logs an error.
        String[] array = auth_data.split(";");

        // Without auth data, or with a bad app string, the result is an empty object rather than
        // null.
        if(ProjectionAuthManager.getInstance().hasAuthData()){
            if(array.length == 3) {
                auth_identity_info_json.addProperty("appid", array[0]);
                auth_identity_info_json.addProperty("package", array[1]);
                auth_identity_info_json.addProperty("guid", array[2]);
                auth_json.add("identity_info", auth_identity_info_json);

                String accessToken = ProjectionAuthManager.getInstance().getToken();
                auth_token_json.addProperty("access_token", accessToken);
                auth_json.add("token", auth_token_json);
            } else {
                ICLog.error(TAG, "Authdata error");
            }
        }

        return auth_json;
    }

    /**
     * Round-trips through JSON text to switch from Gson to org.json; returns null if that parse
     * fails.
     */
    public static JSONObject buildAuthJsonObject() {
        JSONObject authObject = null;
        JsonObject json = buildAuthJson();
        try {
            authObject = new JSONObject(json.toString());
        } catch (JSONException e) {
           e.printStackTrace();
        }
        return authObject;
    }

    /**
     * Returns "" when MD5 is unavailable, otherwise the 32-digit lowercase hex digest.
     */
    private static String md5(String plainText) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md = null;
        }
        if(md == null)
            return "";
        md.update(plainText.getBytes());
        byte[] secretBytes = md.digest();

        // BigInteger drops leading zeros, so the loop pads back to 32 digits; e.g. a digest whose
        // first byte is 0x0a renders as 31 digits and gets one "0" prepended.
        String md5code = new BigInteger(1, secretBytes).toString(16);
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }

        return md5code;
    }

    public static String generateSignature(String appId, String pkgName, String guid, String time) {
        /*
        si：为签名值，由5段数据拼接而成，包括appid、包名、guid、连接信道的时间和开发者秘钥(appid+package_name+guid+connect_time+checkCode)
        */
        String checkCode = CommonConfigManager.getString("projection_check_code", "");
        // Logs only whether the check code is set, never its value.
        ICLog.info(TAG, "getSi checkCode set:" + !(checkCode == null || checkCode.isEmpty()));

        String str = appId + "+" + pkgName + "+" + guid + "+" + time + "+" + checkCode;
        String signature = md5(str);

        // The logged text leaves out the check code.
        ICLog.info(TAG, "str :" + appId + "+" + pkgName + "+" + guid + "+" + time);

        // Keeps the last 10 of the 32 hex digits, i.e. characters 22 through 31.
        return signature.substring(signature.length() - 10);
    }
}
