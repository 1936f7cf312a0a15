/*
 * Turns one action entry of a JSON layout description into a typed action object. A static
 * registry maps each protocol type string to a subclass, and createActionFromType looks the type
 * up and calls that subclass's public (String, JSONObject) constructor reflectively. The shared
 * constructor reads the common fields, then calls parseCustomProperty so each subclass reads its
 * own keys. Linked objects such as nextState are not resolved here.
 */
package com.tencent.montage.common.render.action;

import android.text.TextUtils;

import com.tencent.montage.common.render.MtConstant;
import com.tencent.montage.common.render.MtState;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class MtAction {

    /**参考协议定义**/
    public static String TYPE_AUTO = "auto";
    public static String TYPE_TAP = "tap";
    public static String TYPE_SCROLL = "scroll";
    public static String TYPE_OBSERVER = "observer";
    /**参考协议定义**/

    //协议属性字段
    public static String TYPE = "type";
    public static String NEXT_STATE = "nextState";
    public static String REPORT = "report";

    public String id;
    public boolean isGlobal; //是否是全局交互的事件
    public String type;
    public int duration;
    public String nextStateName;
    /**
     * Nothing in this class sets this field; parsing records only nextStateName.
     */
    public MtState nextState;
    public MtActionReportItem reportItem;
    public String command;

    /**
     * Maps a type string to its subclass; registration keeps the first class given for a type and
     * ignores later ones.
     */
    private static final Map<String, Class<? extends MtAction>> actionClassMap = new HashMap<>();

    static {
        registerAction(TYPE_SCROLL, MtScrollAction.class);
        registerAction(TYPE_TAP, MtTapAction.class);
        registerAction(TYPE_AUTO, MtAutoAction.class);
        registerAction(TYPE_OBSERVER, MtObserverAction.class);
    }

    /**
     * An empty id or a null JSON object leaves every field at its default and skips
     * parseCustomProperty entirely.
     */
    public MtAction(String actionId, JSONObject actionJSON) {
        if (TextUtils.isEmpty(actionId) || actionJSON == null) {
            return;
        }

        id = actionId;
        type = actionJSON.optString(TYPE);

        // Only a string value sets nextStateName; an array value is left for subclasses such as
        // MtScrollAction to read.
        Object nState = actionJSON.opt(NEXT_STATE);
        if (nState instanceof String) {
            nextStateName = actionJSON.optString(NEXT_STATE);
        }

        String durationStr = actionJSON.optString("duration");
        duration = MtUtil.parseInt(durationStr, MtConstant.DEFAULT_DURATION);

        JSONObject reportObject = actionJSON.optJSONObject(REPORT);
        if (reportObject != null) {
            reportItem = new MtActionReportItem();
            reportItem.id = reportObject.optString("id");
        }

        command = actionJSON.optString("command");

        // This runs before subclass field initializers, so a subclass field set here must have no
        // initializer, or it would be reset after this call returns.
        parseCustomProperty(actionJSON);
    }

    protected abstract void parseCustomProperty(JSONObject actionJSON);

    private static void registerAction(String actionType, Class<? extends MtAction> actionClass) {
        if (TextUtils.isEmpty(actionType) || actionClass == null) {
            return;
        }

        synchronized (actionClassMap) {
            if (!actionClassMap.containsKey(actionType)) {
                actionClassMap.put(actionType, actionClass);
            }
        }
    }

    /**
     * Returns null for an empty id, a null JSON object, an unregistered type, or when reflection
     * or the subclass constructor throws; in the last case the error is logged.
     */
    public static MtAction createActionFromType(String actionId, JSONObject actionJSON) {
        if (TextUtils.isEmpty(actionId) || actionJSON == null || actionClassMap.isEmpty()) {
            return null;
        }

        String type = actionJSON.optString(TYPE);
        Class<? extends MtAction> actionClass = actionClassMap.get(type);
        if (actionClass == null) {
            return null;
        }

        try {
            Constructor<? extends MtAction> actionConstructor =
                    actionClass.getConstructor(String.class, JSONObject.class);
            MtAction action = actionConstructor.newInstance(actionId, actionJSON);
            return action;
        } catch (Throwable e) {
            MtLog.e("ContentValues", e);
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MtAction)) {
            return false;
        }

        // Two distinct actions are equal only when they share a non-empty id; with an empty id
        // only the same instance matches.
        return !TextUtils.isEmpty(id) && id.equals(((MtAction) obj).id);
    }
}
