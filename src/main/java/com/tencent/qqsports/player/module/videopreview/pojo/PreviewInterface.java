package com.tencent.qqsports.player.module.videopreview.pojo;

/**
 * Description: 预览界面所需信息接口
 *
 */
public interface PreviewInterface {

    int getWidth();

    int getHeight();

    /**
     * 返回当前拼图的行数
     */
    int getRow();

    /**
     * 返回当前拼图的列数
     */
    int getColumn();

    /**
     * 返回当前时间戳对应子图位置，按照行列排序
     *
     * @param curStamp 当前播放时间戳
     * @return -1 表示没有获取到对应子图位置
     */
    int getCell(long curStamp);

    /**
     * 获取当前播放时间下对应大图URL
     *
     * @param curStamp  当前播放时间戳
     * @param spareSid 参考sharpsid，用于生成大图url
     * @return 大图URL
     */
    String getBigImgUrl(long curStamp, String spareSid);

    /**
     * Both implementations require positive grid sizes here, which getCell relies on when
     * dividing.
     */
    boolean isValid();
}
