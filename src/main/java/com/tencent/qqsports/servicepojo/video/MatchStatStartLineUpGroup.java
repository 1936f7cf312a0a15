/*
 * Array of lineup rows with a null-safe count.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * Description: 场上队员阵型 rows 包含的元素可以是作为公共球员信息布局
 */
public class MatchStatStartLineUpGroup extends MatchDetailBaseGrp implements Serializable {
    private static final long serialVersionUID = -1165384790811202756L;
    public MatchStatStartLineUpItem[] rows;//场上队员阵型   包含gk 和用formation分割后的个数


    /**
     * Gives 0 when rows is null.
     */
    public int getRowsSize() {
        return rows != null ? rows.length : 0;
    }
}
