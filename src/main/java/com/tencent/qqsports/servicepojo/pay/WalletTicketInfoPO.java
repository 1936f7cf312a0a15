/*
 * Wraps a wallet's ticket list and a jump target for its declaration text, and exposes them only
 * through getters. The fields are private with no setters, so only code able to write private
 * fields can fill them.
 */
package com.tencent.qqsports.servicepojo.pay;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.util.List;

public class WalletTicketInfoPO extends BaseDataPojo {
        private static final long serialVersionUID = 3802465882577214235L;
        private String code;

        private List<TicketDataPO> list; // 可用的门票列表


        private AppJumpParam declareJumpData; // 声明内容


        /**
         * The getter name differs from the field it returns, which is declareJumpData.
         */
        public AppJumpParam getTicketDescJumpdata() {
            return declareJumpData;
        }

        public List<TicketDataPO> getTicketList() {
            return list;
        }

        /**
         * A null list counts as empty, so callers can ask this before calling getTicketList
         * without a null check.
         */
        public boolean isTicketEmpty() {
            return list != null ? list.isEmpty() : true;
        }
    }
