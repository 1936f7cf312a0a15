/*
 * Flattened copy of a forum topic for the local history, built from a BbsTopicPO and turned back
 * into one for display, or into an upload record. newInstance copies author, module, text and
 * images, and keeps at most one video or share attachment. convertToBbsTopicItem rebuilds the PO
 * from those fields. convertToUploadHistoryInfo sends only the id and the watch time.
 */
package com.tencent.qqsports.history.entity;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.servicepojo.bbs.BbsShareInfoPO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicDetailContentPO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.servicepojo.match.UserInfo;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class BbsTopicEntity extends BaseHistoryEntity {
    public static final String TABLE_NAME = "topic";
    public static final String COLUMN_ID = "id";

    public String id = "";
    public String name, avatar;     //用户相关
    public String title, summary;   //文章
    public String[] images;
    public String vipType;
    public String moduleIds, moduleName, moduleIcon;

    public BaseVideoInfo videoInfo; //视频相关
    public BbsShareInfoPO shareInfo;    //分享引用相关

    public static BbsTopicEntity newInstance(BbsTopicPO item) {
        // A null topic gives a null entity, so callers must check the result.
        if (item != null) {
            BbsTopicEntity entity = new BbsTopicEntity();
            entity.id = item.getId();
            final UserInfo userInfo = item.user;
            if (userInfo != null) {
                entity.name = userInfo.name;
                entity.avatar = userInfo.avatar;
                entity.vipType = userInfo.vipType;
            }
            entity.moduleIds = item.getModuleId();
            entity.moduleIcon = item.moduleIcon;
            entity.moduleName = item.moduleName;
            entity.title = item.title;
            entity.images = item.images;
            // A topic without a title shows its summary as the title, and summary then stays null
            // so the same text is not shown twice.
            if (TextUtils.isEmpty(item.title)) {
                entity.title = item.summary;
            } else {
                entity.summary = item.summary;
            }

            final ArrayList<BbsTopicDetailContentPO> topicContent = item.getTopicContent();
            if (!CollectionUtils.isEmpty(topicContent)) {
                // only the first video or share content is kept
                for (BbsTopicDetailContentPO contentPO : topicContent) {
                    int type = contentPO.getType();
                    // Because each branch breaks, at most one of videoInfo and shareInfo is set,
                    // from whichever item of type 3 or type 5 comes first; items of any other type
                    // are skipped.
                    if (type == 3) {
                        entity.videoInfo = contentPO.getVideoInfo();
                        break;
                    } else if (type == 5) {
                        entity.shareInfo = contentPO.getShareInfo();
                        break;
                    }
                }
            }

            return entity;
        }
        return null;
    }

    public BbsTopicPO convertToBbsTopicItem() {
        BbsTopicPO item = new BbsTopicPO(this.id, this.title, this.summary, this.images, null);
        // A UserInfo is always attached, even when name and avatar are null, so the rebuilt item
        // never has a null user.
        final UserInfo userInfo = new UserInfo(this.name, this.avatar);
        userInfo.vipType = this.vipType;
        item.user = userInfo;
        item.moduleIcon = this.moduleIcon;
        item.moduleName = this.moduleName;
        item.setModuleIds(this.moduleIds);
        item.display = 8;
        item.setVideoInfo(this.videoInfo);
        item.setShareInfo(this.shareInfo);
        return item;
    }

    @Override
    public UploadWatchHistoryInfo convertToUploadHistoryInfo() {
        final UploadWatchHistoryInfo uploadInfo = new UploadWatchHistoryInfo();
        // The upload record carries only the topic id, the type code 4 and the creation time in
        // seconds; no progress field is set.
        uploadInfo.hid = this.id;
        uploadInfo.type = String.valueOf(4);
        uploadInfo.watchTime = String.valueOf(time);
        return uploadInfo;
    }
}
