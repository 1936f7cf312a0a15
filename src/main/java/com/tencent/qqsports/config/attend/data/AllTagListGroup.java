/*
 * Serializable holder pairing a version string with a list of TagGroupInfo groups; getInfo and
 * setInfo read and replace the same public list.
 */
package com.tencent.qqsports.config.attend.data;

import java.io.Serializable;
import java.util.List;

public class AllTagListGroup implements Serializable {
	private static final long serialVersionUID = 8307146182826822747L;
	
	public String ver;
    public List<TagGroupInfo> info;

    public List<TagGroupInfo> getInfo() {
        return info;
    }

    public void setInfo( List<TagGroupInfo> info ) {
        this.info = info;
    }
}
