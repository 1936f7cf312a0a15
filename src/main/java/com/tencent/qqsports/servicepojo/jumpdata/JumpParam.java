/*
 * A HashMap from string keys to raw values. Each getter reads a fixed key through getString, and
 * each setter puts a string under the same key. getString turns whole-valued Doubles back into
 * integer text and any other non-null value into its String.valueOf form, so callers always get
 * strings however a value was stored.
 */
package com.tencent.qqsports.servicepojo.jumpdata;

import java.util.HashMap;

/**
 * 跳转参数: the "param" object of a jump (key to value), read through named getters.
 */
public class JumpParam extends HashMap<String, Object> {
    private static final long serialVersionUID = 2736521419380042641L;

    public JumpParam() {
        super();
    }

    public String getString(String key) {
        // A missing key and a key mapped to null both return null.
        Object value = get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            // Gson reads every JSON number as a Double: 12 comes back as 12.0
            double number = (Double) value;
            // Example: 12.0 gives "12", while 12.5 fails the rint check and gives "12.5". Infinity
            // is excluded here, and NaN never equals itself, so NaN falls through to "NaN".
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }

    public String getUrl() {
        return getString("url");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getFrom() {
        return getString("from");
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public String getQuitToHome() {
        return getString("quitToHome");
    }

    public String getRoomId() {
        return getString("roomId");
    }

    public String getSource() {
        return getString("source");
    }

    public String getTab() {
        return getString("tab");
    }

    public String getSubTab() {
        return getString("subTab");
    }

    public void setSubTab(String subTab) {
        put("subTab", subTab);
    }

    public String getScheme() {
        return getString("scheme");
    }

    public String getPackageName() {
        return getString("packageName");
    }

    public String getAtype() {
        return getString("atype");
    }

    public String getImmerseType() {
        return getString("immerseType");
    }

    public String getPageType() {
        return getString("pageType");
    }

    public String getCallbackName() {
        return getString("callbackName");
    }

    public String getCid() {
        return getString("cid");
    }

    public void setCid(String cid) {
        put("cid", cid);
    }

    /**
     * "1" or "true" asks for a logged-in user.
     */
    public boolean isNeedLogin() {
        // A Double 1.0 reads back as "1" and so counts as true, as does "TRUE"; "0", any other
        // text or a missing key gives false.
        String needLogin = getString("needLogin");
        return "1".equals(needLogin) || "true".equalsIgnoreCase(needLogin);
    }

    public void setNeedLogin() {
        put("needLogin", "1");
    }
}
