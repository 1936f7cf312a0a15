/*
 * Video list item whose extra content is the list of documentary entries in covers.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import java.util.List;

/**
 * Description: 视频纪录片
 */
public class DocumentaryListPO extends HomeVideoListItemBase {

    public static final long serialVersionUID = 7565628971650651820L;

    public List<DocumentaryItem> covers;

}
