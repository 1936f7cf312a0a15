/*
 * Turns link mic nano messages (the LinkMicEvent push and the LinkMicInfoGetRsp answer) into the
 * listener's value types, and works out the picture positions. A null sub-message leaves the
 * matching output fields at their defaults instead of failing. Both generateLinkMicLocationInfo
 * overloads end in locations, which picks its layout through linkMicType, so the type codes and
 * the layouts are kept in one place.
 */
package com.tencent.ilivesdk.linkmicbizservice;

import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicStateListener;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicUserNative;
import com.tencent.trpcprotocol.ilive.iliveLinkMicExtSvr.iliveLinkMicExtSvr.nano.LinkMicEvent;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkConfig;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.LinkMicInfoGetRsp;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.MuteList;
import com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano.UserPlaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the link mic answers and pushes into the listener's forms: the state, the users on the mic,
 * and where each user's picture lies in the mixed picture, which follows from the layout. The mixed
 * picture is BORDER_WIDTH by BORDER_HEIGHT. Same screen (PK): the users side by side in equal columns
 * across the middle half. Big and small: the anchor fills it and each guest is a quarter-size window
 * stacked up from the bottom right. Audio links have no pictures.
 */
public final class PushPbDataConvertUtils {
    /**
     * MARGIN is the gap kept between each guest window and the right and bottom edges, and between
     * stacked windows.
     */
    static final int BORDER_WIDTH = 720, BORDER_HEIGHT = 1280, MARGIN = 16;

    private PushPbDataConvertUtils() {
    }

    /** linkMicType as the service keeps it: 2 audio link, 0 same screen (PK), 1 big and small (video link). */
    static int linkMicType(long mediaType, long mixType) {
        // Compares against enum ordinals, so the mapping depends on the declaration order of
        // LinkMicVideoType and LinkMicPushType; reordering those enums changes which code comes
        // out. An audio mediaType gives 2 whatever mixType is.
        if (mediaType == LinkMicStateListener.LinkMicVideoType.AUDIO.ordinal()) {
            return 2;
        }
        return mixType == LinkMicStateListener.LinkMicPushType.SAME_SCREEN.ordinal() ? 0 : 1;
    }

    public static LinkMicStateListener.LinkMicState generateLinkMicState(LinkMicEvent event) {
        LinkMicStateListener.LinkMicState state = new LinkMicStateListener.LinkMicState();
        state.anchor_uid = event.anchorUid;
        state.state = event.micState;
        // With no state in the event, linkMicType and linMicPlayType keep their defaults.
        if (event.state != null) {
            state.linkMicType = linkMicType(event.state.mediaType, event.state.mixType);
            // The cast to int drops the upper 32 bits of playType.
            state.linMicPlayType = (int) event.state.playType;
        }
        return state;
    }

    public static LinkMicStateListener.LinkMicList generateLinkMicUserList(LinkMicEvent event) {
        LinkMicStateListener.LinkMicList list = new LinkMicStateListener.LinkMicList();
        if (event.list != null) {
            list.linkMicId = event.list.linkMicId;
            list.ts = event.list.ts;
            list.current_list = users(event.list.placeInfos, event.list.muteList);
        }
        return list;
    }

    /**
     * Builds one user for each place, in order; muteType is set to 1 only when the uid is in the
     * mute list and is otherwise left at its default. A null places array gives an empty list,
     * never null.
     */
    static List<LinkMicUserNative> users(UserPlaceInfo[] places, MuteList muteList) {
        List<LinkMicUserNative> users = new ArrayList<>();
        if (places == null) {
            return users;
        }
        for (UserPlaceInfo place : places) {
            LinkMicUserNative user = new LinkMicUserNative();
            user.uid = place.uid;
            user.roomid = place.roomid;
            user.userType = place.userType;
            user.startLinkTime = place.linkMicStartTs;
            if (muteList != null && muteList.uids != null) {
                // There is no break, so a uid listed twice just sets the same value again.
                for (long uid : muteList.uids) {
                    if (uid == place.uid) {
                        user.muteType = 1;
                    }
                }
            }
            users.add(user);
        }
        return users;
    }

