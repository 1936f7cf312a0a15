/*
 * Lets the user crop one picked photo into up to three cover ratios (1:1, 16:9 and 3:4), then
 * saves and hands off each crop in turn. A numeric config decides which ratio tiles are shown,
 * which one is preselected and which crops are saved; it comes from a static default, setConfig or
 * the cover component's adapter. Saving starts in handleStoreFile, sometimes behind a confirm
 * dialog. Each step writes one crop to the cache directory, passes its path to the component's
 * store callback and waits. Each onSuccess records the returned URL and timestamp in coverInfo,
 * then starts the next crop or finishes. Results go back through setResult and the static
 * PhotoCropListener; a failure is reported, the listener is told, and the screen stays open for
 * another try.
 */
package com.tencent.ilive.covercomponent.covercrop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.lottie.LottieAnimationViewInterface;
import com.tencent.falco.base.libapi.lottie.LottieServiceInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.covercomponent.CoverComponentImpl;
import com.tencent.ilive.covercomponent.CoverDataReporter;
import com.tencent.ilive.covercomponent.R;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.loading.LoadingFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the UploadCoverCallback: onCreate publishes this instance on CoverComponentImpl, so
 * the result of each stored crop comes back to onSuccess or onFailed here.
 */
public class LiveStartPhotoCropActivity extends FragmentActivity implements UploadCoverCallback {
    public static final String COVER_INFO_KEY = "COVER_INFO_KEY";
    public static final int RATIO_TYPE_16_9 = 2;
    public static final int RATIO_TYPE_1_1 = 1;
    public static final int RATIO_TYPE_3_4 = 3;
    public static final String SINGLE_PHOTO_PATH = "SINGLE_PHOTO_PATH";
    private static final String TAG = "LiveStartPhotoCropActiv";
    private static final String TYPE_STR_16_9 = "CropRatio_16_9";
    private static final String TYPE_STR_1_1 = "CropRatio_1_1";
    private static final String TYPE_STR_3_4 = "CropRatio_3_4";
    /**
     * Crop mode shared by every instance because it is static; the default 6 falls into the
     * default branch of initConfig (three ratios, 1:1 preselected). initConfig overwrites it from
     * the adapter when one is set.
     */
    private static int config = 6;
    /**
     * Static, so it outlives this activity; it is told about both final success and failure.
     */
    private static PhotoCropListener sPhotoCropListener;
    private View bottomSelectRatioView;
    /**
     * Which crop was last handed off; onSuccess reads it to know which URL has arrived and which
     * crop to store next.
     */
    private String curCorverType;
    private LogInterface mLogInterface;
    private String path;
    private View ratioView_16_9;
    private View ratioView_1_1;
    private View ratioView_3_4;
    private ViewGroup rootView;
    private LoadBitmapTask loadBitmapTask_1_1 = null;
    private LoadBitmapTask loadBitmapTask_16_9 = null;
    private LoadBitmapTask loadBitmapTask_3_4 = null;
    /**
     * Blocks repeated Save taps while a dialog or store chain is active; cleared by hideLoading or
     * by the dialog's back button.
     */
    private boolean isHandling = false;
    /**
     * Holds one of the RATIO_TYPE values; selectRatio updates it, and each LoadBitmapTask receives
     * the value current when it is built.
     */
    private int selectedRatio = 1;
    /**
     * Replaced with a new instance at the start of every save, so URLs from an earlier attempt are
     * not carried over.
     */
    private CoverInfo coverInfo = new CoverInfo();
    private View loadingView;
    private TextView photoTV_16_9;
    private ImageView photoIV_16_9;
    private TextView photoTV_1_1;
    private ImageView photoIV_1_1;
    private LottieAnimationViewInterface loadingIV;
    private FrameLayout lottieContainer;
    private ToastInterface toastHelper;
    private TextView photoTV_3_4;
    private ImageView photoIV_3_4;
    private View photoStrokeView_1_1;
    private View photoStrokeView_16_9;
    private View photoStrokeView_3_4;
    private TextView tipsView;

