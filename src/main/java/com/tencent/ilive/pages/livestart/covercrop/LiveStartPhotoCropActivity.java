/*
 * Lets the user crop one picked photo into up to three cover ratios (1:1, 16:9, 3:4), then saves,
 * uploads and returns the results in a CoverInfo. onCreate reads extras, binds views, applies the
 * integer config from PhotoCropConfig (which ratios show and which starts selected), and only then
 * builds one LoadBitmapTask per ratio, so selectedRatio already holds the config's choice when the
 * tasks are built. Saving is a callback chain: 1:1 first, then 16:9 and/or 3:4 per config, each
 * step starting only after the previous upload succeeds. isHandling and the loading overlay block
 * a second save or a back press meanwhile.
 */
package com.tencent.ilive.pages.livestart.covercrop;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.loading.LoadingFactory;
import com.tencent.ilive.covercomponent_interface.model.CoverInfo;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.ilive.pages.livestart.modules.report.CoverModuleReport;

import java.io.File;

import org.json.JSONObject;

/**
 * 裁剪页
 */
public class LiveStartPhotoCropActivity extends FragmentActivity {
    private static final String TAG = "LiveStartPhotoCropActiv";

    /**
     * Guards handleStoreFile against re-entry, e.g. a double tap on save; set true when a save
     * starts and cleared only by hideLoading or by the confirmation dialog's cancel button.
     */
    private boolean isHandling = false;
    private ViewGroup rootView;

    private LottieAnimationView loadingIV;
    private View loadingView;
    private ImageView photoIV_1_1;
    private ImageView photoIV_16_9;
    private ImageView photoIV_3_4;

    private View photoStrokeView_1_1;
    private View photoStrokeView_16_9;
    private View photoStrokeView_3_4;

    private TextView photoTV_1_1;
    private TextView photoTV_16_9;
    private TextView photoTV_3_4;

    /**
     * One task per ratio, each owning the crop region view behind its thumbnail; they are created
     * in initLoadBitmapTask, so all three are still null while initConfig makes its first
     * selectRatio call.
     */
    private LoadBitmapTask loadBitmapTask_1_1;
    private LoadBitmapTask loadBitmapTask_16_9;
    private LoadBitmapTask loadBitmapTask_3_4;

    /**
     * Currently highlighted ratio; initConfig overwrites this default before initLoadBitmapTask
     * hands it to the tasks.
     */
    private int selectedRatio = RATIO_TYPE_1_1;
    private String path;
    /**
     * Intent extra keys: the first three are read in initData, and COVER_INFO_KEY carries the
     * result back in handleAllUploadSuccess.
     */
    public static final String SINGLE_PHOTO_PATH = "SINGLE_PHOTO_PATH"; // 路径
    public static final String ROOM_ID = "ROOM_ID"; // 直播间ID
    public static final String PROGRAM_ID = "PROGRAM_ID"; // 节目ID
    public static final String COVER_INFO_KEY = "COVER_INFO_KEY"; // 封面

    /**
     * Ratio ids shared by selectRatio and LoadBitmapTask; only their being distinct matters in
     * this class.
     */
    public static final int RATIO_TYPE_1_1 = 1;
    public static final int RATIO_TYPE_16_9 = 2;
    public static final int RATIO_TYPE_3_4 = 3;

    /**
     * Collects the URL and timestamp of each uploaded ratio; replaced with a fresh instance at the
     * start of every save, so fields from an earlier failed attempt are never returned.
     */
    private CoverInfo coverInfo = new CoverInfo();

    private TextView tipsView;
    private String roomId;
    private String programId;
    private View ratioView_1_1;
    private View ratioView_16_9;
    private View ratioView_3_4;
    private View bottomSelectRatioView;

    /**
     * Resolved when the activity object is constructed, before onCreate runs.
     */
    private ToastInterface toastHelper = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
    /**
     * Layout mode 0 to 5 as listed in initConfig; any other value, including this default 6, shows
     * all three ratios. It also decides whether handleStoreFile asks for confirmation and which
     * uploads the chain runs.
     */
    private int config = 6;

    private ImageLoaderInterface imageLoader;
    private DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine()
            .getService(DataReportInterface.class);

