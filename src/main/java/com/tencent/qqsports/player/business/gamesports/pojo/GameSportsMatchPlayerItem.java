/*
 * Holds one player's line in a match: name, avatar, team, KDA text, hero image, and lists of skill
 * and item image strings.
 */
package com.tencent.qqsports.player.business.gamesports.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 玩家信息
 */
public class GameSportsMatchPlayerItem implements Serializable {
    private static final long serialVersionUID = -4515578717784060291L;

    public String playerName;

    public String img;

    public String teamName;

    public String kda;

    public String heroImg;

    public List<String> skillImg;

    public List<String> items;
}
