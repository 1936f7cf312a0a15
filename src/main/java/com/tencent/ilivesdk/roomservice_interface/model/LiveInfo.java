package com.tencent.ilivesdk.roomservice_interface.model;

import java.util.List;

/** A live show: its room, its anchor and, where the server gives them, its stream addresses. */
public class LiveInfo {
    public LiveRoomInfo roomInfo;
    public LiveAnchorInfo anchorInfo;
    public WatchMediaInfo watchMediaInfo;

    public static class WatchMediaInfo {
        public ServiceStreamInfo serviceStreamInfo;
    }

    public static class ServiceStreamInfo {
        public List<Frame> frames;
    }

    public static class Frame {
        public List<Address> addresses;
    }

    public static class Address {
        public String url;
    }
}