    private CoverModuleReport coverModuleReport;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startlive_photo_crop);
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        UIUtil.setStatusBarColor(this, Color.TRANSPARENT);
        imageLoader = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
        // Must exist before initData, which pushes the room and program ids into it.
        coverModuleReport = new CoverModuleReport(reportInterface);

        // Order matters: initUI binds the views the next two use, and initConfig sets
        // selectedRatio before initLoadBitmapTask passes it to every task.
        initData();
        initUI();
        initConfig();
        initLoadBitmapTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only the first, so returning to this page from another
        // screen counts again.
        coverModuleReport.reportCoverCutExpose();
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra yields null for a missing extra; none of these values is checked here,
        // they flow on to the tasks and uploads as they are.
        path = intent.getStringExtra(SINGLE_PHOTO_PATH);
        roomId = intent.getStringExtra(ROOM_ID);
        programId = intent.getStringExtra(PROGRAM_ID);
        coverModuleReport.setRoomId(roomId);
        coverModuleReport.setProgramId(programId);
    }

    /**
     * Binds views and wires the close, save and ratio-tab clicks; each tab click reports a code 1
     * to 3 matching its ratio constant, and save reports 4.
     */
    protected void initUI() {
        rootView = findViewById(R.id.photocrop_rootview);
        photoIV_1_1 = findViewById(R.id.iv_ratio_1_1);
        photoIV_16_9 = findViewById(R.id.iv_ratio_16_9);
        photoIV_3_4 = findViewById(R.id.iv_ratio_3_4);

        photoStrokeView_1_1 = findViewById(R.id.view_ratio_1_1_stroke);
        photoStrokeView_16_9 = findViewById(R.id.view_ratio_16_9_stroke);
        photoStrokeView_3_4 = findViewById(R.id.view_ratio_3_4_stroke);

        photoTV_1_1 = findViewById(R.id.tv_ratio_1_1);
        photoTV_16_9 = findViewById(R.id.tv_ratio_16_9);
        photoTV_3_4 = findViewById(R.id.tv_ratio_3_4);

        loadingView = findViewById(R.id.fl_loading);
        loadingIV = findViewById(R.id.iv_loading);
        tipsView = findViewById(R.id.tv_tips);
        bottomSelectRatioView = findViewById(R.id.fl_bottom);

        // Closing only finishes without setResult, so the caller receives the default cancelled
        // result.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleStoreFile();
                coverModuleReport.reportCoverCutClick(4);

            }
        });
        ratioView_1_1 = findViewById(R.id.ll_ratio_1_1);
        ratioView_1_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                selectRatio(RATIO_TYPE_1_1);
                coverModuleReport.reportCoverCutClick(1);
            }
        });
        ratioView_16_9 = findViewById(R.id.ll_ratio_16_9);
        ratioView_16_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                selectRatio(RATIO_TYPE_16_9);
                coverModuleReport.reportCoverCutClick(2);
            }
        });
        ratioView_3_4 = findViewById(R.id.ll_ratio_3_4);
        ratioView_3_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                selectRatio(RATIO_TYPE_3_4);
                coverModuleReport.reportCoverCutClick(3);
            }
        });
    }

    /**
     * All three tasks decode the same path, each sized to the screen width with a height keeping
     * its ratio; each starts hidden, and later selectRatio calls show the chosen one.
     */
    private void initLoadBitmapTask() {
        int toSize_1_1 = UIUtil.getScreenWidth(getApplicationContext());
        loadBitmapTask_1_1 = new LoadBitmapTask(RATIO_TYPE_1_1, selectedRatio, this, rootView, photoIV_1_1,
                path, toSize_1_1, toSize_1_1);
        loadBitmapTask_1_1.setVisibility(false);
        loadBitmapTask_1_1.setCoverModuleReport(coverModuleReport);

        int width_16_9 = UIUtil.getScreenWidth(getApplicationContext());
        // E.g. a width of 1080 gives 1080 * 9 / 16 = 607, the 607.5 being truncated by integer
        // division.
        int toHeight_16_9 = width_16_9 * 9 / 16;
        loadBitmapTask_16_9 = new LoadBitmapTask(RATIO_TYPE_16_9, selectedRatio, this, rootView, photoIV_16_9,
                path, width_16_9, toHeight_16_9);
        loadBitmapTask_16_9.setVisibility(false);
        loadBitmapTask_16_9.setCoverModuleReport(coverModuleReport);

        int width_3_4 = UIUtil.getScreenWidth(getApplicationContext());
        // Divides before multiplying, so the width is first truncated to a multiple of 3: 1080
        // gives 360 * 4 = 1440, and 1081 also gives 1440.
        int toHeight_3_4 = width_3_4 / 3 * 4;
        loadBitmapTask_3_4 = new LoadBitmapTask(RATIO_TYPE_3_4, selectedRatio, this, rootView, photoIV_3_4,
                path, width_3_4, toHeight_3_4);
        loadBitmapTask_3_4.setVisibility(false);
        loadBitmapTask_3_4.setCoverModuleReport(coverModuleReport);

    }

    /**
     * Each case sets the tip text, which ratio tabs remain and the initially selected ratio. In
     * the single-ratio modes the bottom bar is INVISIBLE rather than GONE, so it keeps its space
     * in the layout.
     */
    private void initConfig() {
        this.config = PhotoCropConfig.config();
        switch (config) {
            case 0:// 只调整1:1，隐藏比例选择栏
                tipsView.setText("可手动调整封面显示范围");
                bottomSelectRatioView.setVisibility(View.INVISIBLE);
                // Runs before initLoadBitmapTask, so inside selectRatio every task is still null
                // and only selectedRatio and the tab styling change.
                selectRatio(RATIO_TYPE_1_1);
                break;
            case 1:// 1:1 和 3:4 两种比例，隐藏16:9
                tipsView.setText("封面将以两种比例展示，点击可调整裁剪效果");
                bottomSelectRatioView.setVisibility(View.VISIBLE);
                ratioView_16_9.setVisibility(View.GONE);
                // With the 16:9 tab gone, the 3:4 tab is re-centered by clearing its left margin.
                FrameLayout.LayoutParams ratio3_4ParamsV = (FrameLayout.LayoutParams) ratioView_3_4.getLayoutParams();
                ratio3_4ParamsV.gravity = Gravity.CENTER;
                ratio3_4ParamsV.leftMargin = 0;
                ratioView_3_4.setLayoutParams(ratio3_4ParamsV);
                selectRatio(RATIO_TYPE_1_1);
                break;
            case 2:// 1:1 和 16:9 两种比例，隐藏3:4
                tipsView.setText("封面将以两种比例展示，点击可调整裁剪效果");
                bottomSelectRatioView.setVisibility(View.VISIBLE);
                ratioView_3_4.setVisibility(View.GONE);
                selectRatio(RATIO_TYPE_1_1);
                break;
            case 3:// 只调整3:4，1:1由3:4居中裁剪得到
                tipsView.setText("可手动调整封面显示范围");
                bottomSelectRatioView.setVisibility(View.INVISIBLE);
                selectRatio(RATIO_TYPE_3_4);
                break;
            case 4:// 16:9 和 3:4 两种比例，隐藏1:1
                tipsView.setText("封面将以两种比例展示，点击可调整裁剪效果");
                bottomSelectRatioView.setVisibility(View.VISIBLE);
                ratioView_1_1.setVisibility(View.GONE);
                // With the 1:1 tab gone, both remaining tabs are centered and pushed apart by a
                // 97dp right margin on the 16:9 tab.
                FrameLayout.LayoutParams ratio16_9Params = (FrameLayout.LayoutParams) ratioView_16_9.getLayoutParams();
                ratio16_9Params.gravity = Gravity.CENTER;
                ratio16_9Params.rightMargin = UIUtil.dp2px(ratioView_16_9.getContext(), 97);
                ratioView_16_9.setLayoutParams(ratio16_9Params);

                FrameLayout.LayoutParams ratio3_4Params = (FrameLayout.LayoutParams) ratioView_3_4.getLayoutParams();
                ratio3_4Params.gravity = Gravity.CENTER;
                ratio3_4Params.leftMargin = 0;
                ratioView_3_4.setLayoutParams(ratio3_4Params);

                selectRatio(RATIO_TYPE_16_9);
                break;
            case 5:// 只调整16:9，1:1由16:9居中裁剪得到
                tipsView.setText("可手动调整封面显示范围");
                bottomSelectRatioView.setVisibility(View.INVISIBLE);
                selectRatio(RATIO_TYPE_16_9);
                break;
            default:
                tipsView.setText("封面将以三种比例展示，点击可调整裁剪效果");
                bottomSelectRatioView.setVisibility(View.VISIBLE);
                selectRatio(RATIO_TYPE_1_1);
                break;
        }
    }

    /**
     * Clears the highlight on all three tabs and hides every task's region view, then highlights
     * the chosen tab and shows its task. The thumbnails of the two unselected ratios are refreshed
     * from their region views' current bitmaps, so a crop adjusted on one tab stays visible after
     * switching to another.
     */
    private void selectRatio(int ratioType) {
        selectedRatio = ratioType;
        photoTV_1_1.setTextColor(Color.WHITE);
        photoTV_16_9.setTextColor(Color.WHITE);
        photoTV_3_4.setTextColor(Color.WHITE);
        photoStrokeView_1_1.setVisibility(View.GONE);
        photoStrokeView_16_9.setVisibility(View.GONE);
        photoStrokeView_3_4.setVisibility(View.GONE);
        photoIV_1_1.setBackground(null);
        photoIV_16_9.setBackground(null);
        photoIV_3_4.setBackground(null);


        // The three tasks are created together in initLoadBitmapTask, so checking one of them
        // stands for all three here.
        if (loadBitmapTask_1_1 != null) {
            loadBitmapTask_1_1.setVisibility(false);
            loadBitmapTask_16_9.setVisibility(false);
            loadBitmapTask_3_4.setVisibility(false);
        }
        if (ratioType == RATIO_TYPE_1_1) {
            if (loadBitmapTask_1_1 != null) {
                loadBitmapTask_1_1.setVisibility(true);
            }

            // Skipped while any region view is missing, e.g. during initConfig, leaving those
            // thumbnails unchanged.
            if (loadBitmapTask_3_4 != null && loadBitmapTask_3_4.getRegionView() != null && loadBitmapTask_16_9 != null && loadBitmapTask_16_9.getRegionView() != null) {
                Bitmap bitmap_3_4 = loadBitmapTask_3_4.getRegionView().getBitmap();
                photoIV_3_4.setImageBitmap(bitmap_3_4);
                Bitmap bitmap_16_9 = loadBitmapTask_16_9.getRegionView().getBitmap();
                photoIV_16_9.setImageBitmap(bitmap_16_9);
            }

            photoTV_1_1.setTextColor(getResources().getColor(R.color.app_theme_color));
            photoStrokeView_1_1.setVisibility(View.VISIBLE);
            photoIV_1_1.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        } else if (ratioType == RATIO_TYPE_16_9) {
            if (loadBitmapTask_16_9 != null) {
                loadBitmapTask_16_9.setVisibility(true);
            }

            if (loadBitmapTask_1_1 != null && loadBitmapTask_1_1.getRegionView() != null && loadBitmapTask_3_4 != null && loadBitmapTask_3_4.getRegionView() != null) {
                Bitmap bitmap_1_1 = loadBitmapTask_1_1.getRegionView().getBitmap();
                photoIV_1_1.setImageBitmap(bitmap_1_1);
                Bitmap bitmap_3_4 = loadBitmapTask_3_4.getRegionView().getBitmap();
                photoIV_3_4.setImageBitmap(bitmap_3_4);
            }


            photoTV_16_9.setTextColor(getResources().getColor(R.color.app_theme_color));
            photoStrokeView_16_9.setVisibility(View.VISIBLE);
            photoIV_16_9.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        } else if (ratioType == RATIO_TYPE_3_4) {
            if (loadBitmapTask_3_4 != null) {
                loadBitmapTask_3_4.setVisibility(true);
            }

            if (loadBitmapTask_16_9 != null && loadBitmapTask_16_9.getRegionView() != null && loadBitmapTask_1_1 != null && loadBitmapTask_1_1.getRegionView() != null) {
                Bitmap bitmap_1_1 = loadBitmapTask_1_1.getRegionView().getBitmap();
                photoIV_1_1.setImageBitmap(bitmap_1_1);
                Bitmap bitmap_16_9 = loadBitmapTask_16_9.getRegionView().getBitmap();
                photoIV_16_9.setImageBitmap(bitmap_16_9);
            }

            photoTV_3_4.setTextColor(getResources().getColor(R.color.app_theme_color));
            photoStrokeView_3_4.setVisibility(View.VISIBLE);
            photoIV_3_4.setBackgroundResource(R.drawable.bg_start_live_crop_ratio);
        }
    }

    /**
     * 按配置弹出确认框，然后存储裁剪结果并依次上传各比例封面
     */
    void handleStoreFile() {
        // A save already running, or one whose dialog is still open, ignores the tap.
        if (isHandling) {
            return;
        }
        isHandling = true;
        String tip = getString(R.string.photo_crop_tip);
        // Configs 0, 3 and 5 (one adjustable ratio) save at once; 1, 2 and 4 switch to the
        // two-ratio tip and fall through; those and any other value show the confirmation dialog
        // first.
        switch (config) {
            case 0:
            case 5:
            case 3:
                break;
            case 4:
            case 1:
            case 2:
                tip = getString(R.string.photo_crop_tip_two);
                // 继续执行，弹出确认框
            default:
                DialogUtil.createDialog(this
                        , null
                        , tip
                        , "返回"
                        , "完成"
                        , new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(final Dialog dialog, final CustomizedDialog.DialogBtn dialogBtn) {
                                // Cancel must re-enable saving itself, since no loading was shown
                                // and hideLoading will not run.
                                isHandling = false;
                                dialog.dismiss();
                                coverModuleReport.reportCoverCutWindowClick(2);
                            }
                        }

                        , new CustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(final Dialog dialog, final CustomizedDialog.DialogBtn dialogBtn) {
                                // Confirm dismisses, shows loading and starts the chain the same
                                // way the no-dialog path below does.
                                dialog.dismiss();

                                // 开始上传
                                showLoading();
                                // Reset before the chain so only this attempt's URLs are returned.
                                coverInfo = new CoverInfo();
                                handleStoreFile_1_1();
                                coverModuleReport.reportCoverCutWindowClick(1);
                            }
                        }).show(getSupportFragmentManager(), "");
                coverModuleReport.reportCoverCutWindowExpose();
                // Returning here means the chain starts only from the confirm button, not also
                // from the lines below.
                return;

        }

        showLoading();
        coverInfo = new CoverInfo();
        handleStoreFile_1_1();
    }

    /**
     * First link of the upload chain. The 1:1 image comes from its own region view, except in
     * configs 3 and 5 where it is cut from the center of the 3:4 or 16:9 crop. After a successful
     * upload the next link depends on config: 0 finishes; 1 and 3 go to 3:4; all others go to
     * 16:9. E.g. the default config 6 runs 1:1, then 16:9, then 3:4.
     */
    private void handleStoreFile_1_1() {
        // Ends the save without a failure report or toast; hideLoading still re-enables the save
        // button.
        if (loadBitmapTask_1_1 == null || loadBitmapTask_1_1.getRegionView() == null) {
            hideLoading();
            LiveStartLogic.getLogger().e(TAG, "loadBitmapTask_1_1 or region view is null");
            return;
        }
        try {
            Bitmap bitmap_1_1 = loadBitmapTask_1_1.getRegionView().getBitmap();
            if (config == 3) {
                // centerScaleBitmap returns null if createBitmap throws an Exception; an
                // OutOfMemoryError is an Error, not caught there, and lands in the catch below.
                bitmap_1_1 = centerScaleBitmap(loadBitmapTask_3_4.getRegionView().getBitmap());
            } else if (config == 5) {
                bitmap_1_1 = centerScaleBitmap(loadBitmapTask_16_9.getRegionView().getBitmap());
            }
            // Fixed cache file name, so every save reuses the same path for this ratio.
            String filePath = new File(getCacheDir(), "ilive_cover_1_1.jpg").getAbsolutePath();
            StoreFileTask storeFileTask_1_1 = new StoreFileTask(bitmap_1_1, filePath);
            storeFileTask_1_1.start(new StoreFileTask.OnStorePhotoCallback() {
                @Override
                public void onSuccess(String newFilePath) {
                    UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
                    // "raw" is the type label sent with the 1:1 image; the 16:9 and 3:4 links send
                    // "16:9" and "4:3".
                    uploadPhotoTask.upload(getApplicationContext(), "raw", roomId, newFilePath, new UploadCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonObject) {
                            LiveStartLogic.getLogger().e(TAG, "jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""));
                            // Fails on a nonzero code, a missing body or a nonzero retcode;
                            // org.json optInt returns 0 when retcode is absent, so a body without
                            // it passes this check.
                            if (code != 0 || jsonObject == null || jsonObject.optInt("retcode") != 0) {
                                // showUploadFailTips hides loading and shows the toast;
                                // handleAllUploadFail only reports the failed result.
                                showUploadFailTips();
                                handleAllUploadFail();
                            } else {
                                // A success response without a result object is treated as a
                                // failure as well.
                                JSONObject resultObject = jsonObject.optJSONObject("result");
                                if (resultObject != null) {
                                    coverInfo.roomLogo = resultObject.optString("url");
                                    coverInfo.roomLogoTime = resultObject.optLong("timestamp");
                                    switch (config) {
                                        case 0:
                                            handleAllUploadSuccess();
                                            break;
                                        case 1:
                                        case 3:
                                            handleStoreFile_3_4();
                                            break;
                                        default:
                                            handleStoreFile_16_9();
                                    }
                                } else {
                                    showUploadFailTips();
                                    handleAllUploadFail();
                                }


                            }
                        }

                    });
                }

                @Override
                public void onFail(final String msg) {
                    LiveStartLogic.getLogger().e(TAG, "storeFileTask_1_1 onFail " + msg);
                    // Unlike upload failures, a store failure shows the store task's own message
                    // as the toast.
                    handleAllUploadFail();
                    hideLoading();
                    toastHelper.showToast(msg);
                }
            });
        } catch (OutOfMemoryError e) {
            LiveStartLogic.getLogger().e(TAG, "storeFileTask_1_1 OutOfMemoryError " + e);
            handleAllUploadFail();
            hideLoading();
            toastHelper.showToast("内存不足");
        }
    }

    /**
     * Second link for configs that upload a 16:9 image. After success, configs 0, 2 and 5 finish;
     * any other (4, 6 and so on) continues to 3:4, so config 4 uploads 1:1, 16:9 and 3:4 even
     * though its 1:1 tab is hidden.
     */
    private void handleStoreFile_16_9() {
        if (loadBitmapTask_16_9 == null || loadBitmapTask_16_9.getRegionView() == null) {
            hideLoading();
            LiveStartLogic.getLogger().e(TAG, "handleStoreFile_16_9 or region view is null");
            return;
        }
        try {
            Bitmap bitmap_16_9 = loadBitmapTask_16_9.getRegionView().getBitmap();
            String filePath = new File(getCacheDir(), "ilive_cover_16_9.jpg").getAbsolutePath();
            StoreFileTask storeFileTask_16_9 = new StoreFileTask(bitmap_16_9, filePath);
            storeFileTask_16_9.start(new StoreFileTask.OnStorePhotoCallback() {
                @Override
                public void onSuccess(String newFilePath) {
                    UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
                    uploadPhotoTask.upload(getApplicationContext(), "16:9", roomId, newFilePath, new UploadCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonObject) {
                            LiveStartLogic.getLogger().e(TAG, "jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""));
                            if (code != 0 || jsonObject == null || jsonObject.optInt("retcode") != 0) {
                                showUploadFailTips();
                                handleAllUploadFail();
                            } else {
                                JSONObject resultObject = jsonObject.optJSONObject("result");
                                if (resultObject != null) {
                                    coverInfo.roomLogo_16_9 = resultObject.optString("url");
                                    coverInfo.roomLogo_16_9_Time = resultObject.optLong("timestamp");
                                    switch (config) {
                                        case 0:
                                        case 2:
                                        case 5:
                                            handleAllUploadSuccess();
                                            break;
                                        default:
                                            handleStoreFile_3_4();
                                    }

                                } else {
                                    showUploadFailTips();
                                    handleAllUploadFail();
                                }

                            }
                        }

                    });
                }

                @Override
                public void onFail(final String msg) {
                    LiveStartLogic.getLogger().e(TAG, "storeFileTask_16_9 onFail " + msg);
                    handleAllUploadFail();
                    hideLoading();
                    toastHelper.showToast(msg);
                }
            });
        } catch (OutOfMemoryError e) {
            LiveStartLogic.getLogger().e(TAG, "storeFileTask_16_9 OutOfMemoryError " + e);
            handleAllUploadFail();
            hideLoading();
            toastHelper.showToast("内存不足");
        }
    }

    /**
     * Last link of every chain that includes 3:4; a successful upload here always ends in
     * handleAllUploadSuccess.
     */
    private void handleStoreFile_3_4() {
        if (loadBitmapTask_3_4 == null || loadBitmapTask_3_4.getRegionView() == null) {
            hideLoading();
            LiveStartLogic.getLogger().e(TAG, "loadBitmapTask_3_4 or region view is null");
            return;
        }
        try {
            Bitmap bitmap_3_4 = loadBitmapTask_3_4.getRegionView().getBitmap();
            String filePath = new File(getCacheDir(), "ilive_cover_3_4.jpg").getAbsolutePath();

            StoreFileTask storeFileTask_3_4 = new StoreFileTask(bitmap_3_4, filePath);
            storeFileTask_3_4.start(new StoreFileTask.OnStorePhotoCallback() {
                @Override
                public void onSuccess(String newFilePath) {
                    UploadPhotoTask uploadPhotoTask = new UploadPhotoTask();
                    uploadPhotoTask.upload(getApplicationContext(), "4:3", roomId, newFilePath, new UploadCallback() {

                        @Override
                        public void onResponse(int code, JSONObject jsonObject) {
                            LiveStartLogic.getLogger().i(TAG, "jsonObject = " + (jsonObject != null ? jsonObject.toString() : ""));

                            if (code != 0 || jsonObject == null || jsonObject.optInt("retcode") != 0) {
                                showUploadFailTips();
                                handleAllUploadFail();
                            } else {
                                JSONObject resultObject = jsonObject.optJSONObject("result");
                                if (resultObject != null) {
                                    coverInfo.roomLogo_3_4 = resultObject.optString("url");
                                    coverInfo.roomLogo_3_4_Time = resultObject.optLong("timestamp");
                                    handleAllUploadSuccess();
                                } else {
                                    showUploadFailTips();
                                    handleAllUploadFail();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFail(final String msg) {

                    handleAllUploadFail();
                    hideLoading();
                    LiveStartLogic.getLogger().e(TAG, "storeFileTask_3_4 onFail " + msg);
                    toastHelper.showToast(msg);
                }
            });
        } catch (OutOfMemoryError e) {
            handleAllUploadFail();
            hideLoading();
            LiveStartLogic.getLogger().e(TAG, "handleStoreFile_3_4 OutOfMemoryError " + e);
            toastHelper.showToast("内存不足");
        }
    }

    /**
     * The hideLoading call inside also resets isHandling, so the user can tap save again after the
     * toast.
     */
    private void showUploadFailTips() {
        hideLoading();
        toastHelper.showToast("封面上传失败，请重试");
    }

    /**
     * Only reports the failed result; hiding the loading and any toast are left to the callers.
     */
    private void handleAllUploadFail() {
        coverModuleReport.reportCoverCutResult(2);
    }

    /**
     * Reached only after the last upload of the chain, so coverInfo holds every URL and timestamp
     * this config uploads.
     */
    private void handleAllUploadSuccess() {
        coverModuleReport.reportCoverCutResult(1);
        Intent intent = new Intent();
        intent.putExtra(COVER_INFO_KEY, coverInfo);
        // RESULT_OK plus the CoverInfo extra under COVER_INFO_KEY is what the starting activity
        // receives.
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Covers the page with an endlessly restarting Lottie loop; this overlay's visibility is also
     * what onBackPressed checks.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingIV.setAnimation(LoadingFactory.getDefaultLottieLoadingAnimPath());
        loadingIV.setRepeatMode(ValueAnimator.RESTART);
        loadingIV.setRepeatCount(ValueAnimator.INFINITE);
        loadingIV.playAnimation();
    }

    private void hideLoading() {
        isHandling = false;
        loadingIV.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading overlay is showing, i.e. while a save chain runs.
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * 以图片最短边为基准，居中裁剪出正方形图片，失败时返回null
     */
    private Bitmap centerScaleBitmap(Bitmap bitmap) {
        float x = bitmap.getWidth();// 图片宽度
        float y = bitmap.getHeight();// 图片高度
        if (x == 0 || y == 0) {
            return bitmap;
        }
        float w = 0.0f;// 截图的左边的开始位置
        float z = 0.0f;// 截图的顶边的开始位置
        // E.g. 1280x720 gives w = 280 and x = 720, cutting 720x720 from (280, 0); 720x1280 gives z
        // = 280 and cuts 720x720 from (0, 280). Equal sides give a zero offset and the full image.
        if (x > y) {// 高为短边，水平居中截取
            w = (x - y) / 2;
            x = y;
        } else if (x <= y) {// 宽为短边，垂直居中截取
            z = (y - x) / 2;
            y = x;
        }
        Bitmap newbitmap = null;
        try {
            newbitmap = Bitmap.createBitmap(bitmap, (int) w, (int) z, (int) x,
                    (int) y, null, false);// 基于原图，截取正方形图片
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newbitmap;
    }
}
