/*
 * A jump target made of an int type and a JumpParam map of named values; the convenience setters
 * write into that map under fixed keys. It travels as a Parcelable, with type as an int and the
 * map as a Serializable, or through Java serialization, where the transient Intent is dropped.
 * clone copies the map's entries into a new map. equals and hashCode compare only type and the
 * map. putJumpParamToProperty flattens the object into report properties.
 */
package com.tencent.qqsports.servicepojo.jumpdata;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.IJumpParam;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 * 跳转数据: a page type and its parameters, as the server sends it ({"type":1,"param":{"url":..}})
 * and as the app's own links build it.
 */
public class AppJumpParam implements Parcelable, Serializable, Cloneable, IJumpParam {
    private static final long serialVersionUID = -6311480221542710163L;

    public int type;
    public JumpParam param;
    /** The intent that started this jump (shared content, clipboard data); never sent to the server. */
    private transient Intent intent;

    public AppJumpParam() {
    }

    /**
     * Reads type and then param, in the order writeToParcel writes them; the intent is never
     * parcelled, so a copy rebuilt from a parcel has a null intent.
     */
    protected AppJumpParam(Parcel in) {
        type = in.readInt();
        param = (JumpParam) in.readSerializable();
    }

    /**
     * Unlike the plain constructor, which leaves param null, this starts with an empty map; clone
     * relies on that map existing before it calls putAll.
     */
    public static AppJumpParam newInstance() {
        AppJumpParam jumpParam = new AppJumpParam();
        jumpParam.param = new JumpParam();
        return jumpParam;
    }

    public static AppJumpParam newInstance(int type) {
        AppJumpParam jumpParam = newInstance();
        jumpParam.type = type;
        return jumpParam;
    }

    public static AppJumpParam createFromParcel(Parcel in) {
        return CREATOR.createFromParcel(in);
    }

    public JumpParam getParam() {
        return param;
    }

    public void setParam(JumpParam param) {
        this.param = param;
    }

    public int getType() {
        return type;
    }

    /**
     * The map is created lazily, so putParam also works on an instance built with the plain
     * constructor.
     */
    public void putParam(String key, Object value) {
        if (param == null) {
            param = new JumpParam();
        }
        param.put(key, value);
    }

    /**
     * Returns the raw stored object, whereas the string getters go through JumpParam.getString,
     * which rewrites whole Doubles such as 12.0 as "12".
     */
    public Object getParamValue(String key) {
        return param != null ? param.get(key) : null;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getUrl() {
        return param != null ? param.getUrl() : null;
    }

    public String getParamTitle() {
        return param != null ? param.getTitle() : null;
    }

    public String getParamFrom() {
        return param != null ? param.getFrom() : null;
    }

    /**
     * setParamFrom, setCid, setTabType and setNeedLogin all go through putParam, under the keys
     * "from", "cid", "tab" and "needLogin".
     */
    public void setParamFrom(String from) {
        putParam("from", from);
    }

    public String getPageType() {
        return param != null ? param.getPageType() : null;
    }

    public String getJumpCallbackName() {
        return param != null ? param.getCallbackName() : null;
    }

    public void setCid(String cid) {
        putParam("cid", cid);
    }

    public void setTabType(String tab) {
        putParam("tab", tab);
    }

    /**
     * Returns false when there is no map at all.
     */
    public boolean isNeedLogin() {
        return param != null && param.isNeedLogin();
    }

    public void setNeedLogin() {
        putParam("needLogin", "1");
    }

    /**
     * Copies type and each parameter as "jumpType" and "jump_KEY" into a report's properties.
     */
    public static void putJumpParamToProperty(AppJumpParam jumpParam, Properties properties) {
        // Example: type 1 with param {url="x", cid=null} yields jumpType="1" and jump_url="x". The
        // cid entry is skipped because Properties, a Hashtable, throws on null values.
        if (jumpParam != null && properties != null) {
            properties.put("jumpType", String.valueOf(jumpParam.type));
            if (jumpParam.param != null) {
                for (Map.Entry<String, Object> entry : jumpParam.param.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                        // String.valueOf is used here, so a stored Double 12.0 becomes "12.0", not
                        // the "12" that getString would return.
                        properties.put("jump_" + entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
    }

    @Override
    public AppJumpParam clone() {
        // The copy gets its own map, so later puts on either map do not affect the other; the
        // entry values and the intent are shared references.
        AppJumpParam copy = newInstance(type);
        if (param != null) {
            copy.param.putAll(param);
        } else {
            // A null map stays null in the copy, even though newInstance(type) always creates one.
            copy.param = null;
        }
        copy.intent = intent;
        return copy;
    }

    @Override
    public AppJumpParam cloneDlnaCopy() {
        return clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppJumpParam)) {
            return false;
        }
        AppJumpParam that = (AppJumpParam) o;
        // The intent is not compared, so two jumps that differ only in intent are equal; hashCode
        // uses the same two fields to stay consistent with equals.
        return type == that.type && (param == null ? that.param == null : param.equals(that.param));
    }

    @Override
    public int hashCode() {
        // For example, type 2 with a null param hashes to 62.
        return 31 * type + (param != null ? param.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AppJumpParam{type=" + type + ", param=" + param + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The map is written through Java serialization, so every value stored in it must be
        // Serializable or writing the parcel fails.
        dest.writeSerializable(param);
    }

    public static final Creator<AppJumpParam> CREATOR = new Creator<AppJumpParam>() {
        @Override
        public AppJumpParam createFromParcel(Parcel in) {
            return new AppJumpParam(in);
        }

        @Override
        public AppJumpParam[] newArray(int size) {
            return new AppJumpParam[size];
        }
    };
}
