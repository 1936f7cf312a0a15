// Stand-in for the live backend's command handlers (see LiveBackendServer): each reads the fields of
// the request a live service sends and answers from the server's state. Field numbers follow the
// request and reply messages of the app (login, chat, block, room admin, kick, likes, live state,
// end page); start-live and room commands follow StartLiveService and the room service.
package com.tencent.livebackend;

import com.tencent.livebackend.LiveBackendServer.BizError;
import com.tencent.livebackend.LiveBackendServer.Room;
import com.tencent.livebackend.LiveBackendServer.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LiveBackendCommands {
    private static final int ADMIN_LIMIT = 5;
    private static final int USER_PAGE = 20;

    private LiveBackendCommands() {
    }

    /** The key of a "cmd" command, as ChannelService.sendWithCmd names it: 0x<cmd>_0x<sub>. */
    static String cmd(int cmd, int sub) {
        return String.format("0x%x_0x%x", cmd, sub);
    }

    static void register(LiveBackendServer s) {
        registerStream(s);
        // LoginRequest: accountId 1, clientType 2, authAppid 3, authKey 4, device 5, versionCode 6.
        // LoginReply: accountBaseInfo 1 {uid 1, tinyid 2, businessUid 3}, tickets 2 {authKey 1,
        // authKeyExpireTime 2}, config 3 {items 1 {key 1, value 2}}, businessExtData 4.
        s.register("ilive-login_svr-login_svr-Login", c -> {
            String account = c.req.getString(1);
            if (account.isEmpty() || c.req.getString(4).isEmpty()) {
                throw new BizError(LiveBackendServer.ERR_NOT_LOGGED_IN, "missing account or key");
            }
            User u = s.userFor(account);
            return new Wire()
                    .put(1, new Wire().put(1, u.uid).put(2, u.uid).put(3, account))
                    .put(2, new Wire().put(1, u.ticket).put(2, System.currentTimeMillis() / 1000 + 7 * 24 * 3600))
                    .put(3, new Wire().put(1, new Wire().put(1, "nick").put(2, u.nick)))
                    .toByteArray();
        });

        // Start live ("ilive-start_live_svr-start_live_svr"), replies are the room {ret 1, msg 2,
        // roomId 3, programId 4, roomName 5, roomLogo 6, anchorUid 7, living 8, viewers 9, likes 10,
        // continueLiveStatus 11, roomPrepareNotify 12, defaultRoomName 13}. ApplyLive {roomType 1,
        // machine 2}: an anchor who is not verified gets 1004; a show still running is status 1 on
        // the same machine, 2 on another.
        s.register("ilive-start_live_svr-start_live_svr-ApplyLive", c -> {
            User u = c.user();
            if (!u.verified) {
                throw new BizError(LiveBackendServer.ERR_NOT_VERIFIED, "identity not verified");
            }
            Room r = s.roomOf(u);
            int status = !r.living ? 0 : c.req.getString(2).equals(r.machine) ? 1 : 2;
            return roomReply(s, r).put(11, status).put(13, u.nick + "的直播间").toByteArray();
        });
        // StartLive {roomId 1, roomName 2, roomLogo 3, programId 4, ..., machine 6}.
        // Its isOpenGift 11 is the anchor's gift switch for the show.
        s.register("ilive-start_live_svr-start_live_svr-StartLive", c -> {
            Room r = s.room(c.req.getLong(1));
            if (r.anchorUid != c.user().uid) {
                throw new BizError(LiveBackendServer.ERR_NOT_ADMIN, "not this room's anchor");
            }
            if (!c.req.getString(2).isEmpty()) {
                r.name = c.req.getString(2);
            }
            if (!c.req.getString(3).isEmpty()) {
                r.cover = c.req.getString(3);
            }
            r.machine = c.req.getString(6);
            r.giftsOpen = c.req.getLong(11) != 0;
            r.living = true;
            r.startTime = System.currentTimeMillis() / 1000;
            r.endTime = 0;
            r.likes = 0;
            r.giftValue = 0;
            r.totalViewers = 0;
            r.viewers.clear();
            r.chat.clear();
            return roomReply(s, r).toByteArray();
        });
        // ShutLive {programId 1}.
        s.register("ilive-start_live_svr-start_live_svr-ShutLive", c -> {
            Room r = roomOfProgram(s, c.req.getString(1), c.user());
            if (r.anchorUid != c.user().uid) {
                throw new BizError(LiveBackendServer.ERR_NOT_ADMIN, "not this room's anchor");
            }
            r.living = false;
            r.endTime = System.currentTimeMillis() / 1000;
            return roomReply(s, r).toByteArray();
        });

        // Enter / exit room {roomId 1} -> room reply; entering tells the anchor (push 200, and the sports
        // broadcasts of the viewer's entry and the room's page views, pv); the anchor's exit ends the show.
        s.register("ilive-room_svr-room_svr-EnterRoom", c -> {
            User u = c.user();
            Room r = s.room(c.req.getLong(1));
            Long until = r.kicked.get(u.uid);
            if (until != null) {
                throw new BizError(LiveBackendServer.ERR_BANNED, "kicked out of this room");
            }
            if (u.uid != r.anchorUid && r.viewers.add(u.uid)) {
                r.totalViewers++;
            }
            if (u.uid != r.anchorUid) {
                s.pushToAnchor(r, LiveBackendServer.PUSH_ENTER, new Wire().put(1, r.roomId).put(2, u.uid).put(3, u.nick).toByteArray());
                s.broadcastUser(r, LiveBackendServer.BROADCAST_ENTER, u);
                s.broadcast(r, LiveBackendServer.BROADCAST_PV, "pv", r.totalViewers);
            }
            return roomReply(s, r).toByteArray();
        });
        s.register("ilive-room_svr-room_svr-ExitRoom", c -> {
            Room r = s.room(c.req.getLong(1));
            if (c.user().uid == r.anchorUid) {
                r.living = false;
                r.endTime = System.currentTimeMillis() / 1000;
            }
            r.viewers.remove(c.user().uid);
            return roomReply(s, r).toByteArray();
        });
        s.register("ilive-room_svr-room_svr-GetRoomInfo", c -> roomReply(s, s.room(c.req.getLong(1))).toByteArray());
        // GetUserListPaged {subRoomid 1, index 2} -> {userList 1 {userInfo 1 {uin 1, nickName 2, faceUrl 3,
        // businessUid 4}, totalNum 2}, isFinish 2}: the room's viewers in order of entry, a page of USER_PAGE.
        s.register("ilive-room_svr-room_svr-GetUserListPaged", c -> {
            List<Long> viewers = new ArrayList<>(s.room(c.req.getLong(1)).viewers);
            int from = (int) c.req.getLong(2) * USER_PAGE;
            Wire list = new Wire();
            for (int i = from; i < Math.min(viewers.size(), from + USER_PAGE); i++) {
                User u = s.users.get(viewers.get(i));
                list.put(1, new Wire().put(1, u.uid).put(2, u.nick).put(3, u.face).put(4, u.accountId));
            }
            return new Wire().put(1, list.put(2, viewers.size())).put(2, from + USER_PAGE >= viewers.size()).toByteArray();
        });
        // User info: uid 1 -> {uid 1, nick 2, face 3, businessUid 4, explicitUid 6 (the shown ID, as the mini card's)}.
        s.register("ilive-user_info_svr-user_info_svr-GetUserInfo", c -> {
            User u = s.users.get(c.req.getLong(1));
            if (u == null) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such user");
            }
            return new Wire().put(1, u.uid).put(2, u.nick).put(3, u.face).put(4, u.accountId).put(6, u.uid).toByteArray();
        });

        // Mini card ("ilive-mini_card_svr-mini_card_svr"): GetMiniCard {fromUid 1, toUid 2} -> {nick 3,
        // logoUrl 4, isFollowed 7 (fromUid follows toUid), explicitUid 8, totalFans 9, totalFollows 10,
        // hotValue 11}; FollowUser {uid 1, isFollow 2} -> {ret 1} (a new follow of an anchor is told in
        // his room as the follow broadcast); QueryFollow {targetUid 1, myUid 2} -> {isFans 3}.
        s.register("ilive-mini_card_svr-mini_card_svr-GetMiniCard", c -> {
            User to = s.users.get(c.req.getLong(2));
            if (to == null) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such user");
            }
            long fans = 0;
            for (User u : s.users.values()) {
                fans += u.follows.contains(to.uid) ? 1 : 0;
            }
            long hot = 0;
            for (Room r : s.rooms.values()) {
                hot += r.anchorUid == to.uid ? r.likes : 0;
            }
            User from = s.users.get(c.req.getLong(1));
            return new Wire().put(3, to.nick).put(4, to.face).put(7, from != null && from.follows.contains(to.uid) ? 1 : 0)
                    .put(8, to.uid).put(9, fans).put(10, to.follows.size()).put(11, hot).toByteArray();
        });
        s.register("ilive-mini_card_svr-mini_card_svr-FollowUser", c -> {
            User u = c.user();
            long target = c.req.getLong(1);
            if (target == u.uid || !s.users.containsKey(target)) {
                return new Wire().put(1, LiveBackendServer.ERR_NO_ROOM).put(2, "cannot follow this user").toByteArray();
            }
            if (c.req.getLong(2) != 0) {
                Room theirs = s.roomOfAnchor(target);
                if (u.follows.add(target) && theirs != null) {
                    s.broadcastUser(theirs, LiveBackendServer.BROADCAST_FOLLOW, u, "followUid", s.users.get(target).accountId);
                }
            } else {
                u.follows.remove(target);
            }
            return new Wire().toByteArray();
        });
        s.register("ilive-mini_card_svr-mini_card_svr-QueryFollow", c -> {
            User me = s.users.get(c.req.getLong(2));
            return new Wire().put(3, me != null && me.follows.contains(c.req.getLong(1)) ? 1 : 0).toByteArray();
        });

        // Live state: 1505/7 SetLiveStateReq {programId 1, programStatus 2}; 1505/8 ShutLiveReq
        // {programId 1, type 2}; replies {ret 1, msg 2}.
        s.register(cmd(1505, 7), c -> {
            Room r = roomOfProgram(s, c.req.getString(1), c.user());
            r.living = c.req.getLong(2) != 0;
            return new Wire().put(1, 0).toByteArray();
        });
        s.register(cmd(1505, 8), c -> {
            Room r = roomOfProgram(s, c.req.getString(1), c.user());
            r.living = false;
            r.endTime = System.currentTimeMillis() / 1000;
            return new Wire().put(1, 0).toByteArray();
        });

        // Chat 0x7501/2: NewPublicChatReq {rootid 1, roomid 2, msgContent 3, programId 4}; reply
        // NewPublicChatRsp {respCode 1, errMsg 2}. The BroadCastMsg {fromUser 1 {uid 1, nickName 2,
        // logo 3, businessUid 5}, msgContent 2} is kept for 1150/1 (GetRecentRoomMsgReq {roomid 1} ->
        // {msg 1 repeated}) and pushed to the anchor (33).
        s.register(cmd(0x7501, 2), c -> {
            User u = c.user();
            Room r = s.room(c.req.getLong(2));
            if (r.kicked.containsKey(u.uid) || r.chatBanned.containsKey(u.uid)) {
                // the chat's own code for a banned user (MessageService: 10002 banned, 10003 an illegal message)
                return new Wire().put(1, 10002).put(2, "banned from this room's chat").toByteArray();
            }
            byte[] msg = new Wire().put(1, new Wire().put(1, u.uid).put(2, u.nick).put(3, u.face).put(5, u.accountId))
                    .put(2, c.req.getBytes(3)).toByteArray();
            r.chat.add(msg);
            if (r.chat.size() > 50) {
                r.chat.remove(0);
            }
            if (!s.users.get(r.anchorUid).blocks(1).contains(u.uid)) {
                s.pushToAnchor(r, LiveBackendServer.PUSH_CHAT, msg);
            }
            return new Wire().put(1, 0).toByteArray();
        });
        s.register(cmd(1150, 1), c -> {
            Wire rsp = new Wire();
            for (byte[] m : s.room(c.req.getLong(1)).chat) {
                rsp.put(1, m);
            }
            return rsp.toByteArray();
        });

        // Blocks 25600: /1 BlockUserReq {blockType 1, uid 2, opType 3 (1 block, 2 cancel)} ->
        // {result 1}; /2 CheckBlockUserReq {uid 1} -> {result 1, ignored 2, hidden 3}; /4
        // GetBlockDetailReq {type 1, start 2, num 3} -> {result 1, userExts 2 {uid 1, nick 2, sex 3,
        // logo 4, signature 5}, isEnd 3}.
        s.register(cmd(25600, 1), c -> {
            Set<Long> set = c.user().blocks(c.req.getLong(1));
            if (c.req.getLong(3) == 1) {
                set.add(c.req.getLong(2));
            } else {
                set.remove(c.req.getLong(2));
            }
            return new Wire().toByteArray();
        });
        s.register(cmd(25600, 2), c -> {
            User u = c.user();
            long target = c.req.getLong(1);
            return new Wire().put(2, u.blocks(1).contains(target) ? 1 : 0).put(3, u.blocks(2).contains(target) ? 1 : 0)
                    .toByteArray();
        });
        s.register(cmd(25600, 4), c -> {
            List<Long> all = new ArrayList<>(c.user().blocks(c.req.getLong(1)));
            int start = (int) c.req.getLong(2);
            int num = (int) c.req.getLong(3);
            Wire rsp = new Wire();
            for (int i = start; i < Math.min(all.size(), start + num); i++) {
                User b = s.users.get(all.get(i));
                rsp.put(2, new Wire().put(1, all.get(i)).put(2, b == null ? "" : b.nick).put(4, b == null ? "" : b.face));
            }
            return rsp.put(3, start + num >= all.size() ? 1 : 0).toByteArray();
        });

        // Chat bans: SetChatStatus {roomId 1, masterUid 2, uid 3, allowChat 4, menuId 5} -> {ret 1,
        // errMsg 2}; GetChatStatus {roomId 1, masterUid 2, uid 3} -> {uids 3 banned}; GetBannedChatUser
        // {roomId 1, masterUid 2, pageNum 3, qunatity 4} -> {userList 3 RoomUserInfo, sum 4, isEnd 5}.
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-SetChatStatus", c -> {
            Room r = s.room(c.req.getLong(1));
            if (!canModerate(r, c.user())) {
                return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "no right to ban").toByteArray();
            }
            long target = c.req.getLong(3);
            if (c.req.getLong(4) != 0) {
                r.chatBanned.remove(target);
            } else if (target == r.anchorUid) {
                return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "cannot ban the anchor").toByteArray();
            } else {
                r.chatBanned.put(target, System.currentTimeMillis() / 1000);
            }
            return new Wire().toByteArray();
        });
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-GetChatStatus", c -> {
            Room r = s.room(c.req.getLong(1));
            Wire rsp = new Wire();
            if (r.chatBanned.containsKey(c.req.getLong(3))) {
                rsp.put(3, c.req.getLong(3));
            }
            return rsp.toByteArray();
        });
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-GetBannedChatUser", c -> {
            Room r = s.room(c.req.getLong(1));
            return pageOfUsers(s, r.chatBanned, c.req.getLong(3), c.req.getLong(4)).toByteArray();
        });
        // Ban and kick reasons: AdminMenuList {source 1 (1 ban, 2 kick)} -> {menuList 3 {menuId 1, menuMsg 2}}.
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-AdminMenuList", c -> {
            String[] reasons = c.req.getLong(1) == 1
                    ? new String[]{"发言违规", "广告刷屏", "辱骂他人"}
                    : new String[]{"扰乱直播秩序", "恶意刷屏", "辱骂主播"};
            Wire rsp = new Wire();
            for (int i = 0; i < reasons.length; i++) {
                rsp.put(3, new Wire().put(1, (c.req.getLong(1) * 100) + i + 1).put(2, reasons[i]));
            }
            return rsp.toByteArray();
        });

        // Reports: 1374/1 ReportReq {reporterUin 1, reporteeUin 2, roomId 3, subRoomId 4, client 5,
        // text 6} -> {retCode 1, errMsg 2}; report reasons 26214/1 iLiveSuperUserReq {sourceMask 1} ->
        // {menu 1 {source 1, menu 2 repeated}}.
        s.register(cmd(1374, 1), c -> {
            Room r = s.room(c.req.getLong(3));
            r.reports.add(c.user().uid + ">" + c.req.getLong(2) + ":" + c.req.getString(6));
            return new Wire().toByteArray();
        });
        s.register(cmd(26214, 1), c -> {
            Wire rsp = new Wire();
            long mask = c.req.getLong(1);
            if ((mask & 1) != 0) {
                rsp.put(1, new Wire().put(1, 1).put(2, "个人头像违规").put(2, "发言违规").put(2, "昵称、签名违规"));
            }
            if ((mask & 2) != 0) {
                rsp.put(1, new Wire().put(1, 2).put(2, "直播内容违规").put(2, "直播封面违规"));
            }
            return rsp.toByteArray();
        });

        // Room admins: SetRoomAdmin {roomId 1, masterUid 2, adminUid 3, setAdmin 4} -> {ret 1,
        // errMsg 2, maxAllowAdmin 3}, the admin hears push 253 PushMsg_SetAdmin {setAdmin 1, msg 2}; IsRoomAdmin {roomId 1, masterUid 2, adminUid 3} -> {isAdmin 3};
        // ListRoomAdmin {roomId 1} -> {adminLimit 3, AdminDetail 4 {uid 1, nickname 2, face 3,
        // isAdminInRoom 7}, isMasterInRoom 5}.
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-SetRoomAdmin", c -> {
            Room r = s.room(c.req.getLong(1));
            if (r.anchorUid != c.user().uid) {
                return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "only the anchor sets admins").toByteArray();
            }
            long admin = c.req.getLong(3);
            if (c.req.getLong(4) != 0) {
                if (r.admins.size() >= ADMIN_LIMIT && !r.admins.contains(admin)) {
                    return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "admin limit reached")
                            .put(3, ADMIN_LIMIT).toByteArray();
                }
                r.admins.add(admin);
            } else {
                r.admins.remove(admin);
            }
            boolean set = c.req.getLong(4) != 0;
            s.pushTo(admin, r.roomId, LiveBackendServer.PUSH_ADMIN, new Wire().put(1, set)
                    .put(2, set ? "你已被设为房管" : "你的房管身份已被取消").toByteArray());
            return new Wire().put(3, ADMIN_LIMIT).toByteArray();
        });
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-IsRoomAdmin", c -> {
            Room r = s.room(c.req.getLong(1));
            return new Wire().put(3, r.admins.contains(c.req.getLong(3)) ? 1 : 0).toByteArray();
        });
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-ListRoomAdmin", c -> {
            Room r = s.room(c.req.getLong(1));
            Wire rsp = new Wire().put(3, ADMIN_LIMIT);
            for (long uid : r.admins) {
                User a = s.users.get(uid);
                rsp.put(4, new Wire().put(1, uid).put(2, a == null ? "" : a.nick).put(3, a == null ? "" : a.face)
                        .put(7, r.viewers.contains(uid)));
            }
            return rsp.put(5, r.viewers.contains(r.anchorUid) || r.living).toByteArray();
        });

        // Kicks: KickOutSomebody / CancelKickOutSomebody {roomId 1, masterUid 2, adminUid 3,
        // targetUid 4} -> {ret 1, errMsg 2}, the kicked user hears push 254 {msg 1}; GetKickOutUser
        // {roomId 1, pageNum 3, qunatity 4} -> {userList 3 RoomUserInfo, sum 4, isEnd 5}.
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-KickOutSomebody", c -> {
            Room r = s.room(c.req.getLong(1));
            if (!canModerate(r, c.user())) {
                return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "no right to kick").toByteArray();
            }
            long target = c.req.getLong(4);
            if (target == r.anchorUid) {
                return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "cannot kick the anchor").toByteArray();
            }
            r.kicked.put(target, System.currentTimeMillis() / 1000);
            r.viewers.remove(target);
            s.pushTo(target, r.roomId, LiveBackendServer.PUSH_KICKED, new Wire().put(1, "你已被移出直播间").toByteArray());
            return new Wire().toByteArray();
        });
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-CancelKickOutSomebody", c -> {
            Room r = s.room(c.req.getLong(1));
            if (!canModerate(r, c.user())) {
                return new Wire().put(1, LiveBackendServer.ERR_NOT_ADMIN).put(2, "no right to cancel").toByteArray();
            }
            r.kicked.remove(c.req.getLong(4));
            return new Wire().toByteArray();
        });
        s.register("ilive-ilive_room_admin_svr-ilive_admin_svr-GetKickOutUser", c -> {
            Room r = s.room(c.req.getLong(1));
            return pageOfUsers(s, r.kicked, c.req.getLong(3), c.req.getLong(4)).toByteArray();
        });

        // Likes: SendFreeLoveReq {anchorUid 1, roomId 2, id 3, freeLoves 4 {loveType 1, loveNum 2}};
        // the total is added to the room and pushed (132) as {roomId 1, uid 2, total 3, roomLikes 4}, and
        // as the sports broadcast of the like's hearts (bubble).
        s.register("ilive-send_free_love-send_free_love-SendFreeLove", c -> {
            User u = c.user();
            Room r = s.room(c.req.getLong(2));
            long total = 0;
            for (Object o : c.req.getAll(4)) {
                total += Wire.parse((byte[]) o).getLong(2);
            }
            r.likes += total;
            s.pushToAnchor(r, LiveBackendServer.PUSH_LIKE, new Wire().put(1, r.roomId).put(2, u.uid).put(3, total)
                    .put(4, r.likes).toByteArray());
            s.pushToAnchor(r, LiveBackendServer.PUSH_CHARM, charm(r).toByteArray());
            s.pushToAnchor(r, LiveBackendServer.PUSH_RANK, rankTags(s, r, 1).toByteArray());
            s.broadcast(r, LiveBackendServer.BROADCAST_LIKES, "bubble", total);
            return new Wire().toByteArray();
        });

        // Gift list: GiftListReq {roomId 1, roomType 2} -> {retCode 1, tabs 2 {type 1, name 2}, gifts 3
        // {giftId 1, giftType 2, name 3, tabId 4, price 5, priority 6, smallIcon 7, bigIcon 8,
        // timestamp 9, effectId 10, resourceUrl 11 (none: no effect files are served)}} from the catalog.
        s.register("ilive-gift_svr-gift_svr-GetGiftList", c -> {
            Wire rsp = new Wire().put(1, 0).put(2, new Wire().put(1, 1).put(2, "Gifts"))
                    .put(2, new Wire().put(1, 2).put(2, "Luxury"));
            int priority = 0;
            for (Map.Entry<Integer, long[]> g : s.gifts.entrySet()) {
                String effect = s.giftEffects.get(g.getKey());
                Wire w = new Wire().put(1, g.getKey()).put(2, g.getValue()[0]).put(3, s.giftNames.get(g.getKey()))
                        .put(4, g.getValue()[1]).put(5, g.getValue()[2]).put(6, ++priority)
                        .put(7, "gift_" + g.getKey() + ".png").put(8, "gift_" + g.getKey() + "_big.png").put(9, 1L);
                if (!effect.isEmpty()) {
                    w.put(10, effect);
                }
                rsp.put(3, w);
            }
            return rsp.toByteArray();
        });

        // Present: PresentGiftReq {roomId 1, subRoomId 2, anchorUid 3, giftId 4, giftNum 5, comboSeq 6,
        // comboCount 7, fromType 8} -> {retCode 1, errMsg 2, balance 3}. The price times the count
        // leaves the sender's balance and adds to the room's gift value; the room hears the gift as
        // push 48 (header: app id, seq, cmd, 4, length) with GiftBroadcast {roomId 1, subRoomId 2,
        // giftId 3, giftType 4, giftName 5, giftNum 6, comboSeq 7, comboCount 8, senderUid 9,
        // senderNick 10, senderLogo 11, anchorUid 12, anchorNick 13, msgType 14 (4), iconUrl 15,
        // fromType 16, time 17}.
        s.register("ilive-gift_svr-gift_svr-PresentGift", c -> {
            User u = c.user();
            Room r = s.room(c.req.getLong(1));
            int giftId = (int) c.req.getLong(4);
            long[] gift = s.gifts.get(giftId);
            if (gift == null) {
                throw new BizError(LiveBackendServer.ERR_NO_GIFT, "no such gift");
            }
            long num = Math.max(1, c.req.getLong(5));
            long cost = gift[2] * num;
            synchronized (s) {
                if (u.balance < cost) {
                    return new Wire().put(1, LiveBackendServer.ERR_BALANCE).put(2, "balance too small")
                            .put(3, u.balance).toByteArray();
                }
                u.balance -= cost;
                r.giftValue += cost;
                r.giftValueBySender.merge(u.uid, cost, Long::sum);
            }
            User anchor = s.users.get(r.anchorUid);
            byte[] payload = new Wire().put(1, r.roomId).put(2, c.req.getLong(2)).put(3, giftId).put(4, gift[0])
                    .put(5, s.giftNames.get(giftId)).put(6, num).put(7, c.req.getLong(6)).put(8, c.req.getLong(7))
                    .put(9, u.uid).put(10, u.nick).put(11, u.face).put(12, r.anchorUid)
                    .put(13, anchor == null ? "" : anchor.nick).put(14, 4).put(15, "gift_" + giftId + ".png")
                    .put(16, c.req.getLong(8)).put(17, System.currentTimeMillis() / 1000).toByteArray();
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(13 + payload.length);
            b.putInt(LiveBackendServer.GIFT_APP_ID).putInt(0).putShort((short) LiveBackendServer.PUSH_GIFT)
                    .put((byte) 4).putShort((short) payload.length).put(payload);
            s.pushToAnchor(r, LiveBackendServer.PUSH_GIFT, b.array());
            s.pushToAnchor(r, LiveBackendServer.PUSH_CHARM, charm(r).toByteArray());
            return new Wire().put(1, 0).put(3, u.balance).toByteArray();
        });

        // Watch together ("video_basictech_live-access_star_accom-access_star_accom"), replies {code 1 (99 is
        // success), errmsg 2}: TaskBegin {roomid 1, uid 2, videoUrl 3, taskId 4, ...} starts the
        // anchor's task, TaskEnd {roomid 1, uid 2, taskId 3} ends it, VideoPlayControl {roomid 1, uid 2,
        // cmd 3, currentPoint 4, taskId 5, vodStatus 6} keeps its play state;
        // QueryAccompanyStatus {uid 1} -> {code 1, errmsg 2, status 3 (2 running, 0 none), taskId 4}.
        String accom = "video_basictech_live-access_star_accom-access_star_accom-";
        s.register(accom + "TaskBegin", c -> {
            if (c.user().uid != c.req.getLong(2) || c.req.getString(4).isEmpty()) {
                return new Wire().put(1, 1).put(2, "not this anchor's task").toByteArray();
            }
            s.accompanyTasks.put(c.req.getLong(2), new Object[]{c.req.getString(4), c.req.getString(3), 0L, 0L});
            return new Wire().put(1, 99).toByteArray();
        });
        s.register(accom + "TaskEnd", c -> {
            Object[] task = s.accompanyTasks.get(c.user().uid);
            if (task == null || !task[0].equals(c.req.getString(3))) {
                return new Wire().put(1, 1).put(2, "no such task").toByteArray();
            }
            s.accompanyTasks.remove(c.user().uid);
            return new Wire().put(1, 99).toByteArray();
        });
        s.register(accom + "VideoPlayControl", c -> {
            Object[] task = s.accompanyTasks.get(c.user().uid);
            if (task == null || !task[0].equals(c.req.getString(5))) {
                return new Wire().put(1, 1).put(2, "no such task").toByteArray();
            }
            task[2] = c.req.getLong(4);
            task[3] = c.req.getLong(6);
            return new Wire().put(1, 99).toByteArray();
        });
        s.register(accom + "QueryAccompanyStatus", c -> {
            Object[] task = s.accompanyTasks.get(c.req.getLong(1));
            return (task == null ? new Wire().put(1, 99).put(3, 0)
                    : new Wire().put(1, 99).put(3, 2).put(4, (String) task[0])).toByteArray();
        });

        // Room push pull (RoomPushMgr): {roomId 1} -> {msg 1 repeated {cmd 1, roomId 2, data 3, seq 4}},
        // taking the messages queued for the caller in that room.
        s.register("ilive-room_push_svr-room_push_svr-PullMsg", c -> {
            Wire rsp = new Wire();
            for (Wire m : s.takePushes(c.user().uid, c.req.getLong(1))) {
                rsp.put(1, m);
            }
            return rsp.toByteArray();
        });

        // Link mic ("ilive-link_mic-link_mic_svr"): LinkMicSwitch {uid 1, micState 2, linkConfig 3} by the
        // anchor opens or closes it (closing also ends his links with other anchors, see linkAnchors); LinkMicApply / LinkMicCancel {fansUid 1, anchorUid 2} join or
        // leave while it is open; MuteAnchorAudio {opUid 1, dstUid 2, muteOption 3 (1 mute)};
        // LinkMicInfoGet {anchorUid 1} -> {micState 1, linkConfig 2, placeInfos 3 {uid 1, roomid 2,
        // userType 3, linkMicStartTs 4}, muteList 4 {uids 1}, anchorUid 5, linkMicId 6}. Changes are
        // pushed (216) as LinkMicEvent {type 1 (1 state, 2 users), micState 2, linkConfig 3, list 4
        // {linkMicId 1, ts 2, placeInfos 3, muteList 4}, anchorUid 5, state 6 {playType 1, mediaType 2,
        // mixType 3, modelType 4}} to the anchor and linked users.
        s.register("ilive-link_mic-link_mic_svr-LinkMicSwitch", c -> {
            Room r = s.roomOf(c.user());
            r.micState = (int) c.req.getLong(2);
            r.linkConfig = c.req.getBytes(3);
            if (r.micState == 0) {
                for (long other : new ArrayList<>(r.linkedRooms.keySet())) {
                    linkAnchors(s, r.anchorUid, other, false);
                }
                r.linked.clear();
                r.muted.clear();
                r.linkMicId = "";
            }
            pushLinkMicState(s, r);
            return new Wire().toByteArray();
        });
        s.register("ilive-link_mic-link_mic_svr-LinkMicInfoGet", c -> {
            User anchor = s.users.get(c.req.getLong(1));
            if (anchor == null) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such anchor");
            }
            Room r = s.roomOf(anchor);
            Wire rsp = new Wire().put(1, r.micState).put(2, r.linkConfig);
            for (Wire place : places(r)) {
                rsp.put(3, place);
            }
            return rsp.put(4, muteList(r)).put(5, r.anchorUid).put(6, r.linkMicId).toByteArray();
        });
        s.register("ilive-link_mic-link_mic_svr-LinkMicApply", c -> {
            User anchor = s.users.get(c.req.getLong(2));
            if (anchor == null || c.user().uid != c.req.getLong(1)) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such anchor");
            }
            Room r = s.roomOf(anchor);
            if (r.micState == 0) {
                throw new BizError(LiveBackendServer.ERR_LINK_MIC_CLOSED, "link mic is not open");
            }
            if (r.linked.isEmpty()) {
                r.linkMicId = "lm_" + r.roomId + "_" + System.currentTimeMillis();
            }
            r.linked.put(c.user().uid, System.currentTimeMillis() / 1000);
            pushLinkMicList(s, r);
            return new Wire().toByteArray();
        });
        s.register("ilive-link_mic-link_mic_svr-LinkMicCancel", c -> {
            User anchor = s.users.get(c.req.getLong(2));
            if (anchor == null) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such anchor");
            }
            Room r = s.roomOf(anchor);
            r.linked.remove(c.req.getLong(1));
            r.muted.remove(c.req.getLong(1));
            pushLinkMicList(s, r);
            return new Wire().toByteArray();
        });
        s.register("ilive-link_mic-link_mic_svr-MuteAnchorAudio", c -> {
            Room r = s.roomOf(c.user());
            long dst = c.req.getLong(2);
            if (!r.linked.containsKey(dst)) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "user is not linked");
            }
            if (c.req.getLong(3) == 1) {
                r.muted.add(dst);
            } else {
                r.muted.remove(dst);
            }
            pushLinkMicList(s, r);
            return new Wire().toByteArray();
        });
        // GetMidLinkMicSig {roomId 1, linkMicId 2} -> {sig 1, imsdkTinyid 2} for a user of that session.
        s.register("link_mic-live_link_mic_sig-live_link_mic_sig-GetMidLinkMicSig", c -> {
            Room r = s.room(c.req.getLong(1));
            long uid = c.user().uid;
            if (r.linkMicId.isEmpty() || !r.linkMicId.equals(c.req.getString(2))
                    || (uid != r.anchorUid && !r.linked.containsKey(uid))) {
                throw new BizError(LiveBackendServer.ERR_LINK_MIC_CLOSED, "not in this link mic session");
            }
            return new Wire().put(1, (r.linkMicId + ":" + uid + ":" + c.user().ticket).getBytes(
                    java.nio.charset.StandardCharsets.UTF_8)).put(2, uid).toByteArray();
        });

        // Rank ("tlive-tlive_anchor_ranklist-tlive_anchor_ranklist-GetRankTag"): {activityId 1,
        // anchorId 2} -> {code 1, msg 2, rankTagList 3 {rankTagList 1 {actId 1, moduleId 2, tag 3,
        // rankUrl 4, hasColor 5}}}: the anchor's place among living rooms by charm; the top three
        // show in colour. The list is pushed (198) when likes change it.
        s.register("tlive-tlive_anchor_ranklist-tlive_anchor_ranklist-GetRankTag", c -> {
            User anchor = s.users.get(c.req.getLong(2));
            if (anchor == null) {
                return new Wire().put(1, LiveBackendServer.ERR_NO_ROOM).put(2, "no such anchor").toByteArray();
            }
            return new Wire().put(3, rankTags(s, s.roomOf(anchor), c.req.getLong(1))).toByteArray();
        });

        // Charm: GetCharm {uin 1, fromType 2} -> {charm 3, giftTotal 4, todayIncome 5, uin 6, label 7}:
        // the anchor's room's likes plus ten for each gift value unit; pushed (177) when likes change.
        s.register("ilive-charm_svr-charm_svr-GetCharm", c -> {
            User anchor = s.users.get(c.req.getLong(1));
            if (anchor == null) {
                throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such anchor");
            }
            return charm(s.roomOf(anchor)).toByteArray();
        });

        // End page: GetEndPageReq {programID 1, anchorUID 2} -> {code 1, msg 2, liveInfo 3 {liveTime 2
        // {startTime 1, endTime 2, timeLong 3}, liveMetrics 3 {items 1 {type 1, name 2, totalNum 3}}}}.
        s.register("ilive-ilive_live_history_svr-ilive_live_history_svr-GetEndPage", c -> {
            Room r = roomOfProgram(s, c.req.getString(1), s.users.get(c.req.getLong(2)));
            long end = r.endTime == 0 ? System.currentTimeMillis() / 1000 : r.endTime;
            Wire metrics = new Wire()
                    .put(1, new Wire().put(1, 1).put(2, "观看人数").put(3, r.totalViewers))
                    .put(1, new Wire().put(1, 2).put(2, "点赞").put(3, r.likes))
                    .put(1, new Wire().put(1, 3).put(2, "礼物").put(3, r.giftValue));
            Wire time = new Wire().put(1, r.startTime).put(2, end).put(3, Math.max(0, end - r.startTime));
            return new Wire().put(3, new Wire().put(2, time).put(3, metrics)).toByteArray();
        });
    }

    /** Stream gears the anchor may choose: {level, bit rate in kbit/s} and their names. */
    private static final int[][] GEARS = {{1, 800}, {2, 1200}, {3, 2200}, {4, 3500}};
    private static final String[] GEAR_NAMES = {"流畅", "标清", "高清", "超清"};
    /** Seconds between the stream heartbeats the backend asks for. */
    private static final int HEARTBEAT_SECONDS = 30;

    /**
     * The anchor's stream reports. 0x5001 ChangeAnchorStatusReq {roomid 1, ..., sceneId 10}: sub 0x13 says the
     * push started, 0x14 that it stopped -> {result 1}; 0x5002/1 SendHeartBeatReq {roomid 4} while pushing ->
     * {result 1, hb_interval 2}. Gears: GetAnchorGearList {anchorId 1, roomId 2} -> {ret 1, msg 2, gearList 3
     * {level 1, bitrate 2, name 3}}; AnchorGearChange {anchorId 1, roomId 2, oldLevel 3, newLevel 4} -> {ret 1}.
     * Only the room's anchor reports on its stream; an unknown room or another user gets its error as result.
     */
    static void registerStream(LiveBackendServer s) {
        for (int sub : new int[]{0x13, 0x14}) {
            s.register(cmd(0x5001, sub), c -> {
                Room r = s.rooms.get(c.req.getLong(1));
                int result = streamError(r, c);
                if (result == 0) {
                    r.pushing = sub == 0x13;
                    r.pushHeartbeats = 0;
                }
                return new Wire().put(1, result).toByteArray();
            });
        }
        s.register(cmd(0x5002, 1), c -> {
            Room r = s.rooms.get(c.req.getLong(4));
            int result = streamError(r, c);
            if (result == 0 && !r.pushing) {
                result = LiveBackendServer.ERR_NO_ROOM;
            }
            if (result != 0) {
                return new Wire().put(1, result).toByteArray();
            }
            r.pushHeartbeats++;
            return new Wire().put(1, 0).put(2, HEARTBEAT_SECONDS).toByteArray();
        });
        String control = "ilive-ilive_stream_control-ilive_stream_control-";
        s.register(control + "GetAnchorGearList", c -> {
            Room r = s.room(c.req.getLong(2));
            if (r.anchorUid != c.req.getLong(1)) {
                throw new BizError(LiveBackendServer.ERR_NOT_ADMIN, "not this room's anchor");
            }
            Wire rsp = new Wire().put(1, 0);
            for (int i = 0; i < GEARS.length; i++) {
                rsp.put(3, new Wire().put(1, GEARS[i][0]).put(2, GEARS[i][1]).put(3, GEAR_NAMES[i]));
            }
            return rsp.toByteArray();
        });
        s.register(control + "AnchorGearChange", c -> {
            Room r = s.rooms.get(c.req.getLong(2));
            int result = streamError(r, c);
            long level = c.req.getLong(4);
            if (result == 0 && (level < 1 || level > GEARS.length)) {
                result = LiveBackendServer.ERR_NO_GEAR;
            }
            if (result == 0) {
                r.gear = (int) level;
            }
            return new Wire().put(1, result).toByteArray();
        });
    }

    private static int streamError(Room r, LiveBackendServer.Call c) {
        if (r == null) {
            return LiveBackendServer.ERR_NO_ROOM;
        }
        return r.anchorUid == c.uid ? 0 : LiveBackendServer.ERR_NOT_ADMIN;
    }

    /**
     * Anchors linked across rooms: each room's link mic is open with the other anchor on it (an anchor, in his own
     * room) under one link id; ending the link takes him off, and closes a room's link mic that holds nobody else.
     * Each anchor hears his room's state and list (216).
     */
    static void linkAnchors(LiveBackendServer s, long anchorUid, long otherUid, boolean link) {
        Room a = s.roomOfAnchor(anchorUid), b = s.roomOfAnchor(otherUid);
        if (a == null || b == null) {
            return;
        }
        String id = "lm_" + a.roomId + "_" + b.roomId + "_" + System.currentTimeMillis();
        for (Room[] pair : new Room[][]{{a, b}, {b, a}}) {
            Room r = pair[0];
            long other = pair[1].anchorUid;
            if (link) {
                r.micState = 1;
                r.linkMicId = id;
                r.linked.put(other, System.currentTimeMillis() / 1000);
                r.linkedRooms.put(other, pair[1].roomId);
            } else if (r.linkedRooms.remove(other) != null) {
                r.linked.remove(other);
                r.muted.remove(other);
                if (r.linked.isEmpty()) {
                    r.micState = 0;
                    r.linkMicId = "";
                }
            }
            pushLinkMicState(s, r);
            pushLinkMicList(s, r);
        }
    }

    private static List<Wire> places(Room r) {
        List<Wire> places = new ArrayList<>();
        if (r.micState != 0) {
            places.add(new Wire().put(1, r.anchorUid).put(2, r.roomId).put(3, 1).put(4, r.startTime));
        }
        for (Map.Entry<Long, Long> e : r.linked.entrySet()) {
            Long anchorRoom = r.linkedRooms.get(e.getKey());
            places.add(new Wire().put(1, e.getKey()).put(2, anchorRoom == null ? r.roomId : anchorRoom)
                    .put(3, anchorRoom == null ? 2 : 1).put(4, e.getValue()));
        }
        return places;
    }

    private static Wire muteList(Room r) {
        Wire mute = new Wire();
        for (long uid : r.muted) {
            mute.put(1, uid);
        }
        return mute;
    }

    private static void pushLinkMicState(LiveBackendServer s, Room r) {
        Wire config = Wire.parse(r.linkConfig);
        pushLinkMic(s, r, new Wire().put(1, 1).put(2, r.micState).put(3, r.linkConfig).put(5, r.anchorUid)
                .put(6, new Wire().put(1, config.getLong(4)).put(2, config.getLong(1)).put(3, config.getLong(2))
                        .put(4, config.getLong(3))));
    }

    private static void pushLinkMicList(LiveBackendServer s, Room r) {
        Wire list = new Wire().put(1, r.linkMicId).put(2, System.currentTimeMillis() / 1000);
        for (Wire place : places(r)) {
            list.put(3, place);
        }
        pushLinkMic(s, r, new Wire().put(1, 2).put(3, r.linkConfig).put(4, list.put(4, muteList(r))).put(5, r.anchorUid));
    }

    private static void pushLinkMic(LiveBackendServer s, Room r, Wire event) {
        byte[] data = event.toByteArray();
        s.pushToAnchor(r, LiveBackendServer.PUSH_LINK_MIC, data);
        for (long uid : r.linked.keySet()) {
            if (!r.linkedRooms.containsKey(uid)) {
                s.pushTo(uid, r.roomId, LiveBackendServer.PUSH_LINK_MIC, data);
            }
        }
    }

    /** The room's place among the living rooms by charm, as a rank tag list. */
    private static Wire rankTags(LiveBackendServer s, Room r, long activityId) {
        long mine = r.likes + 10 * r.giftValue;
        int place = 1;
        for (Room other : s.rooms.values()) {
            if (other != r && other.living && other.likes + 10 * other.giftValue > mine) {
                place++;
            }
        }
        Wire tag = new Wire().put(1, activityId).put(2, 1).put(3, "人气榜第" + place + "名")
                .put(4, "https://rank.example/anchor_rank.html?anchor=" + r.anchorUid).put(5, place <= 3);
        return new Wire().put(1, tag);
    }

    private static Wire charm(Room r) {
        return new Wire().put(3, r.likes + 10 * r.giftValue).put(4, r.giftValue).put(5, r.giftValue).put(6, r.anchorUid);
    }

    private static boolean canModerate(Room r, User u) {
        return u.uid == r.anchorUid || r.admins.contains(u.uid);
    }

    /** One page of punished users as {userList 3 {faceUrl 1, nickName 2, opTime 4, uid 5}, sum 4, isEnd 5}. */
    private static Wire pageOfUsers(LiveBackendServer s, Map<Long, Long> punished, long page, long size) {
        if (size <= 0) {
            size = 20;
        }
        Wire rsp = new Wire();
        int i = 0;
        for (Map.Entry<Long, Long> e : punished.entrySet()) {
            if (i >= page * size && i < (page + 1) * size) {
                User u = s.users.get(e.getKey());
                rsp.put(3, new Wire().put(1, u == null ? "" : u.face).put(2, u == null ? "" : u.nick)
                        .put(4, e.getValue()).put(5, e.getKey()));
            }
            i++;
        }
        return rsp.put(4, punished.size()).put(5, (page + 1) * size >= punished.size() ? 1 : 0);
    }

    private static Room roomOfProgram(LiveBackendServer s, String programId, User anchor) throws BizError {
        for (Room r : s.rooms.values()) {
            if (r.programId.equals(programId)) {
                return r;
            }
        }
        if (anchor != null) {
            return s.roomOf(anchor);
        }
        throw new BizError(LiveBackendServer.ERR_NO_ROOM, "no such program");
    }

    /** {ret 1, roomId 3, programId 4, name 5, cover 6, anchorUid 7, living 8, viewers 9, likes 10,
     *  anchor nick 16, face 17, account 18}. */
    private static Wire roomReply(LiveBackendServer s, Room r) {
        User a = s.users.get(r.anchorUid);
        return new Wire().put(1, 0).put(3, r.roomId).put(4, r.programId).put(5, r.name).put(6, r.cover)
                .put(7, r.anchorUid).put(8, r.living).put(9, r.viewers.size()).put(10, r.likes)
                .put(16, a == null ? "" : a.nick).put(17, a == null ? "" : a.face).put(18, a == null ? "" : a.accountId);
    }
}
