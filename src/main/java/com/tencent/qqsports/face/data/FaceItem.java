package com.tencent.qqsports.face.data;

import java.io.Serializable;

/**
 * Description: 单个表情: the text that stands for it in a message ("[微笑]") and its picture.
 */
public class FaceItem implements Serializable {
    private static final long serialVersionUID = -1945406371574735470L;

    public String name;
    public String url;
    /** Placeholder colour (#RRGGBB) drawn while no picture is at hand. */
    public String color;
}
