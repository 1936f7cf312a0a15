/*
 * A video column's key, name, type and logo, all as strings.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

public class VideoColumnInfo implements Serializable {
    private static final long serialVersionUID = 1095876050740331066L;
    public String key;
    public String name;
    public String type;
    public String logo;
}
