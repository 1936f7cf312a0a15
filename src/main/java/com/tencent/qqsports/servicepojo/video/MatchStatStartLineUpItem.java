/*
 * One lineup row made of two player slots, each of which may be null.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * 场上队员阵型
 */
public class MatchStatStartLineUpItem implements Serializable {
    private static final long serialVersionUID = 1013963995618356600L;
    public MatchStatPlayerInfoItem left;//客场
    public MatchStatPlayerInfoItem right;//主场

}
