/*
 * Turns a Parcelable into bytes, and rebuilds an object from bytes with a Parcelable.Creator.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Parcelable;

public interface IMarshaller {

    byte[] marshall(Parcelable parcelable);

    <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator);
}
