/*
 * Holds verification data for cancelling an account: tip and body texts, a status string, a
 * telephone value and a list of city choices. The three empty checks tell callers whether any
 * verification info came back, and isVerifyInfoEmpty is true only when tel and cities are both
 * absent or empty.
 */
package com.tencent.qqsports.cancelaccount.pojo;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

public final class AccountCancelVerifyPO extends BaseDataPojo {
    private final String copyWritingTips;
    private final String copyWriting;
    private final String status;
    private final String tel;
    private final List<AddressItem> cities;

    public final String getCopyWritingTips() {
        return copyWritingTips;
    }

    public final String getCopyWriting() {
        return copyWriting;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTel() {
        return tel;
    }

    public final List<AddressItem> getCities() {
        return cities;
    }

    /**
     * City choice that is Serializable; index and checked are transient, so after Java
     * deserialization they hold the defaults 0 and false, not the -1 set by the constructor.
     */
    public final static class AddressItem implements Serializable {
        private final String name;
        private transient int index;
        private transient boolean checked;

        public AddressItem(String name) {
            this.name = name;
            // -1 marks an item with no position assigned yet, until setIndex replaces it.
            this.index = -1;
        }

        public final String getName() {
            return name;
        }

        public final int getIndex() {
            return index;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final boolean getChecked() {
            return checked;
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public AccountCancelVerifyPO(String copyWritingTips, String copyWriting, String status, String tel, List<AddressItem> cities) {
        this.copyWritingTips = copyWritingTips;
        this.copyWriting = copyWriting;
        this.status = status;
        this.tel = tel;
        this.cities = cities;
    }

    public final boolean isTelEmpty() {
        // Example: a tel of null or "" gives true, while " " has length 1 and gives false, since
        // whitespace is not trimmed.
        CharSequence charSequence = (CharSequence) this.tel;
        return charSequence == null || charSequence.length() == 0;
    }

    public final boolean isCityEmpty() {
        List<AddressItem> list = this.cities;
        return list == null || list.isEmpty();
    }

    public final boolean isVerifyInfoEmpty() {
        // A tel with no cities, or cities with no tel, still counts as having info and gives
        // false.
        return isTelEmpty() && isCityEmpty();
    }
}
