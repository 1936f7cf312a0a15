/*
 * Extends match-id queries with page name, detail info, and optional no-op cache and switching
 * hooks.
 */
package com.tencent.qqsports.servicepojo.match;

public interface MatchInfoSupplyListener extends IMatchIdQueryListener {
    String getCurrentPageName();

    MatchDetailInfo getMatchDetailInfo();

    default void asyncStoreDetailInfoCache() {}

    default boolean isMatchSwitching() {
        return false;
    }
}
