package com.tencent.ilive.linkmicmaskcomponent_interface;

import android.view.View;

import com.tencent.ilive.uicomponent.UIOuter;

import java.util.List;

/**
 * 连麦头像蒙板组件
 */

public interface LinkMicMaskComponent extends UIOuter {

    /**
     * Position and size of one mask, keyed by uin; removeMask and containMask find masks by that
     * uin.
     */
    public class MaskData{
        public int x;
        public int y;
        public int w1;
        public int h1;
        public boolean isShowText;
        public long uin;

        /**
         * isShowText is printed under the key "showText".
         */
        @Override
        public String toString() {
            return "MaskData{" +
                    "x=" + x +
                    ", y=" + y +
                    ", w1=" + w1 +
                    ", h1=" + h1 +
                    ", showText=" + isShowText +
                    ", uin=" + uin +
                    '}';
        }
    }

    /**
     * 初始化连麦蒙板组件
     * @param adapter 连麦蒙板组件 adapter
     */
    public void init(LinkMicMaskComponentAdapter adapter);

    /**
     * 设置要绘制蒙板的view
     * @param videoView 视图
     */
    void setVideoView(View videoView);

    /**
     * 根据蒙板数据绘制蒙板
     * @param width 总蒙板宽度
     * @param height 总蒙版高度
     * @param maskDataList 蒙板数据List
     */
    void showMask(int width,int height,List<MaskData> maskDataList);

    /**
     * 删除uin对应的蒙板
     * @param uin 用户uin
     */
    void removeMask(long uin);


    /**
     * 判断是否包含uin对应的蒙板
     * @param uin uin
     * @return boolean
     */
    boolean containMask(long uin);

    /**
     * 清空所有蒙板
     */
    void removeAllMask();
}
