/*
 * Holds a wallet balance as strings (KB, diamond, ticket, coupon, two ticket conversion values and
 * a diamond-to-KB rate) and turns them into ints only when read. Instances come from the int
 * factories or from a deprecated WalletBalanceDetail, and are then updated in place.
 * syncBalanceInfo merges in non-null string fields from another object and reports whether
 * anything changed. The syncWalletInfo overloads and the setters write ints but skip negatives.
 * reset clears every field to null, after which the getters return their fallback values.
 */
package com.tencent.qqsports.servicepojo.wallet;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;

/**
 * 用于描述钱包余额详情信息
 */
public class UniversalWalletBalanceDetailInfo implements Serializable {
    //钻石和KB的兑换比例
    public static final int KB_COUNT_PER_DIAMOND = 100;

    /**
     * Values stay as the strings they arrived as; null marks a field not yet known, and a null
     * field in the source is what the syncBalanceInfo overloads skip.
     */
    private String kb;
    private String diamond;
    /**
     * Among the methods here, only syncBalanceInfo(UniversalWalletBalanceDetailInfo) writes rate
     * and only reset clears it; no factory or int sync sets it.
     */
    private String rate;
    private String ticket;
    private String coupon;
    private String diamond2ticket;
    private String kb2ticket;


    /**
     * Leaves ticket, coupon, the two conversion values and rate null, so their getters fall back
     * until a sync fills them; negative inputs are stored as given here, unlike in the setters.
     */
    public static UniversalWalletBalanceDetailInfo newInstance(int diamond, int kb) {
        UniversalWalletBalanceDetailInfo info = new UniversalWalletBalanceDetailInfo();
        info.kb = String.valueOf(kb);
        info.diamond = String.valueOf(diamond);
        return info;
    }

    public static UniversalWalletBalanceDetailInfo newInstance(int diamond, int kb, int ticket, int coupon) {
        UniversalWalletBalanceDetailInfo info = new UniversalWalletBalanceDetailInfo();
        info.kb = String.valueOf(kb);
        info.diamond = String.valueOf(diamond);
        info.ticket = String.valueOf(ticket);
        info.coupon = String.valueOf(coupon);
        return info;
    }

