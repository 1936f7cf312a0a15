/*
 * Holds one custom skin entry as plain strings: an id, a title, unparsed start and end times, and
 * an update package id with its MD5. Only the package id and MD5 have setters; the other fields
 * are read-only through getters.
 */
package com.tencent.qqsports.config.remoteConfig.pojo;

import java.io.Serializable;

/**
 * 定制皮肤的配置
 */

public class CustomSkin implements Serializable {
    //定制皮肤Id
    private String id;
    private String title;
    // 开始时间
    private String startTime;
    // 结束 时间
    private String endTime ;

    // 更新策略的更新ID，不为空时为更新包
    private String resourcePkgDst;

    //更新包的md5
    private String resourcePkgMd5;

    private static final long serialVersionUID = 3196046607531793833L;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned as the raw string; no parsing or range check is done here, and the same holds for
     * the end time.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getResourcePkgDst() {
        return resourcePkgDst;
    }

    public void setResourcePkgDst(String resourcePkgDst) {
        this.resourcePkgDst = resourcePkgDst;
    }

    public String getResourcePkgMd5() {
        return resourcePkgMd5;
    }

    public void setResourcePkgMd5(String resourcePkgMd5) {
        this.resourcePkgMd5 = resourcePkgMd5;
    }

}
