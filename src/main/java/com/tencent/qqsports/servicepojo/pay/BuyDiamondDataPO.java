/*
 * Diamond purchase data: the current diamond amount as a string, a title, a declaration jump link
 * and the list of diamond products for sale. getProductsSize and getItem give bounds-checked
 * access to products and treat a null list as empty.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

/**
 * Class desp: 购买钻石dataPo
 *
 */
public class BuyDiamondDataPO extends BaseDataPojo {

    private static final long serialVersionUID = 6107279948694069493L;
    private String diamond;
    private String title;
    private AppJumpParam declareJumpData;
    private List<BuyDiamondPO> products;


    public int getProductsSize() {
        return products != null ? products.size() : 0;
    }

    /**
     * Returns null for a negative index or one at or past the size. For example, with 3 products,
     * positions 0 to 2 return items while 3 or -1 return null. A null list has size 0, so every
     * position returns null.
     */
    public BuyDiamondPO getItem(int postion){
        return getProductsSize()>postion && postion>=0 ? products.get(postion) : null;
    }

    public List<BuyDiamondPO> getProducts() {
        return products;
    }

    public String getTitle() {
        return title;
    }

    public AppJumpParam getDeclareJumpData() {
        return declareJumpData;
    }

    public String getDiamond() {
        return diamond;
    }

    /**
     * One diamond pack: a product id with diamond count, price and discount as ints. NWalletDataPO
     * reuses this type for its product list.
     */
    public static class BuyDiamondPO implements Serializable {
        private static final long serialVersionUID = -5846662899848403265L;

        public String productId;

        public int diamondCount;

        public int moneyCount;

        public int discount;

    }
}
