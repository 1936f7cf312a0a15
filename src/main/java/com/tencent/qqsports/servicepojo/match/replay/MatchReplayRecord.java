/*
 * One replay line of a match, offered in several language variants. language4Switch and list are
 * parallel: name i belongs to video i. getLanguageList pairs them by index into cached
 * LanguageItems. The getVideoInfo overloads pick a variant, either by foreign-language flag or by
 * language name, with an optional fallback to the first video.
 */
package com.tencent.qqsports.servicepojo.match.replay;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;
import com.tencent.qqsports.servicepojo.player.IMultiLangVideo;
import com.tencent.qqsports.servicepojo.player.LanguageItem;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchReplayRecord implements IMultiLangVideo, Serializable {

    private static final long serialVersionUID = 5213928781889769402L;

    private String title;   // 线路标题
    private String newCateDesc;
    private String language4Show; // 用于展示的语言名称
    private List<String> language4Switch;// 用于选择切换的语言类别
    private List<VideoItemInfo> list; // 各语言视频的具体信息数组

    /**
     * Transient cache built by getLanguageList, so it is rebuilt after deserialization.
     */
    private transient List<LanguageItem> languageItemList;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<LanguageItem> getLanguageList() {
        int sizeOf = CollectionUtils.sizeOf(language4Switch);
        List<LanguageItem> result = null;
        if (sizeOf > 0) {
            // Built only once; later calls to setLanguage4Switch or setList do not refresh it.
            if (languageItemList == null) {
                languageItemList = new ArrayList<>();
                for (int i = 0; i < sizeOf; ++i) {
                    String langName = CollectionUtils.get(language4Switch, i, null);
                    VideoItemInfo videoItemInfo = CollectionUtils.get(list, i, null);
                    // When no video is found for index i, the item gets isNeedPay false and a null
                    // icon type. For example, three names and two videos give a third item that is
                    // free and has no icon.
                    boolean isNeedPay = videoItemInfo != null && videoItemInfo.isNeedPay();
                    String iconType = videoItemInfo != null ? videoItemInfo.getIconType() : null;
                    LanguageItem languageItem = LanguageItem.newInstance(langName, isNeedPay, iconType);
                    languageItemList.add(languageItem);
                }
            }
            // Callers get a read-only view of the cache; the method returns null when
            // language4Switch is empty.
            result = Collections.unmodifiableList(languageItemList);
        }
        return result;
    }

    public String getLanguage4Show() {
        return language4Show;
    }

    public void setLanguage4Show(String language4Show) {
        this.language4Show = language4Show;
    }

    public List<String> getLanguage4Switch() {
        return language4Switch;
    }

    public void setLanguage4Switch(List<String> language4Switch) {
        this.language4Switch = language4Switch;
    }

    public List<VideoItemInfo> getList() {
        return list;
    }

    public void setList(List<VideoItemInfo> list) {
        this.list = list;
    }

    public String getCateText() {
        // Never returns null; gives "" when newCateDesc is absent.
        return newCateDesc == null ? "" : newCateDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean containsVid(String vid) {
        return getVideoInfoByVid(vid) != null;
    }

    public BaseVideoInfo getVideoInfoByVid(String vid) {
        return CollectionUtils.get(list, video -> (video != null && TextUtils.equals(video.getVid(), vid)));
    }

    @Override
    public IVideoInfo getVideoInfo(boolean foreignLanguage, boolean caresFirst) {
        IVideoInfo result = null;
        if (list != null && list.size() > 0) {
            // A single video is returned whatever foreignLanguage and caresFirst say.
            if (list.size() == 1) { // 只有一条时直接使用
                result = list.get(0);
            } else {
                // With several videos, this picks one whose isForeignLang matches. If none matches
                // and caresFirst is false, the result is null.
                result = CollectionUtils.get(this.list, video -> (video != null
                        && video.isForeignLang() == foreignLanguage));
                if (result == null && caresFirst) { // 取第一条作保底
                    result = this.list.get(0);
                }
            }
        }
        return result;
    }

    @Override
    public IVideoInfo getVideoInfo(String language,  boolean caresFirst) {
        IVideoInfo result = null;
        if (list != null && list.size() > 0) {
            // An empty language skips matching. With caresFirst true it falls to list.get(0); with
            // caresFirst false it returns null, as it does for a language that is not present.
            if (!TextUtils.isEmpty(language)) {
                result = CollectionUtils.get(list, video -> (video != null
                        && TextUtils.equals(video.language, language)));
            }
            if (result == null && caresFirst) { // 取第一条作保底
                result = list.get(0);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "MatchReplayRecord" + "[title = " + title + ']';
    }
}
