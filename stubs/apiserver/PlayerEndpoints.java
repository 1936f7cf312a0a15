/*
 * Stand-in for the app's API server, the player part's endpoints: the player's pre-auth
 * (vip/player), which says whether a video (vid, or mid for a live match) may be played. A video is
 * free unless the "payVideos" table lists its id; billing is not rebuilt, so no user has paid and
 * no user is a VIP.
 */
package apiserver;

import static apiserver.Endpoints.map;

final class PlayerEndpoints {
    private PlayerEndpoints() {
    }

    static void register() {
        ApiServer.route("vip/player", r -> {
            String id = r.params.containsKey("mid") ? r.param("mid") : r.param("vid");
            boolean pay = id != null && Endpoints.table("payVideos").containsKey(id);
            return map("ret", "0", "isPay", pay ? "1" : "0", "isUserPay", "0", "isUserVip", "0");
        });
    }
}
