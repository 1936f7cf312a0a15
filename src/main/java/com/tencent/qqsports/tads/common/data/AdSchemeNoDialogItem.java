/*
 * Pairs a scheme with an optional comma-separated host whitelist and answers whether a given host
 * passes that list.
 */
package com.tencent.qqsports.tads.common.data;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.util.AdCommonUtil;

import java.util.Arrays;
import java.util.List;

public class AdSchemeNoDialogItem {

    public String scheme;

    private List<String> hostWhiteList;

    public AdSchemeNoDialogItem(String scheme, String hostWhiteString) {
        this.scheme = scheme;
        // split does not trim, so an entry written with a leading space never matches. An empty or
        // null string leaves the list null.
        if (!TextUtils.isEmpty(hostWhiteString)) {
            // 逗号分隔的host列表
            hostWhiteList = Arrays.asList(hostWhiteString.split(","));
        }
    }

    public boolean isHostIncludeInWhite(String host) {
        // Passes by default: an empty host, or a list that was never given, counts as allowed.
        if (TextUtils.isEmpty(host) || AdCommonUtil.isEmpty(hostWhiteList)) {
            return true;
        }

        for (String hostWhite: hostWhiteList) {
            if (isHostMatch(host, hostWhite)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHostMatch(String host, String hostWhite) {
        if (TextUtils.isEmpty(hostWhite)) {
            return false;
        }
        // A leading dot means suffix only: ".example.com" matches "a.example.com" but not
        // "example.com". Without the dot, "example.com" matches itself and "a.example.com" but not
        // "myexample.com".
        if (hostWhite.startsWith(".")) {
            return host.endsWith(hostWhite);
        }
        return host.equals(hostWhite) || host.endsWith("." + hostWhite);
    }
}
