/*
 * Store of panel data per effect type. It adds and fetches EffectResourceInfo by type, optionally
 * with a flag for loading a saved record. It saves selections and tab choices and updates one
 * item's download status or selection by id. getReportString gives a text per type for reporting.
 */
package com.tencent.falco.base.libapi.effect;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

public interface EffectResourceInterface {
    void addEffectResource(EffectProcessItem.EffectType keyName, EffectResourceInfo data);

    EffectResourceInfo getEffectResource(EffectProcessItem.EffectType keyName);

    EffectResourceInfo getEffectResource(EffectProcessItem.EffectType keyName, boolean isLoadRecord);

    void saveResourceInfo(EffectResourceInfo effectResourceInfo);

    EffectResourceInfo getLastSelectResource();

    List<EffectResourceInfo> getAllResource();

    String getReportString(EffectProcessItem.EffectType keyName);

    void saveTabSelected(EffectProcessItem.EffectType itemType, String tabName);

    String getTabSelected(EffectProcessItem.EffectType itemType);

    void refreshDownloadStatus(String itemId, EffectProcessItem.EffectType keyName, EffectProcessItem.EffectDownloadStatus itemDownloadStatus, String itemLocalUrl);

    void refreshSelected(String itemId, EffectProcessItem.EffectType keyName, boolean isSelected);

    void refreshSelected(EffectResourceInfo effectResourceInfo, EffectProcessItem.EffectType dataKey, boolean isSelected);
}
