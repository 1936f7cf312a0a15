/*
 * One named figure of an ended show, with its count.
 */
package com.tencent.ilivesdk.anchorfinishpageserviceinterface;

public class ListItem {
    public String name;
    public long num;
}
