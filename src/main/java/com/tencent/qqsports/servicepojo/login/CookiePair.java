/*
 * Name/value cookie pair that can travel both as a Parcelable and through Java serialization. The
 * Parcel constructor and writeToParcel handle the two strings in the same order, and CREATOR
 * rebuilds pairs from a Parcel.
 */
package com.tencent.qqsports.servicepojo.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 账号相关cookie的键值对
 */
public class CookiePair implements Parcelable, Serializable {
    private static final long serialVersionUID = 3765302924398892078L;

    public String name;
    public String value;

    /**
     * It reads name then value, the same order writeToParcel writes them, and swapping either side
     * would mix up the fields.
     */
    protected CookiePair(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    /**
     * A pair counts as valid when both strings are non-null, even if they are empty.
     */
    public boolean isValid() {
        return null != name && null != value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<CookiePair> CREATOR = new Creator<CookiePair>() {
        @Override
        public CookiePair createFromParcel(Parcel in) {
            return new CookiePair(in);
        }

        @Override
        public CookiePair[] newArray(int size) {
            return new CookiePair[size];
        }
    };
}
