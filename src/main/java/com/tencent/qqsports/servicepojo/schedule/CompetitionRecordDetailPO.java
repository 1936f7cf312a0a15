/*
 * Detail statistics table: a list of header strings, a list of CompetitionRecordPO.TabDataItem
 * entries named row, and ad logos. The two emptiness checks treat null and empty lists alike.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;

public class CompetitionRecordDetailPO extends BaseDataPojo {
    private static final long serialVersionUID = -7372859646231015642L;

    public List<String> head;
    public List<CompetitionRecordPO.TabDataItem> row;
    private List<WorldCupAdInfo> adLogoInfo;

    public boolean isRowListEmpty() {
        return row == null || row.size() <= 0;
    }

    public boolean isHeadListEmpty() {
        return head == null || head.size() <= 0;
    }

    public List<WorldCupAdInfo> getAdLogoInfo() {
        return adLogoInfo;
    }
}
