/*
 * One page of wallet expense records: a response code and a list of ExpenseTrackerPO entries.
 * Later pages are appended with appendItems, and setItems replaces the list.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class desp: 钱包消费记录Po
 *
 */
public class WalletExpenseDataPO extends BaseDataPojo {
    private static final long serialVersionUID = 5068326283984462050L;

    public String code;
    public List<ExpenseTrackerPO> data;

    /**
     * Null or empty input leaves data untouched, so a missing list stays null; otherwise the list
     * is created on the first append. There is no de-duplication, so appending the same page twice
     * repeats its entries.
     */
    public void appendItems(List<ExpenseTrackerPO> orders) {
        if (orders != null && orders.size() > 0) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.addAll(orders);
        }
    }

    /**
     * Copies the other page's entries into this one and leaves other's own list as it is.
     */
    public void appendItems(WalletExpenseDataPO other) {
        if (other != null) {
            appendItems(other.data);
        }
    }

    public void setItems(List<ExpenseTrackerPO> orders) {
        // Replaces data by reference, null included, so later appendItems calls add into the
        // caller's list object.
        data = orders;
    }

    public boolean isHasDataItems() {
        // Gives the same answer as getDataItemsSize() > 0.
        return data != null && data.size() > 0;
    }

    public int getDataItemsSize() {
        return data == null ? 0 : data.size();
    }

}
