/*
 * Base screen for sharing a subclass-drawn view as a picture. onCreate calls quit if getInitData
 * fails; onCreateView inflates the base layout, sizes and inflates the subclass layout through a
 * ViewStub, builds the row of share targets, then passes the inflated view to
 * updateRealContentView. Tapping a target tracks the click and asks the subclass for a bitmap
 * through getViewCacheBitmap; onGetBitmap then saves it via ImageSaver or opens the share dialog,
 * and results come back through onSaveFinished or onShareFinished. The loading, error and content
 * helpers swap the loading view against the content container.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.common.util.ZXingCodeUtil;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.imagefetcher.ISaveImageListener;
import com.tencent.qqsports.imagefetcher.utils.ImageSaver;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.share.ShareConstants;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.recycler.layoutmanager.LinearLayoutManagerEx;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.share.Share;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.widgets.loadingview.ILoadingViewStateView;
import com.tencent.qqsports.widgets.loadingview.LoadingStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public abstract class ShareAsPictureBaseFragment extends BaseFragment implements View.OnClickListener, RecyclerViewEx.OnChildClickListener,
        LoadingStateView.LoadingListener {

    private static final String TAG = "ShareAsPictureBaseFragment";

    private ShareItemAdapter mShareListAdapter;
    private ImageSaver mImgSaver;

    protected View mShareBaseRootView;
    private View mContentContainer;
    protected View mBottomShareView;
    /**
     * Set once initView inflates the stub; null before onCreateView runs.
     */
    View mCustomContentView;
    private ViewStub mCustomContentStub;
    private RecyclerViewEx mShareGrid;
    private LoadingStateView mLoadingStateView;

    /**
     * Set to true once a non-null bitmap arrives for a tapped share target; nothing here resets
     * it.
     */
    protected boolean bitmapCreated = false;

    /**
     * Save results are reduced to the success flag and passed to onSaveFinished; the URL and file
     * name are ignored.
     */
    private ISaveImageListener saveImageListener = (url, fileName, isSuccess) -> onSaveFinished(isSuccess);

    /**
     * Share dialog results are reduced to the success flag and passed to onShareFinished.
     */
    private IShareResultHandler shareResultHandler = new IShareResultHandler() {
        @Override
        public void onShareResult(boolean isSharedSucceed, ShareContentPO sharedContent, Properties properties) {
            onShareFinished(isSharedSucceed);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read their input in getInitData; false makes onCreate call quit, before
        // onCreateView is reached.
        if (!getInitData()) {
            quit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_pic_base_layout, container, false);
        // By default the root view's height is adjusted through SystemUiManager; subclasses return
        // false from adjustPaddingTop to skip it.
        if (adjustPaddingTop()) {
            SystemUiManager.adjustViewHeight(getActivity(), view, 1);
        }
        initView(view);
        // Runs after initView, so mCustomContentView already holds the inflated subclass layout.
        updateRealContentView(mCustomContentView); // 交给子类填充内容view
        return view;
    }

    protected void initView(View view) {
        mShareBaseRootView = view.findViewById(R.id.share_base_root);
        mContentContainer = view.findViewById(R.id.content_container);
        mBottomShareView = view.findViewById(R.id.bottom_share_view);
        int rootViewBg = getRootViewBgRes();
        // A resource id of 0 or below keeps the layout's own background.
        if (rootViewBg > 0) {
            mShareBaseRootView.setBackgroundResource(rootViewBg);
        }
        // 初始化内容view, 由子类固定一个layout
        mCustomContentStub = view.findViewById(R.id.custom_content_stub);
        // Margins and height go on the stub before inflate, because an inflated ViewStub passes
        // its layout params on to the inflated view.
        adjustCustomContentMargin(mCustomContentStub);

        // The layout must be set before inflate, and a ViewStub inflates only once, so initView
        // must not run twice on the same view.
        mCustomContentStub.setLayoutResource(getRealContentInflateLayout());
        mCustomContentView = mCustomContentStub.inflate();

        // 初始化bottom分享均布view
        mShareGrid = view.findViewById(R.id.share_grid);
        initShareGridView();

        // 取消按钮
        View cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        mLoadingStateView = view.findViewById(R.id.loading_state_view);
        if (null != mLoadingStateView) {
            mLoadingStateView.setNeedLoadingTipsCloseBtn(true);
            mLoadingStateView.setLoadingListener(this);
        }
    }

    /**
     * 自定义View的边距
     * @param customContentStub - view stub
     */
    private void adjustCustomContentMargin(ViewStub customContentStub) {
        int customViewLeftMargin = getCustomViewLeftMargin();
        int customViewRightMargin = getCustomViewRightMargin();
        int customViewTopMargin = getCustomViewTopMargin();
        int customViewBotMargin = getCustomViewBotMargin();
        // The cast requires the stub's parent to give it MarginLayoutParams; any other type throws
        // ClassCastException here.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)customContentStub.getLayoutParams();
        marginLayoutParams.topMargin = customViewTopMargin;
        marginLayoutParams.bottomMargin = customViewBotMargin;
        marginLayoutParams.leftMargin = customViewLeftMargin;
        marginLayoutParams.rightMargin = customViewRightMargin;
        marginLayoutParams.height = getCustomViewHeight();
        customContentStub.setLayoutParams(marginLayoutParams);
    }

    protected int getCustomViewTopMargin() {
        return 0;
    }

    protected int getCustomViewBotMargin() {
        return 0;
    }

    protected int getCustomViewLeftMargin() {
        return 0;
    }

    protected int getCustomViewRightMargin() {
        return 0;
    }

    /**
     * Defaults to the stub's current height, so without an override the height from the layout is
     * written back unchanged.
     */
    protected int getCustomViewHeight() {
        return mCustomContentStub.getLayoutParams().height;
    }

    private void initShareGridView() {
        // Targets 8, 3, 4, 6, 2 and 7 are always listed in that order; 5 and 9 are appended only
        // when ShareModuleMgr reports them installed, so the row holds six to eight items.
        List<Share> shareList = new ArrayList<>(8);
        shareList.add(ShareConstants.newInstance(8));
        shareList.add(ShareConstants.newInstance(3));
        shareList.add(ShareConstants.newInstance(4));
        shareList.add(ShareConstants.newInstance(6));
        shareList.add(ShareConstants.newInstance(2));
        shareList.add(ShareConstants.newInstance(7));
        if (ShareModuleMgr.isInstall(5)) {
            shareList.add(ShareConstants.newInstance(5));
        }
        if (ShareModuleMgr.isInstall(9)) {
            shareList.add(ShareConstants.newInstance(9));
        }
        LinearLayoutManagerEx layoutManager = new LinearLayoutManagerEx(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // SpaceItemDecoration adds 5dp only before the first item and after the last.
        SpaceItemDecoration decoration = new SpaceItemDecoration(SystemUtil.dpToPx(5));
        mShareGrid.setLayoutManager(layoutManager);
        mShareGrid.addItemDecoration(decoration);
        mShareListAdapter = new ShareItemAdapter(getActivity());
        mShareListAdapter.setItems(shareList);
        mShareGrid.setAdapter(mShareListAdapter);
        mShareGrid.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancel_button) {
            trackClickEvent(-100); // 点击取消
            quit(); // 退出当前页面
        }
    }

    @Override
    public boolean onChildClick(RecyclerViewEx parent, RecyclerViewEx.ViewHolderEx childViewHolder) {
        // A click before the adapter exists, or without a holder, is not consumed.
        if (childViewHolder != null && mShareListAdapter != null) {
            int pos = childViewHolder.getChildPos();
            Share share = mShareListAdapter != null ? mShareListAdapter.getItem(pos) : null;
            // The click is tracked before the bitmap is requested; a missing item is tracked as
            // -1, which maps to no button name, so no event is sent.
            onTrackShareBtnClick(share != null ? share.getId() : -1);
            // The tapped Share is captured in the callback so onGetBitmap knows which target to
            // use.
            getViewCacheBitmap(bitmap -> onGetBitmap(bitmap, share));
            return true;
        }
        return false;
    }

    private void onTrackShareBtnClick(int btnId) {
        trackClickEvent(btnId);
    }

    private void trackClickEvent(int btnId) {
        String btnName = null;
        // Each known id maps to one BtnName, e.g. 8 gives "pic_save" and -100, sent by the cancel
        // button, gives "pic_share_cancel"; 9 and any other id leave btnName null and nothing is
        // tracked.
        switch (btnId) {
            case 3:
                btnName = "pic_share_wx";
                break;
            case 4:
                btnName = "pic_share_moments";
                break;
            case 6:
                btnName = "pic_share_qq";
                break;
            case 2:
                btnName = "pic_share_qzone";
                break;
            case 5:
                btnName = "pic_share_weibo";
                break;
            case 7:
                btnName = "pic_share_community";
                break;
            case 8:
                btnName = "pic_save";
                break;
            case -100:
                btnName = "pic_share_cancel";
                break;
            default:
                break;

        }
        if (!TextUtils.isEmpty(btnName)) {
            Properties prop = WDKBossStat.obtainProperty();
            WDKBossStat.putKeValueToProperty(prop, "BtnName", btnName);
            // Subclass fields are added after BtnName and before the "click" event is sent.
            appendEventParams(prop);
            WDKBossStat.trackEiEvent(getActivity(), null, "click", prop);
        }
    }

    /**
     * 子类自己添加需要的字段
     *
     * @param prop - 事件属性
     */
    protected void appendEventParams(Properties prop) { }

    public interface IGetBitmapResult {
        void onGetBitmapResult(Bitmap bitmap);
    }

    /**
     * Implementations must call back with the rendered bitmap; a null bitmap makes onGetBitmap do
     * nothing.
     */
    protected abstract void getViewCacheBitmap(IGetBitmapResult getBitmapResult);

    private void onGetBitmap(Bitmap bitmap, Share share) {
        Loger.d(TAG, "onGetBitmap， bitmap = " + bitmap);
        if (null == bitmap || null == share) {
            return;
        }
        bitmapCreated = true;
        ShareContentPO contentPO = new ShareContentPO();
        // The payload uses content type 401 with the bitmap and the subclass scene type, which
        // defaults to -1.
        contentPO.setContentType(401);
        contentPO.setBitmap(bitmap);
        contentPO.setSceneType(getShareSceneType());
        int shareType = share.getId();
        // Id 8 writes the bitmap to a file named by getDownloadSharePicName; every other id opens
        // the share dialog aimed straight at that target.
        if (shareType == 8) {  // 保存到本地
            saveBitmapToFile(bitmap);
        } else {
            ShareModuleMgr.buildDialog(getActivity(), contentPO)
                    .directlyTo(shareType)
                    .withResultHandler(shareResultHandler)
                    .show();
        }
    }

    private void saveBitmapToFile(Bitmap shareInfoBitmap) {
        Loger.d(TAG, "onGetBitmap");
        if (null != shareInfoBitmap) {
            // The saver is created on the first save and reused for later ones.
            if (mImgSaver == null) {
                mImgSaver = new ImageSaver();
            }
            mImgSaver.saveBitmapToFile(getActivity(), getDownloadSharePicName(), shareInfoBitmap, saveImageListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The saver exists, and is destroyed here, only if a save ever ran.
        if (mImgSaver != null) {
            mImgSaver.onDestroy();
        }
    }

    public abstract boolean getInitData();

    public abstract int getRootViewBgRes();

    public abstract void updateRealContentView(View realContentView);

    public abstract String getDownloadSharePicName();

    protected int getShareSceneType() {
        return -1;
    }

    protected boolean adjustPaddingTop() { return true; }

    protected void onSaveFinished(boolean saveSuccess) {

    }

    protected void onShareFinished(boolean success) {

    }

    /**
     * 获取显示内容的布局文件
     *
     * @return int - 布局资源id
     */
    public abstract int getRealContentInflateLayout();

    /**
     * Adds the given pixel spacing left of the first item and right of the last; middle items get
     * no offset. With three items and 15px, item 0 gets left 15, item 2 right 15 and item 1
     * nothing; a lone item gets only the left 15.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (position == 0) { // 最左边
                outRect.set(mSpace, 0, 0, 0);
            } else {
                if (adapter != null && position == adapter.getItemCount() - 1) { // 最右边
                    outRect.set(0, 0, mSpace, 0);
                }
            }
        }
    }

    public void setQRImage(ImageView itemView, int qrImageSize, String url) {
        // 生成二维码图片加入分享图片
        String finalUrl = HttpUtils.decodeParam(url);
        final int margin = SystemUtil.dpToPx(16);
        Bitmap res = ZXingCodeUtil.createQrBitmap(finalUrl, qrImageSize, qrImageSize, getLogoBitmap(), margin);
        itemView.setImageBitmap(res);
    }

    protected final Bitmap getLogoBitmap() {
        // Decodes the logo resource on each call, so each call yields a new Bitmap.
        return BitmapFactory.decodeResource(CApplication.getRes(), R.drawable.icon_qqsports);
    }

    /**
     * Tapping the error view does nothing here; both close buttons call quit.
     */
    @Override
    public void onErrorViewClicked(View view) { }

    @Override
    public void onLoadingTipsCloseClick(View view) {
        quit();
    }

    @Override
    public void onErrorTipsCloseClick(View view) {
        quit();
    }

    protected void showLoadingView() {
        // The loading view is null-checked because the layout may not contain it.
        if (null != mLoadingStateView) {
            mLoadingStateView.showLoadingView();
            mLoadingStateView.setVisibility(View.VISIBLE);
        }
        ViewUtils.setVisibility(mContentContainer, View.GONE);
    }

    /**
     * Reverses showLoadingView and showErrorView.
     */
    protected void showContentView() {
        ViewUtils.setVisibility(mLoadingStateView, View.GONE);
        ViewUtils.setVisibility(mContentContainer, View.VISIBLE);
    }

    protected void showErrorView() {
        if (null != mLoadingStateView) {
            mLoadingStateView.showErrorView();
            mLoadingStateView.setVisibility(View.VISIBLE);
        }
        ViewUtils.setVisibility(mContentContainer, View.GONE);
    }

    protected void disableLoadingBg() {
        // Swaps in a transparent background; does nothing when either view is absent.
        if (null != mLoadingStateView) {
            ILoadingViewStateView iLoadingViewStateView = mLoadingStateView.getLoadingView();
            if (null != iLoadingViewStateView) {
                iLoadingViewStateView.setBgDrawable(CApplication.getDrawableFromRes(R.drawable.transparent));
            }
        }
    }

    /**
     * Called on cancel, on either close button, and when getInitData fails; subclasses decide how
     * the screen exits.
     */
    public abstract void quit();
}
