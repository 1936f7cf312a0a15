/*
 * Picks, from a list of TVs, the first one whose tvGuid equals the GUID of the last projected TV
 * stored in SpConfig.
 */
package com.tencent.qqsports.tvproj.dlna;

import com.tencent.qqsports.tvproj.common.SpConfig;
import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

import java.util.ArrayList;

public class TVPolicyModel {

    /**
     * 根据当前的tvList获取与最近一次投屏的TV guid一样的item
     */
    static TVInfo getPreferSelectedTV(ArrayList<TVInfo> tvList){
        TVInfo selectedInfo = null;
        if (null != tvList){
            final int count = tvList.size();
            if (count > 0){
                final String lastProjectTVGuid = SpConfig.getLastProjectTVGuid();
                for (int i = 0; i < count; i++){
                    TVInfo tmpInfo = tvList.get(i);
                    // Without a stored GUID, or when no entry matches, the result is null.
                    if (null != lastProjectTVGuid
                        && lastProjectTVGuid.equals(tmpInfo.tvGuid)){
                        selectedInfo = tmpInfo;
                        break;
                    }
                }
            }
        }
        return selectedInfo;
    }
}
