package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;

/**
 * Description:信息流新闻列表专用的数据类
 */
public class CommonNewsList extends BaseDataPojo {
    private static final long serialVersionUID = -1258092989172837943L;
    private String background;
    /**
     * May be null. getList returns this same list, so callers share and mutate it.
     */
    private List<CommonNews> list;

    /**
     * The transient viewPagerState below is skipped by Java serialization. A deserialized copy
     * starts with it null, which loses the scroll state.
     */
    private String headPic, headTitle;

    //通用新闻列表的滑动状态
    public transient RecyclerViewPagerState viewPagerState;

    /**
     * @return the background
     */
    public String getBackground() {
        return background;
    }

    /**
     * @param background the background to set
     */
    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * @return the list
     */
    public List<CommonNews> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
    public void setList(List<CommonNews> list) {
        this.list = list;
    }

    /**
     * @return the headPic
     */
    public String getHeadPic() {
        return headPic;
    }

    /**
     * @param headPic the headPic to set
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * @return the headTitle
     */
    public String getHeadTitle() {
        return headTitle;
    }

    /**
     * @param headTitle the headTitle to set
     */
    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

}
