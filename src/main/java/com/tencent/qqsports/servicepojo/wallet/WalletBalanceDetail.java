/*
 * Older string-based wallet balance whose public fields are read directly by
 * UniversalWalletBalanceDetailInfo's deprecated factory and sync overload. mergeBalanceInfo folds
 * in non-null changes from another instance. syncWalletInfo and the setters write non-negative
 * ints, and reset nulls everything. The getters parse on read, with 0 as the fallback, or 100 for
 * the rate.
 */
package com.tencent.qqsports.servicepojo.wallet;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * 用于描述钱包余额详情信息
 */
@Deprecated
public class WalletBalanceDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -7949235058415274393L;
    public String kbCount;
    public String diamondCount;
    public String ticket;
    public String coupon;
    public String diamond2ticket;
    public String kb2ticket;
    /**
     * Unlike the other fields it is private, so here it is set only by mergeBalanceInfo from
     * another instance and cleared by reset; the other wallet class cannot copy it.
     */
    private String diamond2Kb;

    /**
     * Applies the same null-skipping merge as UniversalWalletBalanceDetailInfo.syncBalanceInfo and
     * also covers diamond2Kb, which it can read because newInfo is the same class. It returns true
     * if at least one field changed and false for a null newInfo.
     */
    public boolean mergeBalanceInfo(WalletBalanceDetail newInfo) {
        boolean hasUpdate = false;
        if (newInfo != null) {
            if (newInfo.kbCount != null && !newInfo.kbCount.equals(this.kbCount)) {
                this.kbCount = newInfo.kbCount;
                hasUpdate = true;
            }
            if (newInfo.diamondCount != null && !newInfo.diamondCount.equals(this.diamondCount)) {
                this.diamondCount = newInfo.diamondCount;
                hasUpdate = true;
            }
            if (newInfo.ticket != null && !newInfo.ticket.equals(this.ticket)) {
                this.ticket = newInfo.ticket;
                hasUpdate = true;
            }
            if (newInfo.coupon != null && !newInfo.coupon.equals(this.coupon)) {
                this.coupon = newInfo.coupon;
                hasUpdate = true;
            }
            if (newInfo.diamond2ticket != null && !newInfo.diamond2ticket.equals(this.diamond2ticket)) {
                this.diamond2ticket = newInfo.diamond2ticket;
                hasUpdate = true;
            }
            if (newInfo.kb2ticket != null && !newInfo.kb2ticket.equals(this.kb2ticket)) {
                this.kb2ticket = newInfo.kb2ticket;
                hasUpdate = true;
            }
            if (newInfo.diamond2Kb != null && !newInfo.diamond2Kb.equals(this.diamond2Kb)) {
                this.diamond2Kb = newInfo.diamond2Kb;
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }

    /**
     * 同步余额数据
     */
    public void syncWalletInfo(int kb, int diamond, int ticket, int coupon) {
        // A negative argument leaves that field as it was, so callers can update some balances and
        // pass -1 for the rest.
        if (kb >= 0) this.kbCount = String.valueOf(kb);
        if (diamond >= 0) this.diamondCount = String.valueOf(diamond);
        if (ticket >= 0) this.ticket = String.valueOf(ticket);
        if (coupon >= 0) this.coupon = String.valueOf(coupon);
    }

    /**
     * 重置余额数据
     */
    public void reset() {
        kbCount = null;
        diamondCount = null;
        ticket = null;
        coupon = null;
        kb2ticket = null;
        diamond2ticket = null;
        diamond2Kb = null;
    }

    public int getDiamond2KbRate() {
        // The literal 100 has the same value as
        // UniversalWalletBalanceDetailInfo.KB_COUNT_PER_DIAMOND but is written out here.
        return CommonUtil.optInt(diamond2Kb, 100);
    }

    public int getKbCount() {
        return CommonUtil.optInt(this.kbCount, 0);
    }

    public void setKbCount(int kbCount) {
        if (kbCount >= 0) {
            this.kbCount = String.valueOf(kbCount);
        }
    }

    public int getDiamondCount() {
        return CommonUtil.optInt(this.diamondCount, 0);
    }

    public void setDiamondCount(int diamondCount) {
        if (diamondCount >= 0) {
            this.diamondCount = String.valueOf(diamondCount);
        }
    }

    public int getTicketCount() {
        return CommonUtil.optInt(this.ticket, 0);
    }

    public void setTicketCount(int ticket) {
        if (ticket >= 0) {
            this.ticket = String.valueOf(ticket);
        }
    }

    public int getCoupon() {
        return CommonUtil.optInt(this.coupon, 0);
    }

    public int getKb2Ticket() {
        return CommonUtil.optInt(this.kb2ticket, 0);
    }

    public int getDiamond2Ticket() {
        return CommonUtil.optInt(this.diamond2ticket, 0);
    }

    @Override
    public String toString() {
        // diamond2Kb is not included in the output.
        return "WalletBalanceDetail{" +
                "kbCount=" + kbCount +
                ", diamondCount=" + diamondCount +
                ", ticket=" + ticket +
                ", coupon=" + coupon +
                ", diamond2ticket=" + diamond2ticket +
                ", kb2ticket=" + kb2ticket +
                '}';
    }
}
