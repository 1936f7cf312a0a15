/*
 * Stand-in for the app's API server, the player part's endpoints: following and unfollowing a user
 * (the community host's user/follow and user/unFollow). The follower is the signed-in user
 * (the account cookie's person_id), the target is "uid"; the answer is the follow status after the change, as
 * AttendStatus codes it: 1 followed, 3 mutual, 0 unrelated, 2 the target follows the caller. A new follow of an
 * anchor whose room is live is told in that room (the follow line).
 */
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Request;
import com.tencent.livebackend.LiveBackendServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static apiserver.ApiServer.route;

final class FollowEndpoints {
    private FollowEndpoints() {
    }

    static void register() {
        route("user/follow", r -> setFollowing(r, true));
        route("user/unFollow", r -> setFollowing(r, false));
    }

    private static Object setFollowing(Request r, boolean follow) throws ApiError {
        String target = r.require("uid");
        String follower = r.cookies.getOrDefault("person_id", "anonymous");
        if (target.equals(follower)) {
            throw new ApiError(-1, "cannot follow yourself");
        }
        if (follow) {
            if (following(follower).put(target, System.currentTimeMillis()) == null) {
                tellAnchor(follower, target);
            }
        } else {
            following(follower).remove(target);
        }
        return Endpoints.map("followed", status(follower, target));
    }

    /** A new follower of an anchor shows in the anchor's room as the follow line (a sports broadcast through the live backend in this process). */
    private static void tellAnchor(String follower, String target) {
        LiveBackendServer backend = Endpoints.liveBackend();
        LiveBackendServer.User fan = backend == null ? null : backend.usersByAccount.get(follower);
        LiveBackendServer.User anchor = backend == null ? null : backend.usersByAccount.get(target);
        LiveBackendServer.Room room = anchor == null ? null : backend.roomOfAnchor(anchor.uid);
        if (fan != null && room != null) {
            backend.broadcastUser(room, LiveBackendServer.BROADCAST_FOLLOW, fan, "followUid", target);
        }
    }

    /** How follower stands to target, as AttendStatus codes it. */
    static String status(String follower, String target) {
        boolean follows = following(follower).containsKey(target);
        boolean followedBack = following(target).containsKey(follower);
        return follows ? (followedBack ? "3" : "1") : (followedBack ? "2" : "0");
    }

    private static Map<String, Object> following(String uid) {
        return Endpoints.table("following").computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }
}
