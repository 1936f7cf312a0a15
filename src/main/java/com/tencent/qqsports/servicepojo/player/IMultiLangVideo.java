/*
 * Contract for videos offered in several languages: builds the IVideoInfo to load, either by VIP
 * choice or by language name, and exposes the language list and title.
 */
package com.tencent.qqsports.servicepojo.player;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

import java.util.List;

/**
 * Description: 支持多语言自动生成加载视频所需标题和vid等的实现
 */
public interface IMultiLangVideo {

    IVideoInfo getVideoInfo(boolean isVipVideo, boolean needNetVideoInfo);

    IVideoInfo getVideoInfo(String language, boolean needNetVideoInfo);

    List<LanguageItem> getLanguageList();

    String getTitle();
}
