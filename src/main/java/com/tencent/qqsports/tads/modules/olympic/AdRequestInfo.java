package com.tencent.qqsports.tads.modules.olympic;

import java.util.ArrayList;

/**
 * One olympic banner request: the column it is for, the ad slots (loids) it asks for, and the
 * play round type. isLoading is true while it is in flight.
 */
public class AdRequestInfo {

    public final String columnId;
    public final ArrayList<Integer> loids;
    public final int playRoundType;
    public boolean isLoading;

    public AdRequestInfo(String columnId, ArrayList<Integer> loids, int playRoundType) {
        this.columnId = columnId;
        this.loids = loids;
        this.playRoundType = playRoundType;
    }
}
