/*
 * Carries a VIP product list plus an optional ad. isEmpty lets callers treat a null list and an
 * empty list the same way. Products and the ad are nested serializable holders with no logic.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

public class VipProductDataPO implements Serializable {


    private static final long serialVersionUID = -4382537485598890511L;

    public List<VipProductInfo> products;//产品列表

    public VipAdInfo ad;


    /**
     * A List size is never negative, so "<= 0" acts as "== 0". A null products list also counts as
     * empty.
     */
    public boolean isEmpty() {
        return null == products || products.size() <= 0;
    }


    public static class VipProductInfo implements Serializable{
        private static final long serialVersionUID = -3405957898407762000L;

        public String productId;//商品id

        public String timeDesc;//会员期限

        /**
         * Stored as an int alongside orgPrice, and nothing here checks that it is at most
         * orgPrice.
         */
        public int curPrice;//当前价格

        public int orgPrice;//原价

        public String unit;//单位

    }

    public static class VipAdInfo implements Serializable {

        private static final long serialVersionUID = 6544924742128039894L;
        public String pic;//图片

        /**
         * May be null, and nothing in this class checks it before use.
         */
        public AppJumpParam jumpData;//跳转

        public String html;
    }
}
