package com.lanvenex.projection.common.entity;

import java.io.Serializable;

/**
 * A TV as the cloud TV list and the WAN requests carry it; state is "online" when it can be reached.
 */
public class TvInfo implements Serializable {
    public String guid;
    public String name;
    public String qua;
    public String state;
}
