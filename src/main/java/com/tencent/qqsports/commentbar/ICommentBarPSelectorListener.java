package com.tencent.qqsports.commentbar;

import android.content.Context;

import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.config.IPSListener;

import java.util.ArrayList;

/**
 * The photo selector that the host app hands to CommentBarSdkMgr.init: it opens the pick and
 * preview pages and reports the picked media to the IPSListener callbacks.
 */
public interface ICommentBarPSelectorListener {
    void startPhotoSelectPage(Context context, int suport, ArrayList<MediaEntity> imgList, boolean notifyWeibo);

    void startPhotoPreviewPage(Context context, boolean notifyWeibo, boolean safeMode, String path,
                               ArrayList<MediaEntity> imgList);

    void addPSListener(IPSListener listener);

    void removePSListener(IPSListener listener);
}
