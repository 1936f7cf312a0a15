/*
 * Holds a video's ids, definition and offset; Phone2TvModel copies them into a ProVideoInfo.
 */
package com.tencent.qqsports.tvproj.projection.sdk.model;

public class ProjectVideoInfo {

    public String vid;

    public String cid;

    public String lid;

    public String pid;

    public String definition;

    public long offset;
}
