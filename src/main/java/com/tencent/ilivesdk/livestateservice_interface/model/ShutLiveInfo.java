package com.tencent.ilivesdk.livestateservice_interface.model;

/** What shutting a program sends: the program, how it ends, and the media it used. */
public class ShutLiveInfo {
    public String programId;
    public int type;
    public LiveMediaInfo liveMediaInfo;
    public PushMediaInfo pushMediaInfo;

    public static class LiveMediaInfo {
        public int liveType;
        public int masterAnchor;
        public int roomGameType;
        public int sdkType;
    }

    public static class PushMediaInfo {
        public int contentType;
        public long masterUid;
        public int type;
        public long uid;
    }
}
