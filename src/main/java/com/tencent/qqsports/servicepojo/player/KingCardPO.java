package com.tencent.qqsports.servicepojo.player;

import java.io.Serializable;

/**
 * 免流信息: the free-data (king card) offer of the remote config.
 */
public class KingCardPO implements Serializable {
    private static final long serialVersionUID = -5447812340561702375L;
}
