package com.tencent.qqsports.servicepojo.feed;

import java.io.Serializable;

/**
 * A reason a user can give for not liking a feed item.
 */
public class DislikeTag implements Serializable {
    private static final long serialVersionUID = -6994373355893826386L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
