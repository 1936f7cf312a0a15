package com.tencent.qqsports.servicepojo.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.IDataPoJoInterface;
import com.tencent.qqsports.servicepojo.IFeedHotMatchItem;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.schedule.ScheduleMatchItem;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: hotMatch的列表结构
 */
public class HotMatchListPO implements IDataPoJoInterface, Serializable {
    private static final long serialVersionUID = 432275037992114541L;

    public String date;
    public List<ScheduleMatchItem> matches;
    private List<ScheduleMatchItem> headAttendMatch; //置顶关注的比赛(只取第一个数据)
    private List<VideoItemInfo> headAttendVideo; //置顶关注的视频(只取第一个数据)
    public String title;    //title 存在一个item 前加0x2(开始) 结尾加0x3(结束); 代表其中的内容需要放大显示
    @SerializedName(alternate = {"headJumpData"}, value = "jumpData")
    public AppJumpParam jumpData;   //比赛列表顶部跳转数据
    public int updateFrequency;     //请求更新的时间间隔

    private static final String TITLE_ZOOM_BEGIN = "\u0002";
    private static final String TITLE_ZOOM_END = "\u0003";
    private transient int titleBackgroundWidth;
    private transient List<TitleTxtItem> titleTxtItemList; // title在展示前，需要先进行解析
    private transient List<IFeedHotMatchItem> showingMatches; // 待显示的视频、赛程数据

    public HotMatchListPO() {

    }

    /**
     * showingMatches 可能包含多种类型的数据(视频，赛程)，
     * 以下两个函数根据置顶关注数据和 matches 重建 showingMatches
     */
    public void onShowAllMatches() {
        if (showingMatches == null) {
            showingMatches = new ArrayList<>();
        } else {
            showingMatches.clear();
        }
        final ScheduleMatchItem item = getHeadAttendMatch();
        if (item != null) {
            showingMatches.add(item);
        } else {
            final VideoItemInfo videoItemInfo = getHeadAttendVideoItem();
            if (videoItemInfo != null) {
                showingMatches.add(videoItemInfo);
            }
        }
        if (matches != null && matches.size() > 0) {
            showingMatches.addAll(matches);
        }
    }

    public void onCollapseMatches() {
        if (showingMatches == null) {
            showingMatches = new ArrayList<>();
        } else {
            showingMatches.clear();
        }
        final ScheduleMatchItem item = getHeadAttendMatch();
        if (item != null) {
            showingMatches.add(item);
        } else if (matches != null && matches.size() > 0) {
            showingMatches.add(matches.get(0));
        } else {
            final VideoItemInfo videoItemInfo = getHeadAttendVideoItem();
            if (videoItemInfo != null) {
                showingMatches.add(videoItemInfo);
            }
        }
    }

    /**
     * matches 中是否包含付费赛事
     *
     * @return boolean
     */
    public boolean containsPayItemInMatches() {
        return CollectionUtils.hasElement(matches, ScheduleMatchItem::isPay);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotMatchListPO that = (HotMatchListPO) o;

        if (updateFrequency != that.updateFrequency) return false;
        return matches != null ? matches.equals(that.matches) : that.matches == null;

    }

    @Override
    public int hashCode() {
        int result = matches != null ? matches.hashCode() : 0;
        result = 31 * result + updateFrequency;
        return result;
    }

    public int getMatchesSize() {
        return matches != null ? matches.size() : 0;
    }

    /**
     * 是否还有更多的数据(是否需要查看更多)
     *
     * @return boolean
     */
    public boolean needSeeMore() {
        return hotMatchModuleSize() > showingMatches.size();
    }

    /**
     * 待显示的赛事集合
     *
     * @return list
     */
    public List<IFeedHotMatchItem> getShowingMatches() {
        return showingMatches;
    }

    public List<ScheduleMatchItem> getMatches() {
        return matches;
    }

    /**
     * 一共有多少的赛事
     *
     * @return int
     */
    private int hotMatchModuleSize() {
        int hotSize = getMatchesSize();
        if (getHeadAttendMatch() != null || getHeadAttendVideoItem() != null) {
            hotSize += 1;
        }
        return hotSize;
    }

    public VideoItemInfo getHeadAttendVideoItem() {
        return headAttendVideo != null && headAttendVideo.size() > 0 ? headAttendVideo.get(0) : null;
    }

    public ScheduleMatchItem getHeadAttendMatch() {
        return headAttendMatch != null && headAttendMatch.size() > 0 ? headAttendMatch.get(0) : null;
    }

    public List<TitleTxtItem> getTitleTxtItemList() {
        if (TextUtils.isEmpty(title)) {
            titleTxtItemList = null;
        } else {
            if (titleTxtItemList == null) {
                titleTxtItemList = new ArrayList<>();
                // 解析title
                int beginPos = 0;
                while (beginPos >= 0 && beginPos < title.length()) {
                    int begin = title.indexOf(TITLE_ZOOM_BEGIN, beginPos);
                    if (begin >= 0) {
                        int end = title.indexOf(TITLE_ZOOM_END, begin + 1);
                        if (end >= 0) {
                            titleTxtItemList.add(new TitleTxtItem(title.substring(beginPos, begin), false));
                            titleTxtItemList.add(new TitleTxtItem(title.substring(begin + 1, end), true));
                            beginPos = end + 1;
                        } else {
                            titleTxtItemList.add(new TitleTxtItem(title.substring(begin), false));
                            break;
                        }
                    } else {
                        titleTxtItemList.add(new TitleTxtItem(title.substring(beginPos), false));
                        break;
                    }
                }
            }
        }
        return titleTxtItemList;
    }

    /**
     * 设置标题背景宽度
     *
     * @param titleBackgroundWidth 背景宽度
     */
    public void setTitleBackgroundWidth(int titleBackgroundWidth) {
        this.titleBackgroundWidth = titleBackgroundWidth;
    }

    /**
     * 标题背景宽度
     *
     * @return int
     */
    public int getTitleBackgroundWidth() {
        return titleBackgroundWidth;
    }

    public static class TitleTxtItem {
        String txt;
        boolean zoom;

        TitleTxtItem(String txt, boolean zoom) {
            this.txt = txt;
            this.zoom = zoom;
        }

        public String getTxt() {
            return txt;
        }

        public boolean isZoom() {
            return zoom;
        }
    }

}
