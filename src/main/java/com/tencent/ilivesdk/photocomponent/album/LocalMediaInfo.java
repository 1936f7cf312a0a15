package com.tencent.ilivesdk.photocomponent.album;

/** One photo or video from the media store, and whether it is picked (selectStatus 1) or not (2). */
public class LocalMediaInfo {
    public long _id;
    public String path;
    public String mMimeType;
    public long addedDate;
    public long modifiedDate;
    public long fileSize;
    public long mDuration;
    public int mediaWidth;
    public int mediaHeight;
    public int orientation;
    public int selectStatus;
    public int position;
}
