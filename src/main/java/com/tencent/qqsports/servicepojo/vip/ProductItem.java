/*
 * Holds a titled list of purchasable product options, each with billing identifiers, price text
 * and an optional gift. ProductItem wraps the list, and each nested ProductInfo owns its
 * identifiers, prices and an optional PresentData. The two gift accessors on ProductInfo read
 * through PresentData and return null when it is absent, so callers need no null check of their
 * own. All three types implement Serializable, and nothing here assigns their fields, so the
 * fields are only read through getters.
 */
package com.tencent.qqsports.servicepojo.vip;

import java.io.Serializable;
import java.util.List;

public class ProductItem implements Serializable {
    /**
     * Changing this value makes earlier serialized ProductItem instances fail to deserialize; the
     * nested classes keep their own values for the same reason.
     */
    private static final long serialVersionUID = -7009729425556051863L;
    private String title;
    /**
     * May be null, and no size helper is offered here, so callers check it before iterating.
     */
    private List<ProductInfo> products;

    public String getTitle() {
        return title;
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    public static class ProductInfo implements Serializable {
        private static final long serialVersionUID = 6182846545090722709L;
        private String serviceId;
        // 来源
        private String source;
        // 计费使用商品id
        private String midasId;
        private String account;
        private String offerId;
        // 服务code
        private String service;
        private String productId;
        private String pf;
        private String pfKey;
        private String payItem;
        // 选项文案
        private String timeDesc;
        // 当前价格
        private String curPrice;
        /**
         * Prices are kept as text, so any arithmetic or formatting is left to the caller.
         */
        private String orgPrice;
        private String discount;
        private PresentData present;

        public String getMidasId() {
            return midasId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public String getSource() {
            return source;
        }

        public String getAccount() {
            return account;
        }

        public String getOfferId() {
            return offerId;
        }

        public String getService() {
            return service;
        }

        public String getProductId() {
            return productId;
        }

        public String getPf() {
            return pf;
        }

        public String getPfKey() {
            return pfKey;
        }

        public String getPayItem() {
            return payItem;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public String getCurPrice() {
            return curPrice;
        }

        public String getOrgPrice() {
            return orgPrice;
        }

        public String getDiscount() {
            return discount;
        }

        public PresentData getPresent() {
            return present;
        }

        public String getPresentIcon() {
            return present != null ? present.getIcon() : null;
        }

        public String getPresentTitle() {
            return present != null ? present.getTitle() : null;
        }

        public static class PresentData implements Serializable {
            private static final long serialVersionUID = 7600591451636928323L;
            private String icon, title;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
