/*
 * Shows a live room's shop entry icon with a goods-count badge and a bubble that recommends one
 * commodity, and opens web pages when either is tapped. onCreate inflates the icon from a
 * ViewStub, init supplies the adapter (data reporting, login service, icon-visibility callback)
 * and the orientation, and setGoodsBubbleView inflates the bubble and looks up its child views.
 * recommendCommodity and cancelRecommend use those bubble views without null checks, so
 * setGoodsBubbleView must run before them. setGoodNum and the click handlers use the adapter, so
 * init must run before them. A tap on the icon opens a half-size web dialog on the shop URL, and a
 * tap on the bubble (audience only) opens a web activity. Listeners are told whenever the bubble
 * is shown or hidden.
 */
package com.tencent.ilive.uicomponent.ecommercecomponent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.joooonho.SelectableRoundedImageView;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceAdapter;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.ECommerceComponent;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.RecommendBubbleListener;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.CommodityBean;
import com.tencent.ilive.uicomponent.ecommercecomponent_interface.model.GrouponBean;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.dialog.HalfSizeWebviewDialog;
import com.tencent.ilivesdk.webcomponent.dialog.LandscapeHalfWebDialog;

import java.util.HashSet;
import java.util.Set;

public class ECommerceComponentImpl extends UIBaseComponent implements ECommerceComponent {

    /**
     * Log tag passed to getLog() in the icon click handler.
     */
    public final static String TAG = "ECommerceComponentImpl";
    /**
     * 商城入口图标View
     */
    private View mCommodityIconView;
    /**
     * 用于显示商品数量
     */
    private TextView mGoodsNumTextView;
    /**
     * Set by init; the icon click handler, checkIsGuest and updateCommodityNumView read it for
     * data reporting, the login service and the icon-visibility callback.
     */
    private ECommerceAdapter mECommerceAdapter;
    /**
     * 推荐的商品气泡View
     */
    private View mGoodsBubble;
    /**
     * 商品图标
     */
    private SelectableRoundedImageView mGoodsPic;
    /**
     * 商品名
     */
    private TextView mGoodsName;
    /**
     * 商品原价
     */
    private TextView mGoodsPrice;
    /**
     * 商品折后价格
     */
    private TextView mGoodsPriceDiscount;

    /**
     * Root of the bubble; its background switches between the plain and groupon drawables.
     */
    private RelativeLayout mRecommendGoods;

    /**
     * Groupon-only views, looked up in setGoodsBubbleView and shown or hidden by
     * recommendCommodity depending on the commodity's groupon info.
     */
    private LinearLayout mGrouponLayout;
    private FrameLayout mGoodsPicLayout;
    private TextView mNewcomersGroupon;
    private TextView mGrouponTips;

    private String mProgramId = "";
    /**
     * Shop list URL. When it is empty, a tap on the icon is reported but opens nothing. It is also
     * the fallback target for a bubble tap.
     */
    private String mJumpUrl = "";

    /**
     * Chooses between the portrait and landscape dialog in openGoodsMgrDgl and is passed on to the
     * dialog.
     */
    private boolean isLandscape;

    private int mGoodsNum = 0;
    /**
     * A set, so a listener registered twice is still called only once per show or hide.
     */
    private Set<RecommendBubbleListener> bubbleListeners = new HashSet<>();
    /**
     * Context of the stub view; openGoodsMgrDgl casts it to FragmentActivity to get a fragment
     * manager.
     */
    private Context context;
    private String mCurRecommendJumpUrl;


    /**
     * Only ever set to true, by setIsAudience; it gates bubble taps and the guest check.
     */
    private boolean mIsAudience;


    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        context = view.getContext();

