/*
 * Serializable holder grouping cheer info, board info and a jump parameter for an Olympic prop,
 * with plain accessors and no validation.
 */
package com.tencent.qqsports.player.business.prop.olympic;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;

/**
 * 奥运道具信息
 */
public class OlympicProp implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = -5769437222072176315L;

    private PropCheerInfo cheerInfo;
    private PropBoardInfo boardInfo;
    private AppJumpParam jumpData;

    public PropCheerInfo getCheerInfo() {
        return cheerInfo;
    }

    public void setCheerInfo(PropCheerInfo cheerInfo) {
        this.cheerInfo = cheerInfo;
    }

    public PropBoardInfo getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(PropBoardInfo boardInfo) {
        this.boardInfo = boardInfo;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }
}
