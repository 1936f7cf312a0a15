/*
 * Shopping-card module for a live room that builds the e-commerce UI component into its slot and
 * feeds it the goods count, jump URL and currently recommended item. It also turns the component's
 * icon and bubble visibility into room events. Data arrives two ways: a one-off query in
 * onEnterRoom, and a push listener that is registered in doOnCreate and removed in onDestroy. Both
 * paths convert the service's goods bean through transfer and share the same recommend/cancel
 * handling on the type field, while most other overrides only forward to the base class.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.base.bizmodule.BizModuleBaseAdapter;
import com.tencent.ilive.base.bizmodule.BizModuleContext;
import com.tencent.ilive.live_base.R;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.events.ECommerceBubbleVisibilityEvent;
import com.tencent.ilive.pages.room.events.ECommerceOperateEvent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.GrouponBean;
import com.tencent.ilivesdk.ecommerceservice_interface.ECommerceServiceInterface;
import com.tencent.ilivesdk.ecommerceservice_interface.model.GoodOnsaleBean;
import com.tencent.ilivesdk.ecommerceservice_interface.model.ShopGoodsInfoBean;

/**
 * 购物卡模块
 */
public class ECommerceModule extends RoomBizModule {

    public static final String TAG = "ECommerceModule";
    /**
     * These are the values of the goods type field: 1 shows an item as recommended and 0 withdraws
     * it, and any other value is ignored by both the query callback and the push listener.
     */
    public static final int RECOMMEND = 1;
    public static final int CANCEL_RECOMMEND = 0;

    /**
     * This stays null until doOnCreate builds it, which is why the push listener and onEnterRoom
     * check it before use.
     */
    private ECommerceComponent mECommerceComponent;
    private ECommerceServiceInterface mECommerceServiceInterface;

    @Override
    public void onCreate(Context context) {
        // The context is stored and the service fetched before doOnCreate, because doOnCreate
        // hands this field to the base onCreate and registers the push listener on this service.
        this.context = context;
        this.mECommerceServiceInterface = getRoomEngine().getService(ECommerceServiceInterface.class);
        doOnCreate();
    }

