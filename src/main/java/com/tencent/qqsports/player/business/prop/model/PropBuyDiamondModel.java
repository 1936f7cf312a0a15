/*
 * Buys props with diamonds. doPropBuy stores its five arguments and calls loadData, and getUrl
 * turns them into an nprops/buyByDiamond request. onGetResponse keeps the reply so getDiamondCount
 * can read the count from it. Responses are not cached.
 */
package com.tencent.qqsports.player.business.prop.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.pojo.PropDiamondResp;

public class PropBuyDiamondModel extends BaseDataModel<PropDiamondResp> {

    private static final String TAG = PropBuyDiamondModel.class.getSimpleName();

    private String mId;
    private String propsId;
    private int bagNum;
    private int money;
    private int num;

    private PropDiamondResp resp;

    public PropBuyDiamondModel(IDataListener listener) {
        super(listener);
    }

    @Override
    protected String getUrl(int reqType) {
        StringBuilder url = new StringBuilder().append(URLConstants.getUrl()).append("nprops/buyByDiamond?");
        // The id passed to doPropBuy as msId is sent as the scene parameter, and null fields
        // appear as the text null.
        url.append("propsId=").append(propsId).append("&num=").append(num).append("&money=").append(money).append("&bagNum=").append(bagNum).append("&scene=").append(mId);
        Loger.i(TAG, "url = " + url);
        return url.toString();
    }

    @Override
    protected Class<?> getClazz() {
        return PropDiamondResp.class;
    }

    @Override
    protected void onGetResponse(PropDiamondResp responseData, int reqType) {
        super.onGetResponse(responseData, reqType);
        // The base handling runs first, and the stored reply is what getDiamondCount reads.
        resp = responseData;
    }

    public void doPropBuy(String msId, String propsId, int bagNum, int money, int num) {
        this.mId = msId;
        this.propsId = propsId;
        this.bagNum = bagNum;
        this.money = money;
        this.num = num;
        loadData();
    }

    public int getDiamondCount() {
        // Returns 0 until a response has been stored.
        return resp == null ? 0 : resp.getDiamondCount();
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