    /**
     * Copies each field of newInfo that is non-null and differs from the current value, so null
     * fields never clear existing data. Example: current kb "10" and diamond "5", newInfo kb "10"
     * and diamond "8" with the rest null, ends with diamond "8" and returns true. A null newInfo,
     * or one with no differing field, returns false.
     */
    public boolean syncBalanceInfo(UniversalWalletBalanceDetailInfo newInfo) {
        boolean hasUpdate = false;
        if (newInfo != null) {
            if (newInfo.kb != null && !newInfo.kb.equals(this.kb)) {
                this.kb = newInfo.kb;
                hasUpdate = true;
            }
            if (newInfo.diamond != null && !newInfo.diamond.equals(this.diamond)) {
                this.diamond = newInfo.diamond;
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
            if (newInfo.rate != null && !newInfo.rate.equals(this.rate)) {
                this.rate = newInfo.rate;
                hasUpdate = true;
            }
        }
        return hasUpdate;
    }


    /**
     * Copies the public fields of the old class one for one; its diamond2Kb is private and cannot
     * be read here, so rate stays null and getDiamond2KbRate falls back to KB_COUNT_PER_DIAMOND. A
     * null source gives an instance with every field null.
     */
    @Deprecated
    public static UniversalWalletBalanceDetailInfo newInstance(WalletBalanceDetail info) {
        UniversalWalletBalanceDetailInfo newInfo = new UniversalWalletBalanceDetailInfo();
        if (info != null) {
            newInfo.kb = info.kbCount;
            newInfo.diamond = info.diamondCount;
            newInfo.ticket = info.ticket;
            newInfo.coupon = info.coupon;
            newInfo.diamond2ticket = info.diamond2ticket;
            newInfo.kb2ticket = info.kb2ticket;
        }
        return newInfo;
    }

    /**
     * Uses the same merge rule as the overload above, mapping kbCount to kb and diamondCount to
     * diamond; rate is never touched because the source keeps its rate private.
     */
    public boolean syncBalanceInfo(WalletBalanceDetail newInfo) {
        boolean hasUpdate = false;
        if (newInfo != null) {
            if (newInfo.kbCount != null && !newInfo.kbCount.equals(this.kb)) {
                this.kb = newInfo.kbCount;
                hasUpdate = true;
            }
            if (newInfo.diamondCount != null && !newInfo.diamondCount.equals(this.diamond)) {
                this.diamond = newInfo.diamondCount;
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
        }
        return hasUpdate;
    }

    /**
     * 同步KB和钻石数据
     */
    public void syncWalletInfo(int kb, int diamond) {
        // A negative argument means leave unchanged: syncWalletInfo(-1, 30) keeps kb and sets
        // diamond to "30".
        if (kb >= 0) this.kb = String.valueOf(kb);
        if (diamond >= 0) this.diamond = String.valueOf(diamond);
    }

    /**
     * 同步余额数据
     */
    public void syncWalletInfo(int kb, int diamond, int ticket, int coupon) {
        if (kb >= 0) this.kb = String.valueOf(kb);
        if (diamond >= 0) this.diamond = String.valueOf(diamond);
        if (ticket >= 0) this.ticket = String.valueOf(ticket);
        if (coupon >= 0) this.coupon = String.valueOf(coupon);
    }

    /**
     * 重置余额数据
     */
    public void reset() {
        // Fields become null rather than "0", so a later syncBalanceInfo counts every non-null
        // incoming value as a change and returns true.
        kb = null;
        diamond = null;
        ticket = null;
        coupon = null;
        kb2ticket = null;
        diamond2ticket = null;
        rate = null;
    }

    public int getDiamond2KbRate() {
        // While rate is null, as after reset or any factory, the value passed as optInt's
        // fallback, KB_COUNT_PER_DIAMOND, is what callers get.
        return CommonUtil.optInt(rate, KB_COUNT_PER_DIAMOND);
    }

    public int getKb() {
        return CommonUtil.optInt(this.kb, 0);
    }

    public void setKb(int kb) {
        if (kb >= 0) {
            this.kb = String.valueOf(kb);
        }
    }

    public int getDiamond() {
        return CommonUtil.optInt(this.diamond, 0);
    }

    public void setDiamond(int diamond) {
        if (diamond >= 0) {
            this.diamond = String.valueOf(diamond);
        }
    }

    /**
     * Parses with 0 as the fallback and routes the result through setDiamond(int), so a negative
     * parsed value is dropped by the same non-negative check.
     */
    public void setDiamond(String diamond) {
        setDiamond(CommonUtil.optInt(diamond, 0));
    }


    public int getTicketCount() {
        return CommonUtil.optInt(this.ticket, 0);
    }

    public void setTicketCount(int ticket) {
        if (ticket >= 0) {
            this.ticket = String.valueOf(ticket);
        }
    }

    /**
     * No setter exists for coupon, kb2ticket or diamond2ticket; they change only through the
     * factories, the sync methods and reset.
     */
    public int getCoupon() {
        return CommonUtil.optInt(this.coupon, 0);
    }

    public int getKb2Ticket() {
        return CommonUtil.optInt(this.kb2ticket, 0);
    }

    public int getDiamond2Ticket() {
        return CommonUtil.optInt(this.diamond2ticket, 0);
    }

    /**
     * Prints the raw strings, so an unset field shows as 'null' rather than 0.
     */
    @Override
    public String toString() {
        return "UniversalWalletBalanceDetailInfo{" +
                "kb='" + kb + '\'' +
                ", diamond='" + diamond + '\'' +
                ", rate='" + rate + '\'' +
                ", ticket='" + ticket + '\'' +
                ", coupon='" + coupon + '\'' +
                ", diamond2ticket='" + diamond2ticket + '\'' +
                ", kb2ticket='" + kb2ticket + '\'' +
                '}';
    }
}
