package com.tencent.ilivesdk.photocomponent.album;

/** One album (media store bucket): its id, name, cover and how many files it holds. */
public class AlbumInfo {
    public String _id;
    public String name;
    public LocalMediaInfo mCoverInfo = new LocalMediaInfo();
    public int mMediaFileCount;
    /** When the cover was last changed (seconds), to order albums newest first. */
    public long coverDate;
}
