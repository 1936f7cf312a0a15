/*
 * Response envelope holding a version string, an int code and a CompetitionRankTab payload, with
 * no logic.
 */
package com.tencent.qqsports.servicepojo.schedule;

import java.io.Serializable;

/**
 * 赛程tab
 */
public class CompetitionRankTabPO implements Serializable {
    private static final long serialVersionUID = -782927553350018171L;
    public String version;
    public int code;
    public CompetitionRankTab data;
}
