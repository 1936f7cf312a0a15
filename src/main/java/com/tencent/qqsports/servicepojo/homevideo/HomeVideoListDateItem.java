/*
 * Date row of the home video list, adding only a text field to the list item base.
 */
package com.tencent.qqsports.servicepojo.homevideo;

import java.io.Serializable;

public class HomeVideoListDateItem extends HomeVideoListItemBase implements Serializable {

    private static final long serialVersionUID = -5451167032099740172L;
    public String text;
}
