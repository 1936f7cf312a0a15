/*
 * Holds one hero from the ban/pick phase: its id and image address.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import java.io.Serializable;

/**
 * 英雄BP数据
 */
public class GameSportsMatchHeroItem implements Serializable {
    private static final long serialVersionUID = -1067684313937254756L;

    public String heroId;

    public String img;
}