    public interface PhotoCropListener {
        void onCropFinish(JSONObject result);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A recreated instance (saved state present) closes at once instead of rebuilding the crop
        // state.
        if (bundle != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_startlive_photo_crop);
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(5376);
        }
        UIUtil.setStatusBarColor(this, 0);
        this.toastHelper = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        this.mLogInterface = BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class);
        // Order matters: the path must be read before the tasks are built, and the views must
        // exist before initConfig touches them. initConfig runs before initLoadBitmapTask so each
        // task receives the preselected ratio; selectRatio copes with the tasks still being null
        // at that point.
        initData();
        initUI();
        initConfig();
        initLoadBitmapTask();
        // Static hook through which upload results reach onSuccess and onFailed; a later instance
        // replaces it.
        CoverComponentImpl.mUploadCoverCallback = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an exposure each time the screen returns to the foreground, not only on first
        // creation.
        CoverDataReporter.getInstance().reportCoverCutExpose();
    }

    private void initData() {
        // A missing extra leaves the path null, and that null is passed unchanged to every
        // LoadBitmapTask.
        this.path = getIntent().getStringExtra(SINGLE_PHOTO_PATH);
    }

    protected void initUI() {
        this.rootView = (ViewGroup) findViewById(R.id.photocrop_rootview);
        this.photoIV_1_1 = (ImageView) findViewById(R.id.iv_ratio_1_1);
        this.photoIV_16_9 = (ImageView) findViewById(R.id.iv_ratio_16_9);
        this.photoIV_3_4 = (ImageView) findViewById(R.id.iv_ratio_3_4);
        this.photoStrokeView_1_1 = findViewById(R.id.view_ratio_1_1_stroke);
        this.photoStrokeView_16_9 = findViewById(R.id.view_ratio_16_9_stroke);
        this.photoStrokeView_3_4 = findViewById(R.id.view_ratio_3_4_stroke);
        this.photoTV_1_1 = (TextView) findViewById(R.id.tv_ratio_1_1);
        this.photoTV_16_9 = (TextView) findViewById(R.id.tv_ratio_16_9);
        this.photoTV_3_4 = (TextView) findViewById(R.id.tv_ratio_3_4);
        this.loadingView = findViewById(R.id.fl_loading);
        this.tipsView = (TextView) findViewById(R.id.tv_tips);
        this.bottomSelectRatioView = findViewById(R.id.fl_bottom);
        this.lottieContainer = (FrameLayout) findViewById(R.id.fl_loading_container);
        LottieAnimationViewInterface lottieView = BizEngineMgr.getInstance().getLiveEngine().getService(LottieServiceInterface.class).getLottieView(this);
        this.loadingIV = lottieView;
        this.lottieContainer.addView((View) lottieView);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveStartPhotoCropActivity.this.finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the save chain; report code 4 marks Save, while codes 1 to 3 below mark
                // the three ratio tiles.
                LiveStartPhotoCropActivity.this.handleStoreFile();
                CoverDataReporter.getInstance().reportCoverCutClick(4);
            }
        });
        View ratioView1To1 = findViewById(R.id.ll_ratio_1_1);
        this.ratioView_1_1 = ratioView1To1;
        ratioView1To1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveStartPhotoCropActivity.this.selectRatio(1);
                CoverDataReporter.getInstance().reportCoverCutClick(1);
            }
        });
        View ratioView16To9 = findViewById(R.id.ll_ratio_16_9);
        this.ratioView_16_9 = ratioView16To9;
        ratioView16To9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveStartPhotoCropActivity.this.selectRatio(2);
                CoverDataReporter.getInstance().reportCoverCutClick(2);
            }
        });
        View ratioView3To4 = findViewById(R.id.ll_ratio_3_4);
        this.ratioView_3_4 = ratioView3To4;
        ratioView3To4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveStartPhotoCropActivity.this.selectRatio(3);
                CoverDataReporter.getInstance().reportCoverCutClick(3);
            }
        });
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void initLoadBitmapTask() {
        // Every task targets the full display width, and its height follows the ratio. With a
        // width of 1080, 1:1 is 1080x1080 and 16:9 is 1080*9/16 = 607, since integer division
        // drops the .5. 3:4 is (1080/3)*4 = 1440; the division runs first, so a width of 1081 also
        // gives 1440.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        // All three tasks share the root view, the photo path and this activity as callback. Their
        // crop overlays start hidden, and only a later selectRatio call shows one.
        LoadBitmapTask task1To1 = new LoadBitmapTask(1, this.selectedRatio, this, this.rootView, this.photoIV_1_1, this.path, width, width);
        this.loadBitmapTask_1_1 = task1To1;
        task1To1.setCropVisible(false);
        int height16To9 = (point.x * 9) / 16;
        LoadBitmapTask task16To9 = new LoadBitmapTask(2, this.selectedRatio, this, this.rootView, this.photoIV_16_9, this.path, point.x, height16To9);
        this.loadBitmapTask_16_9 = task16To9;
        task16To9.setCropVisible(false);
        int width3To4 = point.x;
        LoadBitmapTask task3To4 = new LoadBitmapTask(3, this.selectedRatio, this, this.rootView, this.photoIV_3_4, this.path, point.x, (width3To4 / 3) * 4);
        this.loadBitmapTask_3_4 = task3To4;
        task3To4.setCropVisible(false);
    }

    /**
     * Takes effect at the next initConfig, and only while CoverComponentImpl.mAdapter is null.
     */
    public static void setConfig(int config) {
        LiveStartPhotoCropActivity.config = config;
    }

    private void initConfig() {
        if (CoverComponentImpl.mAdapter != null) {
            config = CoverComponentImpl.mAdapter.getPhotoCropConfig();
        }
        // Configs 0, 3 and 5 use a single ratio (1:1, 3:4 and 16:9 respectively) and make the
        // bottom selector INVISIBLE, so its space is kept. Configs 1, 2 and 4 offer two ratios by
        // setting one tile GONE. Any other value shows all three tiles.
        switch (config) {
            case 0:
                this.tipsView.setText("可手动调整封面显示范围");
                this.bottomSelectRatioView.setVisibility(4);
                selectRatio(1);
                return;
            case 1:
                this.tipsView.setText("封面将以两种比例展示，点击可调整裁剪效果");
                this.bottomSelectRatioView.setVisibility(0);
                this.ratioView_16_9.setVisibility(8);
                // With the 16:9 tile gone, the 3:4 tile is re-centred and its left margin cleared,
                // so the two remaining tiles sit together; the cast requires its parent to be a
                // FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.ratioView_3_4.getLayoutParams();
                layoutParams.gravity = 17;
                layoutParams.leftMargin = 0;
                this.ratioView_3_4.setLayoutParams(layoutParams);
                selectRatio(1);
                return;
            case 2:
                this.tipsView.setText("封面将以两种比例展示，点击可调整裁剪效果");
                this.bottomSelectRatioView.setVisibility(0);
                this.ratioView_3_4.setVisibility(8);
                selectRatio(1);
                return;
            case 3:
                this.tipsView.setText("可手动调整封面显示范围");
                this.bottomSelectRatioView.setVisibility(4);
                selectRatio(3);
                return;
            case 4:
                this.tipsView.setText("封面将以两种比例展示，点击可调整裁剪效果");
                this.bottomSelectRatioView.setVisibility(0);
                this.ratioView_1_1.setVisibility(8);
                // With the 1:1 tile removed, the 16:9 tile is centred and shifted left by a 97 dp
                // right margin, while 3:4 is centred with no left margin, so the pair sits side by
                // side.
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.ratioView_16_9.getLayoutParams();
                layoutParams2.gravity = 17;
                layoutParams2.rightMargin = UIUtil.dp2px(this.ratioView_16_9.getContext(), 97.0f);
                this.ratioView_16_9.setLayoutParams(layoutParams2);
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) this.ratioView_3_4.getLayoutParams();
                layoutParams3.gravity = 17;
                layoutParams3.leftMargin = 0;
                this.ratioView_3_4.setLayoutParams(layoutParams3);
                selectRatio(2);
                return;
            case 5:
                this.tipsView.setText("可手动调整封面显示范围");
                this.bottomSelectRatioView.setVisibility(4);
                selectRatio(2);
                return;
            default:
                this.tipsView.setText("封面将以三种比例展示，点击可调整裁剪效果");
                this.bottomSelectRatioView.setVisibility(0);
                selectRatio(1);
                return;
        }
    }

    /**
     * Resets all three tiles to unselected (white text, no stroke, no background, crop overlays
     * off), then highlights only the chosen one. Any value other than 1, 2 or 3 leaves every tile
     * unselected.
     */
    private void selectRatio(int ratio) {
        this.selectedRatio = ratio;
        this.photoTV_1_1.setTextColor(-1);
        this.photoTV_16_9.setTextColor(-1);
        this.photoTV_3_4.setTextColor(-1);
        this.photoStrokeView_1_1.setVisibility(8);
        this.photoStrokeView_16_9.setVisibility(8);
        this.photoStrokeView_3_4.setVisibility(8);
        this.photoIV_1_1.setBackground(null);
        this.photoIV_16_9.setBackground(null);
        this.photoIV_3_4.setBackground(null);
        // Only the 1:1 task is checked because initLoadBitmapTask creates all three together;
        // before it runs, all three are null and this block is skipped.
        LoadBitmapTask loadBitmapTask = this.loadBitmapTask_1_1;
        if (loadBitmapTask != null) {
            loadBitmapTask.setCropVisible(false);
            this.loadBitmapTask_16_9.setCropVisible(false);
            this.loadBitmapTask_3_4.setCropVisible(false);
        }
        if (ratio == 1) {
            if (this.loadBitmapTask_1_1 != null) {
                this.loadBitmapTask_1_1.setCropVisible(true);
            }
            // Refreshes the two other thumbnails with their current region crops, so crop changes
            // made while they were selected stay visible; skipped unless both region views exist.
            if (this.loadBitmapTask_3_4 != null && this.loadBitmapTask_3_4.getRegionView() != null && this.loadBitmapTask_16_9 != null && this.loadBitmapTask_16_9.getRegionView() != null) {
                this.photoIV_3_4.setImageBitmap(this.loadBitmapTask_3_4.getRegionView().getBitmap());
                this.photoIV_16_9.setImageBitmap(this.loadBitmapTask_16_9.getRegionView().getBitmap());
            }
            this.photoTV_1_1.setTextColor(getResources().getColor(R.color.app_theme_color));
            this.photoStrokeView_1_1.setVisibility(0);
            this.photoIV_1_1.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        } else if (ratio == 2) {
            if (this.loadBitmapTask_16_9 != null) {
                this.loadBitmapTask_16_9.setCropVisible(true);
            }
            if (this.loadBitmapTask_1_1 != null && this.loadBitmapTask_1_1.getRegionView() != null && this.loadBitmapTask_3_4 != null && this.loadBitmapTask_3_4.getRegionView() != null) {
                this.photoIV_1_1.setImageBitmap(this.loadBitmapTask_1_1.getRegionView().getBitmap());
                this.photoIV_3_4.setImageBitmap(this.loadBitmapTask_3_4.getRegionView().getBitmap());
            }
            this.photoTV_16_9.setTextColor(getResources().getColor(R.color.app_theme_color));
            this.photoStrokeView_16_9.setVisibility(0);
            this.photoIV_16_9.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        } else if (ratio == 3) {
            if (this.loadBitmapTask_3_4 != null) {
                this.loadBitmapTask_3_4.setCropVisible(true);
            }
            if (this.loadBitmapTask_16_9 != null && this.loadBitmapTask_16_9.getRegionView() != null && this.loadBitmapTask_1_1 != null && this.loadBitmapTask_1_1.getRegionView() != null) {
                this.photoIV_1_1.setImageBitmap(this.loadBitmapTask_1_1.getRegionView().getBitmap());
                this.photoIV_16_9.setImageBitmap(this.loadBitmapTask_16_9.getRegionView().getBitmap());
            }
            this.photoTV_3_4.setTextColor(getResources().getColor(R.color.app_theme_color));
            this.photoStrokeView_3_4.setVisibility(0);
            this.photoIV_3_4.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        }
    }

    /**
     * Entry point for the Save button. Configs 0, 3 and 5 go straight to storing. Configs 1, 2 and
     * 4 first show the two-ratio prompt, and any other value shows the default prompt; storing
     * then starts only when the user confirms.
     */
    void handleStoreFile() {
        if (this.isHandling) {
            return;
        }
        // Set before the dialog opens, so a second tap while it is showing is ignored.
        this.isHandling = true;
        String string = getString(R.string.photo_crop_tip);
        int cropConfig = config;
        // Single-ratio configs (0, 3, 5) store directly; the others ask for confirmation first
        if (cropConfig != 0) {
            if (cropConfig != 1 && cropConfig != 2) {
                if (cropConfig == 3) {
                    showLoading();
                    this.coverInfo = new CoverInfo();
                    handleStoreFile1Ver1();
                    return;
                } else if (cropConfig != 4) {
                    if (cropConfig == 5) {
                        showLoading();
                        this.coverInfo = new CoverInfo();
                        handleStoreFile1Ver1();
                        return;
                    }
                } else {
                    string = getString(R.string.photo_crop_tip_two);
                }
            } else {
                string = getString(R.string.photo_crop_tip_two);
            }
            DialogUtil.createDialog(this, null, string, "返回", "完成", new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // The cancel path never calls hideLoading, so it clears isHandling itself;
                    // without this, Save would stay blocked.
                    LiveStartPhotoCropActivity.this.isHandling = false;
                    dialog.dismiss();
                    CoverDataReporter.getInstance().reportCoverCutWindowClick(2);
                }
            }, new CustomizedDialog.OnDialogBtnClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                    // Confirm follows the direct path: loading overlay, new coverInfo, then the
                    // 1:1 store.
                    dialog.dismiss();
                    LiveStartPhotoCropActivity.this.showLoading();
                    LiveStartPhotoCropActivity.this.coverInfo = new CoverInfo();
                    LiveStartPhotoCropActivity.this.handleStoreFile1Ver1();
                    CoverDataReporter.getInstance().reportCoverCutWindowClick(1);
                }
            }).show(getSupportFragmentManager(), "");
            // Counted when the dialog is shown; the button clicks report 1 for confirm and 2 for
            // cancel.
            CoverDataReporter.getInstance().reportCoverCutWindowExpose();
            return;
        }
        showLoading();
        this.coverInfo = new CoverInfo();
        handleStoreFile1Ver1();
    }

    private void handleStoreFile1Ver1() {
        // The first link of the chain needs the 1:1 region even in configs 3 and 5, plus the 3:4
        // or 16:9 region respectively. If any is missing, it hides the loading view and stops
        // without telling the listener.
        if (this.loadBitmapTask_1_1 == null || this.loadBitmapTask_1_1.getRegionView() == null
                || (config == 3 && (this.loadBitmapTask_3_4 == null || this.loadBitmapTask_3_4.getRegionView() == null))
                || (config == 5 && (this.loadBitmapTask_16_9 == null || this.loadBitmapTask_16_9.getRegionView() == null))) {
            hideLoading();
            LogInterface logInterface = this.mLogInterface;
            if (logInterface != null) {
                logInterface.e(TAG, "loadBitmapTask_1_1 or region view is null");
                return;
            }
            return;
        }
        // Labelled 1:1 whatever the config, so that onSuccess routes to the next crop for that
        // config.
        this.curCorverType = TYPE_STR_1_1;
        try {
            Bitmap bitmap = this.loadBitmapTask_1_1.getRegionView().getBitmap();
            // In config 3 the square cover is cut from the centre of the 3:4 crop, and in config 5
            // from the 16:9 crop, not from the 1:1 tile. For example, a 1080x607 16:9 crop gives a
            // 607x607 square starting at x = 236.
            if (config == 3) {
                bitmap = centerScaleBitmap(this.loadBitmapTask_3_4.getRegionView().getBitmap());
            } else if (config == 5) {
                bitmap = centerScaleBitmap(this.loadBitmapTask_16_9.getRegionView().getBitmap());
            }
            // Written under a fixed name in the cache directory. On success the path goes to the
            // component's store callback tagged raw, and the chain goes on only when onSuccess or
            // onFailed comes back.
            new StoreFileTask(bitmap, new File(getCacheDir(), "ilive_cover_1_1.jpg").getAbsolutePath()).execute(new StoreFileTask.OnStorePhotoCallback() {
                @Override
                public void onSuccess(String filePath) {
                    if (CoverComponentImpl.mStoreFileTaskCallback != null) {
                        CoverComponentImpl.mStoreFileTaskCallback.onSuccess("raw", filePath);
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    // A store failure reports the overall failure, hides the loading view (which
                    // re-enables Save) and shows the task's message as a toast.
                    if (LiveStartPhotoCropActivity.this.mLogInterface != null) {
                        LiveStartPhotoCropActivity.this.mLogInterface.e(LiveStartPhotoCropActivity.TAG, "storeFileTask_1_1 onFail " + errorMessage);
                    }
                    LiveStartPhotoCropActivity.this.handleAllUploadFail();
                    LiveStartPhotoCropActivity.this.hideLoading();
                    if (LiveStartPhotoCropActivity.this.toastHelper != null) {
                        LiveStartPhotoCropActivity.this.toastHelper.showToast(errorMessage);
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            // Reading, cropping or handing off a large bitmap can run out of memory; this is
            // handled like a store failure, with a fixed insufficient-memory toast.
            LogInterface logInterface = this.mLogInterface;
            if (logInterface != null) {
                logInterface.e(TAG, "storeFileTask_1_1 OutOfMemoryError " + e);
            }
            handleAllUploadFail();
            hideLoading();
            ToastInterface toastInterface = this.toastHelper;
            if (toastInterface != null) {
                toastInterface.showToast("内存不足");
            }
        }
    }

    private void handleStoreFile16Ver9() {
        // Second link, reached from onSuccess after the 1:1 result in every config except 0, 1 and
        // 3. The 16:9 crop is saved as it is, with no square cut.
        if (this.loadBitmapTask_16_9 == null || this.loadBitmapTask_16_9.getRegionView() == null) {
            hideLoading();
            LogInterface logInterface = this.mLogInterface;
            if (logInterface != null) {
                logInterface.e(TAG, "handleStoreFile_16_9 or region view is null");
                return;
            }
            return;
        }
        this.curCorverType = TYPE_STR_16_9;
        try {
            Bitmap bitmap = this.loadBitmapTask_16_9.getRegionView().getBitmap();
            new StoreFileTask(bitmap, new File(getCacheDir(), "ilive_cover_16_9.jpg").getAbsolutePath()).execute(new StoreFileTask.OnStorePhotoCallback() {
                @Override
                public void onSuccess(String filePath) {
                    if (CoverComponentImpl.mStoreFileTaskCallback != null) {
                        CoverComponentImpl.mStoreFileTaskCallback.onSuccess("16:9", filePath);
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    if (LiveStartPhotoCropActivity.this.mLogInterface != null) {
                        LiveStartPhotoCropActivity.this.mLogInterface.e(LiveStartPhotoCropActivity.TAG, "storeFileTask_16_9 onFail " + errorMessage);
                    }
                    LiveStartPhotoCropActivity.this.handleAllUploadFail();
                    LiveStartPhotoCropActivity.this.hideLoading();
                    if (LiveStartPhotoCropActivity.this.toastHelper != null) {
                        LiveStartPhotoCropActivity.this.toastHelper.showToast(errorMessage);
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            LogInterface logInterface = this.mLogInterface;
            if (logInterface != null) {
                logInterface.e(TAG, "storeFileTask_16_9 OutOfMemoryError " + e);
            }
            handleAllUploadFail();
            hideLoading();
            ToastInterface toastInterface = this.toastHelper;
            if (toastInterface != null) {
                toastInterface.showToast("内存不足");
            }
        }
    }

    private void handleStoreFile3Ver4() {
        // Last link, reached after 1:1 in configs 1 and 3, or after 16:9 in config 4 and the
        // default configs. Its success always ends the chain.
        if (this.loadBitmapTask_3_4 == null || this.loadBitmapTask_3_4.getRegionView() == null) {
            hideLoading();
            LogInterface logInterface = this.mLogInterface;
            if (logInterface != null) {
                logInterface.e(TAG, "loadBitmapTask_3_4 or region view is null");
                return;
            }
            return;
        }
        this.curCorverType = TYPE_STR_3_4;
        try {
            Bitmap bitmap = this.loadBitmapTask_3_4.getRegionView().getBitmap();
            new StoreFileTask(bitmap, new File(getCacheDir(), "ilive_cover_3_4.jpg").getAbsolutePath()).execute(new StoreFileTask.OnStorePhotoCallback() {
                @Override
                public void onSuccess(String filePath) {
                    if (CoverComponentImpl.mStoreFileTaskCallback != null) {
                        CoverComponentImpl.mStoreFileTaskCallback.onSuccess("4:3", filePath);
                    }
                }

                @Override
                public void onFail(String errorMessage) {
                    LiveStartPhotoCropActivity.this.handleAllUploadFail();
                    LiveStartPhotoCropActivity.this.hideLoading();
                    if (LiveStartPhotoCropActivity.this.mLogInterface != null) {
                        LiveStartPhotoCropActivity.this.mLogInterface.e(LiveStartPhotoCropActivity.TAG, "storeFileTask_3_4 onFail " + errorMessage);
                    }
                    if (LiveStartPhotoCropActivity.this.toastHelper != null) {
                        LiveStartPhotoCropActivity.this.toastHelper.showToast(errorMessage);
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            handleAllUploadFail();
            hideLoading();
            LogInterface logInterface = this.mLogInterface;
            if (logInterface != null) {
                logInterface.e(TAG, "loadBitmapTask_3_4 or region view is null");
            }
            ToastInterface toastInterface = this.toastHelper;
            if (toastInterface != null) {
                toastInterface.showToast("内存不足");
            }
        }
    }

    private void showUploadFailTips() {
        // Used by onFailed; hiding the loading view also clears isHandling, so Save can be tapped
        // again.
        hideLoading();
        ToastInterface toastInterface = this.toastHelper;
        if (toastInterface != null) {
            toastInterface.showToast("封面上传失败，请重试");
        }
    }

    private void handleAllUploadFail() {
        // Reports result code 2 and tells the listener isUpload is false. The activity stays open,
        // so the user can retry.
        CoverDataReporter.getInstance().reportCoverCutResult(2);
        if (sPhotoCropListener == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isUpload", false);
            sPhotoCropListener.onCropFinish(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleAllUploadSuccess() {
        // Reports result code 1 and returns coverInfo to the caller under COVER_INFO_KEY with
        // RESULT_OK. It then passes the three URLs to the listener and closes the screen.
        CoverDataReporter.getInstance().reportCoverCutResult(1);
        Intent intent = new Intent();
        intent.putExtra(COVER_INFO_KEY, this.coverInfo);
        setResult(-1, intent);
        if (sPhotoCropListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isUpload", true);
                jsonObject.put("cover_1_1", this.coverInfo.roomLogo);
                jsonObject.put("cover_3_4", this.coverInfo.roomLogo_3_4);
                jsonObject.put("cover_16_9", this.coverInfo.roomLogo_16_9);
                sPhotoCropListener.onCropFinish(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private void showLoading() {
        // Covers the screen and loops the default loading animation until hideLoading; while it is
        // visible, onBackPressed does nothing.
        this.loadingView.setVisibility(0);
        this.loadingIV.setAnimation(LoadingFactory.getDefaultLottieLoadingAnimPath());
        this.loadingIV.setRepeatMode(1);
        this.loadingIV.setRepeatCount(-1);
        this.loadingIV.playAnimation();
    }

    private void hideLoading() {
        // Besides the dialog's cancel button, this is the only place that clears isHandling.
        this.isHandling = false;
        this.loadingIV.clearAnimation();
        this.loadingView.setVisibility(8);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is VISIBLE, so a save in progress cannot be
        // left midway.
        if (this.loadingView.getVisibility() == 0) {
            return;
        }
        super.onBackPressed();
    }

    // Crops the bitmap to a centered square; returns null if cropping fails
    private Bitmap centerScaleBitmap(Bitmap bitmap) {
        // For a 1080x1440 input the y offset is (1440-1080)/2 = 180, giving a 1080x1080 crop. A
        // zero width or height returns the input unchanged.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (width == 0.0f || height == 0.0f) {
            return bitmap;
        }
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        if (width > height) {
            offsetX = (width - height) / 2.0f;
            width = height;
        } else {
            offsetY = (height - width) / 2.0f;
            height = width;
        }
        try {
            // The float offsets are truncated to int, so an odd difference drops the half pixel.
            // An OutOfMemoryError is not an Exception, so it passes this catch and reaches the
            // caller's catch.
            return Bitmap.createBitmap(bitmap, (int) offsetX, (int) offsetY, (int) width, (int) height, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Covers are uploaded one after another: 1:1 first, then 16:9 and/or 3:4 depending on config
    @Override
    public void onSuccess(JSONObject result) {
        // A null result is ignored, leaving the loading overlay up and isHandling set.
        if (result == null) {
            return;
        }
        String coverType = this.curCorverType;
        int typeIndex = -1;
        // The string switch is written as hash-code tests confirmed with equals; a type matching
        // none of the three leaves typeIndex at -1, and nothing further happens.
        int hashCode = coverType.hashCode();
        if (hashCode != -1038073053) {
            if (hashCode != -726221665) {
                if (hashCode == -726219740 && coverType.equals(TYPE_STR_3_4)) {
                    typeIndex = 1;
                }
            } else if (coverType.equals(TYPE_STR_1_1)) {
                typeIndex = 0;
            }
        } else if (coverType.equals(TYPE_STR_16_9)) {
            typeIndex = 2;
        }
        // After 1:1, config 0 finishes, configs 1 and 3 go to 3:4, and all others go to 16:9.
        // After 16:9, configs 0, 2 and 5 finish and the rest go to 3:4. After 3:4 the chain always
        // finishes, so config 6 stores 1:1, then 16:9, then 3:4, and config 1 stores 1:1 then 3:4.
        if (typeIndex != 0) {
            if (typeIndex == 1) {
                // The opt getters do not throw when url or timestamp is missing; they fall back to
                // their defaults.
                this.coverInfo.roomLogo_3_4 = result.optString("url");
                this.coverInfo.roomLogo_3_4_Time = result.optLong("timestamp");
                handleAllUploadSuccess();
            } else if (typeIndex == 2) {
                this.coverInfo.roomLogo_16_9 = result.optString("url");
                this.coverInfo.roomLogo_16_9_Time = result.optLong("timestamp");
                int cropConfig = config;
                if (cropConfig != 0 && cropConfig != 2 && cropConfig != 5) {
                    handleStoreFile3Ver4();
                } else {
                    handleAllUploadSuccess();
                }
            }
        } else {
            this.coverInfo.roomLogo = result.optString("url");
            this.coverInfo.roomLogoTime = result.optLong("timestamp");
            int cropConfig = config;
            if (cropConfig == 0) {
                handleAllUploadSuccess();
            } else if (cropConfig != 1 && cropConfig != 3) {
                handleStoreFile16Ver9();
            } else {
                handleStoreFile3Ver4();
            }
        }
    }

    @Override
    public void onFailed() {
        // An upload failure at any link stops the rest of the chain; coverInfo keeps what earlier
        // links recorded until the next save replaces it.
        showUploadFailTips();
        handleAllUploadFail();
    }

    public static void setPhotoCropListener(PhotoCropListener photoCropListener) {
        // Static, so the listener set here stays in place across activity instances until it is
        // replaced.
        sPhotoCropListener = photoCropListener;
    }
}