    private void doOnCreate() {
        super.onCreate(context);

        // The factory returns a builder bound to the operate_commodity_slot view, and the built
        // component is cast and kept for every later update.
        mECommerceComponent = (ECommerceComponent) getComponentFactory()
                .getComponent(ECommerceComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_commodity_slot))
                .build();
        // The adapter lets the component pull the login and data-report services from the room
        // engine on demand. It also reports icon visibility back, which is reposted as an
        // ECommerceOperateEvent on the room event bus.
        mECommerceComponent.init(new ECommerceAdapter() {
            @Override
            public LoginServiceInterface getLoginService() {
                return getRoomEngine().getService(LoginServiceInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return getRoomEngine().getService(DataReportInterface.class);
            }

            @Override
            public void onECommerceIconVisible(boolean visible) {
                ECommerceOperateEvent event = new ECommerceOperateEvent(visible);
                getEvent().post(event);
            }
        }, landscape);
        // The bubble for a recommended item is handed over as a ViewStub taken from the room
        // layout.
        mECommerceComponent.setGoodsBubbleView((ViewStub) getRootView().findViewById(R.id.recommend_goods));

        // 注册讲解相关的监听
        mECommerceServiceInterface.addGoodsPushListener(mGoodsPushListener);

        // Bubble show and hide are each logged and posted as an ECommerceBubbleVisibilityEvent,
        // carrying true on show and false on hide.
        mECommerceComponent.setOnRecommendBubbleListener(new RecommendBubbleListener() {
            @Override
            public void onBubbleShow() {
                getLog().i(TAG, "ecommerce bubble show");
                ECommerceBubbleVisibilityEvent event = new ECommerceBubbleVisibilityEvent(true);
                getEvent().post(event);
            }

            @Override
            public void onBubbleHide() {
                getLog().i(TAG, "ecommerce bubble hide");
                ECommerceBubbleVisibilityEvent event = new ECommerceBubbleVisibilityEvent(false);
                getEvent().post(event);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in doOnCreate, so pushes stop reaching
        // this module and its component once the module is destroyed.
        super.onDestroy();

        // 移除监听
        mECommerceServiceInterface.removeGoodsPushListener(mGoodsPushListener);
    }

    /**
     * Like the accessor and lifecycle overrides below it, this only forwards to the base class.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onEnterRoom(boolean succ) {
        super.onEnterRoom(succ);
        // If the component was never built, there is nothing to update and the goods query is
        // skipped as well.
        if (mECommerceComponent == null) {
            return;
        }
        // The program id and the room's goods URL are applied from the room info first, and the
        // jump URL may then be replaced by the one returned from the current-goods query.
        mECommerceComponent.setProgramId(getRoomBizContext().getRoomInfo().programId);
        mECommerceComponent.setJumpUrl(getRoomBizContext().getRoomInfo().goodsUrl);
        mECommerceServiceInterface.getCurrentGoodInfo(new ECommerceServiceInterface.ECommerceServiceCallBack() {
            @Override
            public void onGetCurrentGoodInfo(long num, String jumpUrl, GoodOnsaleBean goodOnsaleBean) {
                // The count arrives as a long and is narrowed to int for the component. The count
                // and jump URL are applied even when no on-sale bean comes back.
                mECommerceComponent.setGoodNum((int) num);
                mECommerceComponent.setJumpUrl(jumpUrl);
                // With a null bean, the recommend state is left unchanged.
                if (goodOnsaleBean == null) {
                    return;
                }
                // This follows the same type handling as the push path: 1 shows the converted item
                // as recommended and 0 cancels it.
                if (goodOnsaleBean.type == RECOMMEND) {
                    mECommerceComponent.recommendCommodity(transfer(goodOnsaleBean.shopGood));
                } else if (goodOnsaleBean.type == CANCEL_RECOMMEND) {
                    mECommerceComponent.cancelRecommend();
                }


            }

            // The selected-goods count is not used by this module.
            @Override
            public void onGetSelectedGoodsNum(long i) {

            }

            @Override
            public void onError(boolean b, int i, String s) {
                // Query failures are only logged, with the timeout flag, error code and message,
                // and the component keeps what it already had.
                getLog().i(TAG, String.format("getCurrnetGoodsInfo onError isTimeOut=%b, errCode=%d, errMsg=%s",
                        b, i, s));
            }
        }, false);

    }

    @Override
    public void onExitRoom(boolean l) {
        super.onExitRoom(l);
    }

    @Override
    public ViewGroup getRootView() {
        return super.getRootView();
    }

    @Override
    public RoomBizContext getRoomBizContext() {
        return super.getRoomBizContext();
    }

    @Override
    public LogInterface getLog() {
        return super.getLog();
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        return super.getImageLoader();
    }

    @Override
    public HttpInterface getHttp() {
        return super.getHttp();
    }

    @Override
    public void setRootView(ViewGroup rootView) {
        super.setRootView(rootView);
    }

    @Override
    public void setBizModuleBaseAdapter(BizModuleBaseAdapter adapter) {
        super.setBizModuleBaseAdapter(adapter);
    }

    @Override
    public <T extends BizModuleContext> void setBizLogicContext(T bizLogicContext) {
        super.setBizLogicContext(bizLogicContext);
    }

    @Override
    public BizModuleContext getBizLogicContext() {
        return super.getBizLogicContext();
    }

    @Override
    public void onActivityCreate(LifecycleOwner source) {
        super.onActivityCreate(source);
    }

    @Override
    public void onActivityStart(LifecycleOwner source) {
        super.onActivityStart(source);
    }

    @Override
    public void onActivityStop(LifecycleOwner source) {
        super.onActivityStop(source);
    }

    @Override
    public void onActivityResume(LifecycleOwner source) {
        super.onActivityResume(source);
    }

    @Override
    public void onActivityPause(LifecycleOwner source) {
        super.onActivityPause(source);
    }

    @Override
    public void onActivityDestroy(LifecycleOwner source) {
        super.onActivityDestroy(source);
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner source, Lifecycle.Event event) {
        super.onLifecycleChanged(source, event);
    }

    /**
     * The listener is created as a field initializer, so the same instance exists before
     * doOnCreate registers it and is the one onDestroy removes.
     */
    private ECommerceServiceInterface.GoodsPushListener mGoodsPushListener =
            new ECommerceServiceInterface.GoodsPushListener() {

                @Override
                public void onPushGoodsNumber(int num) {
                    // Each pushed count is logged and replaces the component's goods number
                    // directly.
                    getLog().i(TAG,
                            String.format("onPushGoodsNumber num = %d", num));

                    if (mECommerceComponent != null) {
                        mECommerceComponent.setGoodNum(num);
                    }
                }

                @Override
                public void onPushGoodsRecommend(GoodOnsaleBean msg) {
                    // The pushed type is cast to int before it is compared with RECOMMEND and
                    // CANCEL_RECOMMEND.
                    int type = (int) msg.type;
                    if (type == RECOMMEND) {
                        // 讲解开始
                        getLog().i(TAG, "onPushGoodsRecommend recommend");
                        if (mECommerceComponent != null) {
                            mECommerceComponent.recommendCommodity(transfer(msg.shopGood));
                        }

                    } else if (type == CANCEL_RECOMMEND) {
                        // 讲解结束
                        getLog().i(TAG, "onPushGoodsRecommend cancel");
                        if (mECommerceComponent != null) {
                            mECommerceComponent.cancelRecommend();
                        }

                    }
                }
            };

    /**
     * This copies each field of the service's goods bean into a new component bean one by one. A
     * null input gives null, and that null is what recommendCommodity then receives.
     */
    private CommodityBean transfer(ShopGoodsInfoBean shopGoodsInfoBean) {
        if (shopGoodsInfoBean == null) {
            return null;
        }
        CommodityBean bean = new CommodityBean();
        bean.id = shopGoodsInfoBean.id;
        bean.appid = shopGoodsInfoBean.appid;
        bean.state = shopGoodsInfoBean.state;
        bean.image = shopGoodsInfoBean.image;
        bean.price = shopGoodsInfoBean.price;
        bean.commissionShare = shopGoodsInfoBean.commissionShare;
        bean.quantity = shopGoodsInfoBean.quantity;
        bean.isOnsale = shopGoodsInfoBean.isOnsale;
        bean.updateTime = shopGoodsInfoBean.updateTime;
        bean.auditState = shopGoodsInfoBean.auditState;
        bean.url = shopGoodsInfoBean.url;
        bean.sales = shopGoodsInfoBean.sales;
        bean.name = shopGoodsInfoBean.name;
        bean.goodsCreateTime = shopGoodsInfoBean.goodsCreateTime;
        bean.commission = shopGoodsInfoBean.commission;
        bean.discountPrice = shopGoodsInfoBean.discountPrice;
        bean.jumpUrl = shopGoodsInfoBean.jumpUrl;
        bean.shopGoodsId = shopGoodsInfoBean.shopGoodsId;
        bean.createTime = shopGoodsInfoBean.createTime;
        bean.exist = shopGoodsInfoBean.exist;
        // Groupon details are copied only when present; otherwise grouponInfo is not set here and
        // keeps the CommodityBean default.
        if (shopGoodsInfoBean.goodGrouponInfo != null) {
            GrouponBean grouponBean = new GrouponBean();
            grouponBean.detailId = shopGoodsInfoBean.goodGrouponInfo.detailId;
            grouponBean.startTime = shopGoodsInfoBean.goodGrouponInfo.startTime;
            grouponBean.endTime = shopGoodsInfoBean.goodGrouponInfo.endTime;
            grouponBean.grouponPrice = shopGoodsInfoBean.goodGrouponInfo.grouponPrice;
            grouponBean.grouponType = shopGoodsInfoBean.goodGrouponInfo.grouponType;
            grouponBean.leastBuy = shopGoodsInfoBean.goodGrouponInfo.leastBuy;
            grouponBean.limitBuy = shopGoodsInfoBean.goodGrouponInfo.limitBuy;
            grouponBean.maxJoin = shopGoodsInfoBean.goodGrouponInfo.maxJoin;
            grouponBean.price = shopGoodsInfoBean.goodGrouponInfo.price;
            bean.grouponInfo = grouponBean;
        }
        return bean;
    }


}
