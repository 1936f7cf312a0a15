/*
 * Wraps a list of PreviewDataPO variants and looks one up by index or by file name, falling back
 * to the last variant when the name is empty, null or not found.
 */
package com.tencent.qqsports.player.module.videopreview.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 预览数据封装
 *
 */
public class PreviewDataArrayPO implements Serializable{
    private static final long serialVersionUID = 1945279220655122230L;

    private int cnt;
    private List<PreviewDataPO> pd;

    public int getCnt() {
        return cnt;
    }

    public PreviewDataPO getPreviewDataByIdx(int idx) {
        return pd != null && idx >= 0 && idx < pd.size() ? pd.get(idx) : null;
    }

    public PreviewDataPO getPreviewDataByFn(String fn) {
        int idx = getIdxByFn(fn);
        if (idx == -1) {
            // Example: with variants q1 and q2, a lookup for q3 returns q2. An empty or absent
            // list gives index -1 and so returns null.
            idx = pd != null ? pd.size() - 1 : -1;
        }
        return getPreviewDataByIdx(idx);
    }

    public int getIdxByFn(String fn) {
        if (pd != null && !TextUtils.isEmpty(fn)) {
            for (int i = 0; i < pd.size(); i++) {
                PreviewDataPO data = pd.get(i);
                if (data != null && TextUtils.equals(data.getFileName(), fn)) {
                    return i;
                }
            }
        }
        return -1;
    }

}