        ViewStub viewStub = (ViewStub) view;
        viewStub.setLayoutResource(R.layout.commodity_icon);
        mCommodityIconView = viewStub.inflate();
        mGoodsNumTextView = mCommodityIconView.findViewById(R.id.commodity_icon_num);
        mCommodityIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guest check runs first, so a guest's tap sends no click report.
                if (checkIsGuest()) return;
                mECommerceAdapter.getDataReport().newTask()
                        .setPage("room_page").setPageDesc("直播间")
                        .setModule("shop").setModuleDesc("电商入口")
                        .setActType("click").setActTypeDesc("电商入口点击").send();
                getLog().i(TAG, "点击了商城入口");
                if(TextUtils.isEmpty(mJumpUrl)){
                    return;
                }
                openGoodsMgrDgl();
            }
        });
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void setECommerceEnable(boolean enable) {
        if (null != mGoodsBubble) {
            mGoodsBubble.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onChangeLayout(int width, int height, int left, int top) {
        super.onChangeLayout(width, height, left, top);
    }

    @Override
    public void onActivityCreate(LifecycleOwner activity) {
        super.onActivityCreate(activity);
    }

    @Override
    public void onActivityStart(LifecycleOwner activity) {
        super.onActivityStart(activity);
    }


    @Override
    public void onActivityStop(LifecycleOwner activity) {
        super.onActivityStop(activity);
    }

    @Override
    public void onActivityResume(LifecycleOwner activity) {
        super.onActivityResume(activity);
    }

    @Override
    public void onActivityPause(LifecycleOwner activity) {
        super.onActivityPause(activity);
    }

    @Override
    public void onActivityDestroy(LifecycleOwner activity) {
        super.onActivityDestroy(activity);
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        super.onLifecycleChanged(owner, event);
    }

    @Override
    public void init(ECommerceAdapter adapter, boolean isLandscape) {
        mECommerceAdapter = adapter;
        this.isLandscape = isLandscape;
    }

    @Override
    public void recommendCommodity(CommodityBean commodityBean) {
        if(commodityBean == null){
            cancelRecommend();
            return;
        }
        if ((commodityBean).discountPrice == 0) {
            mGoodsPriceDiscount.setText(changTVsize("￥" + priceToString(commodityBean.price / 100.0d)));
            mGoodsPrice.setVisibility(View.GONE);
        } else {
            mGoodsPriceDiscount.setText(changTVsize("￥" + priceToString(commodityBean.discountPrice / 100.0d)));
            mGoodsPrice.setText(priceToString(commodityBean.price / 100.0d));
            mGoodsPrice.setVisibility(View.VISIBLE);
        }
        mGoodsName.setText(commodityBean.name);
        DisplayImageOptions.Builder optBuiler = new DisplayImageOptions.Builder();
        // Clears the previous commodity's picture, so it does not stay visible while the new image
        // loads.
        mGoodsPic.setImageDrawable(null);
        getImageLoader().displayImage( commodityBean.image, mGoodsPic);
        optBuiler.showImageOnFail(R.drawable.default_goods_image);
        optBuiler.showImageForEmptyUri(R.drawable.default_goods_image);
        optBuiler.showImageOnLoading(R.drawable.default_goods_image);

        getImageLoader().displayImage( commodityBean.image, mGoodsPic, optBuiler.build());
        mGoodsBubble.setVisibility(View.VISIBLE);
        sendBubbleVisibility(View.VISIBLE);
        mCurRecommendJumpUrl = commodityBean.jumpUrl;
        GrouponBean info = commodityBean.grouponInfo;
        // Groupon styling applies only when the info exists, has a nonzero detailId, and has an
        // endTime (in seconds) later than now. Otherwise the plain backgrounds and corner radii
        // are restored, because the same views are reused across recommendations.
        if(info == null || info.detailId == 0 || info.endTime <= (System.currentTimeMillis()/1000)){
            mGrouponLayout.setVisibility(View.GONE);
            mGoodsPicLayout.setBackgroundResource(R.drawable.bg_goods_pic);
            mGoodsPic.setCornerRadiiDP(5.0f,0.0f,5.0f , 0.0f );
            mRecommendGoods.setBackgroundResource(R.drawable.bg_recommend_commodity);
        }else{
            mGrouponLayout.setVisibility(View.VISIBLE);
            mGoodsPic.setCornerRadiiDP(0.0f,0.0f,5.0f , 0.0f );
            mGoodsPicLayout.setBackgroundResource(R.drawable.bg_goods_pic_groupon);
            mRecommendGoods.setBackgroundResource(R.drawable.bg_recommend_commodity_groupon);

            // Groupon prices override the discount prices set above, and the original price is
            // always shown struck through.
            mGoodsPriceDiscount.setText(changTVsize("￥" + priceToString(commodityBean.grouponInfo.grouponPrice/100.0)));
            mGoodsPrice.setText(priceToString(commodityBean.grouponInfo.price/100.0));
            mGoodsPrice.setVisibility(View.VISIBLE);

            // Type 1 shows a general groupon hint. Any other type shows the newcomer tag and asks
            // for maxJoin-1 invites: maxJoin 3 gives 2, and maxJoin 0 is clamped to 0.
            if(info.grouponType == 1){
                mNewcomersGroupon.setVisibility(View.GONE);
                mGrouponTips.setText("参与拼团即可享优惠价");
                mGrouponTips.setBackgroundResource(R.drawable.bg_groupon_tips_longer);
            }else{
                mNewcomersGroupon.setVisibility(View.VISIBLE);
                mGrouponTips.setText(String.format("邀请%s位新用户，共享惊爆价",Math.max(info.maxJoin-1,0)));
                mGrouponTips.setBackgroundResource(R.drawable.bg_groupon_tips);

            }
        }
    }

    @Override
    public void cancelRecommend() {
        mGoodsBubble.setVisibility(View.GONE);
        sendBubbleVisibility(View.GONE);
    }

    @Override
    public void setOnRecommendBubbleListener(RecommendBubbleListener listener) {
        bubbleListeners.add(listener);
    }

    @Override
    public void setIsAudience() {
        mIsAudience = true;
    }

    /**
     * VISIBLE calls onBubbleShow on each listener; any other value calls onBubbleHide.
     */
    private void sendBubbleVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            for (RecommendBubbleListener bubbleListener : bubbleListeners) {
                bubbleListener.onBubbleShow();
            }
        } else {
            for (RecommendBubbleListener bubbleListener : bubbleListeners) {
                bubbleListener.onBubbleHide();
            }
        }
    }

    @Override
    public void setProgramId(String programId) {
        mProgramId = programId;
    }

    @Override
    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    @Override
    public void setGoodNum(int goodsNum) {
        mGoodsNum = goodsNum;
        updateCommodityNumView();
    }


    @Override
    public void setGoodsBubbleView(ViewStub goodsBubble) {
        goodsBubble.setLayoutResource(R.layout.layout_commodity_rcmd);
        mGoodsBubble = goodsBubble.inflate();
        mRecommendGoods = mGoodsBubble.findViewById(R.id.recommend_goods);
        mGoodsPicLayout = mGoodsBubble.findViewById(R.id.fly_goods_pic_container);
        mGoodsPic = mGoodsBubble.findViewById(R.id.goods_pic);
        mGoodsName = mGoodsBubble.findViewById(R.id.goods_name);
        mGoodsPrice = mGoodsBubble.findViewById(R.id.goods_price);
        mGoodsPriceDiscount = mGoodsBubble.findViewById(R.id.goods_price_width_discount);
        //给原价添加中横线，不用在xml上添加
        mGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mGoodsBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps from anyone but the audience, and taps from guests, are ignored.
                if(!mIsAudience)return;
                if (checkIsGuest()) return;
                String url = "";
                // Prefers the recommended commodity's own URL and falls back to the shop list URL.
                if (TextUtils.isEmpty(mCurRecommendJumpUrl)) {
                    url = mJumpUrl;
                }else{
                    url = mCurRecommendJumpUrl;
                }
                // Only http, https and file URLs are opened; any other value does nothing.
                if ((url != null) && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
                    Intent intent = new Intent(WebComponentManager.getInstance().getContext(), WebActivity.class);
                    intent.putExtra("needskey", true);
                    intent.putExtra("url", url);
                    intent.putExtra("leftClickClose", true);
                    StartWebViewHelper.startInnerWebView(WebComponentManager.getInstance().getContext(), intent);
                }
            }
        });
        mGrouponLayout = mGoodsBubble.findViewById(R.id.grouponLayout);
        mNewcomersGroupon = mGoodsBubble.findViewById(R.id.newcomersGroupon);
        mGrouponTips = mGoodsBubble.findViewById(R.id.grouponTips);
        // The groupon row starts hidden until a recommendation with valid groupon info arrives.
        mGrouponLayout.setVisibility(View.GONE);
    }

    /**
     * Appends room_mode=0 to the shop URL with the right separator. "a" becomes "a?room_mode=0",
     * "a?" and "a?x=1&" get it appended directly, and "a?x=1" becomes "a?x=1&room_mode=0".
     */
    private String getJumpUrl(){
        String url = mJumpUrl;
        int lastAndIndex = url.indexOf("?");
        if(lastAndIndex == -1){
            url += "?";
        }else if(lastAndIndex != url.length() - 1 && !url.endsWith("&")){
            url += "&";
        }
        url += "room_mode=0";
        return url;
    }

    /**
     * Opens the shop list as a web dialog fragment. In portrait the height is set to two-thirds of
     * the screen with integer division first, so 1920 gives 640*2=1280. In landscape
     * LandscapeHalfWebDialog is used and no height is passed.
     */
    private void openGoodsMgrDgl() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitleBar", false);
        bundle.putString("url", getJumpUrl());
        bundle.putBoolean("isLandscape", isLandscape);
        bundle.putFloat("dimAmount", 0);
        bundle.putBoolean("leftClickClose", true);
        bundle.putBoolean("plantCookieWhenResume", true);
        HalfSizeWebviewDialog dialogFragment;
        if (!isLandscape) {
            bundle.putInt("height", UIUtil.getScreenHeight(context) / 3 * 2);
            dialogFragment = new HalfSizeWebviewDialog();
        } else {
            dialogFragment = new LandscapeHalfWebDialog();
        }
        dialogFragment.setArguments(bundle);
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "shopListFragmentTag");
    }


    /**
     * 设置价格小数部分字体变小
     */

    private SpannableString changTVsize(String content) {
        SpannableString spanStr = new SpannableString(content);
        if (content.contains(".")) {
            spanStr.setSpan(new RelativeSizeSpan(0.6f), content.indexOf("."), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;

    }

    /**
     * Always formats with two decimals, so 5.0 becomes "5.00".
     */
    private String priceToString(double price) {
        return String.format("%.2f", price);
    }

    /**
     * Does nothing before onCreate has inflated the icon. Counts of 100 or more show as 99, and
     * the badge is made visible even for 0. The adapter is told to show the icon only when the
     * count is positive.
     */
    private void updateCommodityNumView() {
        if (mCommodityIconView == null) {
            return;
        }
        if (mGoodsNumTextView != null) {
            int num = mGoodsNum >= 100 ? 99 : mGoodsNum;
            mGoodsNumTextView.setText(String.valueOf(num));
            mGoodsNumTextView.setVisibility(View.VISIBLE);
        }
        //没有商品时通知隐藏入口图标
        if (mGoodsNum > 0) {
            mECommerceAdapter.onECommerceIconVisible(true);
        } else {
            mECommerceAdapter.onECommerceIconVisible(false);
        }
    }



    /**
     * Only the audience is checked, and only when an adapter is set. A missing login service
     * counts as not a guest. A guest triggers notifyNoLogin with reason GUEST and returns true, so
     * the caller stops handling the tap.
     */
    private boolean checkIsGuest() {
        boolean isGuest = false;
        if(mIsAudience && mECommerceAdapter != null){
            LoginServiceInterface loginService = mECommerceAdapter.getLoginService();
            if (loginService == null) {
                return false;
            }
            isGuest = loginService.isGuest();
            if (isGuest) {
                    loginService.notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
            }
        }
        return isGuest;
    }
}