    public static LinkMicStateListener.LinkMicStatusInfo generateLinkMicStatusInfo(LinkMicInfoGetRsp rsp) {
        LinkMicStateListener.LinkMicStatusInfo info = new LinkMicStateListener.LinkMicStatusInfo();
        info.micState = rsp.micState;
        if (rsp.linkConfig != null) {
            info.config.media_type = rsp.linkConfig.mediaType;
            info.config.mix_type = rsp.linkConfig.mixType;
            info.config.model_type = rsp.linkConfig.modelType;
            info.config.play_type = rsp.linkConfig.playType;
        }
        if (rsp.muteList != null && rsp.muteList.uids != null) {
            for (long uid : rsp.muteList.uids) {
                info.mutedUids.add(uid);
            }
        }
        return info;
    }

    public static LinkMicLocationInfoNative generateLinkMicLocationInfo(LinkMicInfoGetRsp rsp) {
        LinkConfig config = rsp.linkConfig;
        // With no linkConfig, locations is called with mediaType 0 and mixType 1, which go through
        // linkMicType like values from a real config.
        return config == null ? locations(0, 1, rsp.anchorUid, rsp.placeInfos)
                : locations(config.mediaType, config.mixType, rsp.anchorUid, rsp.placeInfos);
    }

    public static LinkMicLocationInfoNative generateLinkMicLocationInfo(LinkMicEvent event) {
        UserPlaceInfo[] places = event.list == null ? null : event.list.placeInfos;
        // The event's own state takes precedence over its linkConfig; without either, the same 0
        // and 1 fallback is used as for the answer.
        if (event.state != null) {
            return locations(event.state.mediaType, event.state.mixType, event.anchorUid, places);
        }
        LinkConfig config = event.linkConfig;
        return config == null ? locations(0, 1, event.anchorUid, places)
                : locations(config.mediaType, config.mixType, event.anchorUid, places);
    }

    static LinkMicLocationInfoNative locations(long mediaType, long mixType, long anchorUid, UserPlaceInfo[] places) {
        LinkMicLocationInfoNative info = new LinkMicLocationInfoNative();
        info.borderWidth = BORDER_WIDTH;
        info.borderHeight = BORDER_HEIGHT;
        int type = linkMicType(mediaType, mixType);
        // For audio links, or when there are no places, only the picture size is set and no user
        // gets a location.
        if (places == null || places.length == 0 || type == 2) {
            return info;
        }
        if (type == 0) {
            // Each user gets an equal share of the width; for example, 3 users give a column of
            // 240, placed at x = 0, 240 and 480.
            double column = (double) BORDER_WIDTH / places.length;
            for (int i = 0; i < places.length; i++) {
                info.userLocations.put(places[i].uid, new LinkMicLocationInfoNative.LocationItem(
                        i * column, BORDER_HEIGHT / 4.0, column, BORDER_HEIGHT / 2.0));
            }
            return info;
        }
        // A guest window is 180 by 320, a quarter of each side.
        double w = BORDER_WIDTH / 4.0;
        double h = BORDER_HEIGHT / 4.0;
        int guest = 0;
        for (UserPlaceInfo place : places) {
            // Any place whose uid equals anchorUid gets the whole picture; if the anchor is not
            // among the places, no one does.
            if (place.uid == anchorUid) {
                info.userLocations.put(place.uid, new LinkMicLocationInfoNative.LocationItem(0, 0, BORDER_WIDTH, BORDER_HEIGHT));
            } else {
                guest++;
                // Guests stack upward in array order: the first sits at x = 720 - 180 - 16 = 524,
                // y = 1280 - 336 = 944, and the second at y = 1280 - 672 = 608.
                info.userLocations.put(place.uid, new LinkMicLocationInfoNative.LocationItem(
                        BORDER_WIDTH - w - MARGIN, BORDER_HEIGHT - guest * (h + MARGIN), w, h));
            }
        }
        return info;
    }
}
