/*
 * Builds a developer-options screen that reads each setting's current state, shows it on a switch,
 * radio group or text field, and attaches a listener that saves changes. Three switches (player,
 * test environment, lite SDK) store their state as flag files, where the file existing means on.
 * The beacon and video format settings live in the "dev_option" preferences, and the host playback
 * toggles each write their own preferences file. A log option copies the chosen day's logs, zips
 * them on a background thread and passes the archive to a matching share target through an
 * ACTION_SEND intent.
 */
package com.tencent.ilive.commonpages.devoption;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.toast.ToastInterface;
import com.tencent.falco.utils.DevOptUtil;
import com.tencent.falco.utils.FileUtil;
import com.tencent.falco.utils.SPUtil;
import com.tencent.falco.utils.ZlibUtil;
import com.tencent.ilive.base.page.activity.LiveActivity;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.live_base.R;
import com.tencent.wns.client.WnsClientLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Implements View.OnClickListener only for the back button; every other control gets its own
 * anonymous listener.
 */
public class DevOptionActivity extends LiveActivity implements View.OnClickListener {

    /**
     * Public keys into the "dev_option" preferences: BEACON_REAL_TIME holds a boolean,
     * VIDEO_FORMAT holds VIDEO_RTMP (1) or VIDEO_flv (2).
     */
    public static final String BEACON_REAL_TIME = "beacon_real_time";
    public static final String VIDEO_FORMAT = "VIDEO_FORMAT";
    /**
     * Separate preferences file names. Most store one boolean under "enabled"; the float window
     * file also holds "enabled_when_app_background", and the external mini card file uses
     * "disable".
     */
    private static final String FLOAT_WINDOW_SP_NAME = "ilive_float_window";
    private static final String BACKGROUND_PLAY_SP_NAME = "ilive_background_play";
    private static final String FINISH_FLOATWINDOW_PLAY_SP_NAME = "finish_floatwindow_play_sp_name";
    private static final String EXTERNAL_MINICARD_CLICK_SP_NAME = "external_minicard_click_sp_name";
    private static final String ACCOMPANY_VIDEO_SP_NAME = "accompany_video_sp_name";
    public static final int VIDEO_RTMP = 1;
    public static final int VIDEO_flv = 2;
    /**
     * Read from the intent extra in onCreate; when true, initViews hides the test-only rows.
     */
    private boolean isFinalRelease = false;

    private ImageView mBackImg;
    private Button mFeedbackSwitch;
    private Switch mTestEnvSwitch;
    private Switch mPlayerChoose;
    private Switch mBeaconSwitch;
    private RadioGroup videChoosGroup;
    private RelativeLayout mRoomListSetting;
    private Switch mFloatWindowEnableSwitch;
    private Switch mFloatWindowBackgroundShowSwitch;
    private Switch mBackgroundPlaySwitch;
    private Switch mFinishPlaySwitch;
    private Switch mExternalMiniCardClickSwitch;
    private Switch mAccompanyVideoSwitch;

    private TextView mVersionText;
    private EditText mTargetTestEnvInput;
    private Button mTargetTestEnvBtn;
    private String mTargetTestEnvStr;
    /**
     * Shared by the test environment switch and the target-env button, which reads it at click
     * time, so toggling the switch affects the button right away.
     */
    private boolean mTestEnv;

    private HostProxyInterface hostProxyInterface;

    /**
     * Mirror the player and lite SDK flag files: set true only after createFile succeeds, set
     * false whenever the switch is turned off.
     */
    private boolean mIsOpenSdk;

    private boolean mIsLiteSdk;
    private Switch mLiteSdkSwitch;

    private SPUtil spUtil;
    private AppGeneralInfoService appInfoService;
    private ToastInterface toastInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_options);
        isFinalRelease = getIntent().getBooleanExtra("isFinalRelease",false);
        // Services are fetched before any init call because the listeners registered below use
        // them for toasts, host settings and the server test flag.
        appInfoService = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class);
        toastInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ToastInterface.class);
        hostProxyInterface = BizEngineMgr.getInstance().getLiveEngine().getService(HostProxyInterface.class);

        // Must exist before initViews, which reads VIDEO_FORMAT from it.
        spUtil = SPUtil.get(this, "dev_option");
        setFullScreen();
        initViews();
        initClickListener();
        // initTestEnv must run before initFeatureEnv, which fills the target-env input based on
        // mTestEnv.
        initTestEnv();
        initPlayerChoose();
        initLiteSdk();
        initBeaconSwitch();
        initFloatWindowSwitch();
        initFloatWindowBackgroundShowSwitch();
        initBackgroundPlaySwitch();
        initFinishPlaySwitch();
        initFeatureEnv();
        initExternalMiniCardClickSwitch();
        initAccompanyVideoSwitch();
    }

    private void initClickListener() {
        mBackImg.setOnClickListener(this);

    }

    private void initViews() {
        mBackImg = findViewById(R.id.dev_page_back_btn);
        mTestEnvSwitch = findViewById(R.id.dev_opt_test_env_switch);
        mBeaconSwitch = findViewById(R.id.beacon_switch);
        mLiteSdkSwitch = findViewById(R.id.dev_opt_lite_sdk_switch);
        mPlayerChoose = findViewById(R.id.player_choose_switch);
        mFeedbackSwitch = findViewById(R.id.dev_opt_sendlog);
        mVersionText = findViewById(R.id.ilive_version_text);
        videChoosGroup = findViewById(R.id.format_choose_group);
        mRoomListSetting = findViewById(R.id.roomlist_set);
        mTargetTestEnvInput = findViewById(R.id.et_target_test_env);
        mTargetTestEnvBtn = findViewById(R.id.btn_target_test_env);
        mFloatWindowEnableSwitch = findViewById(R.id.float_window_switch);
        mFloatWindowBackgroundShowSwitch = findViewById(R.id.float_window_background_show_switch);
        mBackgroundPlaySwitch = findViewById(R.id.background_play_switch);
        mFinishPlaySwitch = findViewById(R.id.finish_play_switch);
        mAccompanyVideoSwitch = findViewById(R.id.accompany_video_switch);
        mExternalMiniCardClickSwitch = findViewById(R.id.external_minicard_click_switch);
        //开关 视频下发格式， rtmp或者flv，默认为rtmp
        int saveVideoFormat = spUtil.getInt(VIDEO_FORMAT, VIDEO_RTMP);
        // Any stored value other than VIDEO_flv, including the default VIDEO_RTMP, selects the
        // RTMP button.
        if (saveVideoFormat == VIDEO_flv) {
            videChoosGroup.check(R.id.format_choose_flv);
        } else {
            videChoosGroup.check(R.id.format_choose_rtmp);
        }
        // The listener is attached after the initial check, so restoring the saved value does not
        // write it back; an unknown id writes nothing.
        videChoosGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.format_choose_rtmp) {
                    spUtil.putInt(VIDEO_FORMAT, VIDEO_RTMP);
                } else if (checkedId == R.id.format_choose_flv) {
                    spUtil.putInt(VIDEO_FORMAT, VIDEO_flv);
                }
            }
        });
        // This runs before initTestEnv registers its listener, so no callback fires; initTestEnv
        // then replaces it with the real state.
        mTestEnvSwitch.setChecked(true);
        //房间列表设置
        mRoomListSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current DevSetting.ROOM_LIST, and its result replaces
                // that static field in memory only; nothing is saved to preferences here.
                DialogHelper.showEditDialog(DevOptionActivity.this, "房间列表", "确定", DevSetting.ROOM_LIST, new DialogHelper.DlgListener() {
                    @Override
                    public void result(String mlikName) {
                        DevSetting.ROOM_LIST = mlikName;
                    }
                });
            }
        });
        mVersionText.setText("直播中台版本号：2.3.0.233");
        mFeedbackSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedBackClickView(v);
            }
        });
        // Hides the test environment, beacon, player, format and room list rows. The lite SDK,
        // float window, playback and mini card switches stay visible and keep working.
        if(isFinalRelease) {
            findViewById(R.id.dev_opt_test_env_switch_rl).setVisibility(View.GONE);
            findViewById(R.id.beacon_switch_rl).setVisibility(View.GONE);
            findViewById(R.id.player_choose_switch_rl).setVisibility(View.GONE);
            findViewById(R.id.format_choose_group_rl).setVisibility(View.GONE);
            mRoomListSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.dev_page_back_btn) {
            finish();
        }
    }

    private void initPlayerChoose() {
        // A flag file: it exists when the switch is on. Turning on creates the file and sets
        // mIsOpenSdk only if createFile succeeds; turning off deletes it and clears the flag. The
        // toast says a restart is needed for the change to apply.
        final String playerFilePath = DevOptUtil.getPlayerFilePath(this);
        mIsOpenSdk = FileUtil.exists(playerFilePath);
        mPlayerChoose.setChecked(mIsOpenSdk);
        mPlayerChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    try {
                        FileUtil.createFile(playerFilePath);
                        mIsOpenSdk = true;
                        toastInterface.showToast("播放器设置，请重启应用", Toast.LENGTH_SHORT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mIsOpenSdk = false;
                    FileUtil.deleteFile(playerFilePath);
                    toastInterface.showToast("播放器设置，请重启应用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initTestEnv() {
        // Uses the same flag-file scheme as the player switch, with the path from
        // DevOptUtil.getTestEnvFilePath.
        mTestEnv = DevOptUtil.isTestEnv(this);
        mTestEnvSwitch.setChecked(mTestEnv);
        final String testEnvFilePath = DevOptUtil.getTestEnvFilePath(this);
        mTestEnvSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    try {
                        FileUtil.createFile(testEnvFilePath);
                        mTestEnv = true;
                        toastInterface.showToast("设置测试环境成功，请重启应用", Toast.LENGTH_SHORT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    mTestEnv = false;
                    FileUtil.deleteFile(testEnvFilePath);
                    toastInterface.showToast("设置正式环境成功，请重启应用", Toast.LENGTH_SHORT);
                }
                // Runs for both directions after the file step, so the service flag follows the
                // switch even if createFile threw.
                appInfoService.setSvrTestEnv(b);
            }
        });
    }

    private void initFeatureEnv() {
        mTargetTestEnvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside the test environment the input is rejected and cleared; mTestEnv is read
                // at click time, not when the page was created.
                if (!mTestEnv) {
                    Toast.makeText(DevOptionActivity.this, "当前非测试环境，设置无效", Toast.LENGTH_SHORT).show();
                    mTargetTestEnvInput.setText("");
                    return;
                }
                mTargetTestEnvStr = mTargetTestEnvInput.getText().toString();
                DevOptUtil.setTargetTestEnv(DevOptionActivity.this, mTargetTestEnvStr);
                Toast.makeText(DevOptionActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
        });
        // The input is prefilled with the saved target only in the test environment; otherwise it
        // starts empty.
        if (mTestEnv) {
            mTargetTestEnvInput.setText(DevOptUtil.getTargetTestEnvStr(this));
        } else {
            mTargetTestEnvInput.setText("");
        }
    }

    private void initLiteSdk() {
        // Same flag-file scheme; the starting state comes from DevOptUtil.isLiteSDK, not from
        // checking the file here.
        final String liteSdkFilePath = DevOptUtil.getLiteSdkFilePath(this);
        // 初始状态
        mIsLiteSdk = DevOptUtil.isLiteSDK(this);
        mLiteSdkSwitch.setChecked(mIsLiteSdk);

        mLiteSdkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    try {
                        FileUtil.createFile(liteSdkFilePath);
                        mIsLiteSdk = true;
                        toastInterface.showToast("设置轻量SDK成功，请重启应用", Toast.LENGTH_SHORT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    mIsLiteSdk = false;
                    FileUtil.deleteFile(liteSdkFilePath);
                    toastInterface.showToast("设置完整SDK成功，请重启应用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initBeaconSwitch() {
        // Defaults to false when the key is missing; each toggle is saved before its toast is
        // shown.
        boolean realTime = spUtil.getBoolean(BEACON_REAL_TIME, false);
        mBeaconSwitch.setChecked(realTime);
        mBeaconSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                spUtil.putBoolean(BEACON_REAL_TIME, b);
                if (b) {
                    toastInterface.showToast("开启实时联调成功", Toast.LENGTH_SHORT);
                } else {
                    toastInterface.showToast("关闭实时联调成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void onFeedBackClickView(View view) {
        // The chosen item's index becomes the day offset in prepareLogFile: 0 for today, 1 for
        // yesterday, 2 for the day before.
        final String[] strArray = { "今天", "昨天", "前天" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择要发送的log");
        builder.setItems(strArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // prepareLogFile copies and zips files, so subscribeOn runs it on the io
                // scheduler; observeOn delivers the result on the main thread, where sendLog
                // starts an activity.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        e.onNext(prepareLogFile(which));
                        e.onComplete();
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                onLogPrepared((Boolean) o);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            // sendLog runs only when prepareLogFile returned true; a false result
                            // ends with no message.
                            public void onLogPrepared(Boolean prepared) {
                                if (prepared) {
                                    sendLog();
                                }
                            }
                        });

            }
        });
        Dialog dialog = builder.create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Builds the archive that sendLog later reads. It removes leftovers, copies the chosen day's
     * folder and opensdklogs into the logs folder, recreates the zip folder and compresses the
     * whole logs folder into it. Any exception returns false.
     */
    private boolean prepareLogFile(int which) {
        try {
            String ilive_pack_name = "com.tencent.litenow";
            String buffix = "files/pangolin";
            String zip = buffix + "/zip";
            String fileName = "log_tmp";
            String ext = ".zip";
            // Deletes any log_tmp.zip left inside the logs folder, since that folder is the one
            // compressed below.
            new File("/sdcard/Android/data/" + ilive_pack_name + "/" + buffix
                    + "/logs" + "/" + fileName + ext).delete();
            // 1000 * 3600 is 3,600,000, which fits in an int; multiplying by 24L promotes the
            // result to long, giving 86,400,000 ms per day.
            Long m24 = 1000 * 3600 * 24l;
            int time = which;
            // Example: which = 2 gives now minus 172,800,000 ms, and sdf formats that instant as
            // the day two days back in the device's time zone.
            Long m = System.currentTimeMillis() - time * m24;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(m);
            File file = WnsClientLog.getLogFilePath();
            // The source day folder is named yyyy-MM-dd under the directory from
            // WnsClientLog.getLogFilePath.
            String dirPath = file.getPath() + "/" + date;
            String dir2Path = FileUtil.getSDCardRootPath(getApplicationContext()) + "/opensdklogs";
            // The targets are deleted first so the copies below hold only the current contents of
            // their sources.
            FileUtil.deleteDirectory("/sdcard/Android/data/" + ilive_pack_name + "/" + buffix + "/logs" + "/" + date);
            FileUtil.deleteDirectory("/sdcard/Android/data/" + ilive_pack_name + "/" + buffix + "/logs" + "/" + "opensdklogs");
            FileUtil.copyDir(dir2Path, "/sdcard/Android/data/" + ilive_pack_name + "/" + buffix + "/logs" + "/" + "opensdklogs");
            FileUtil.copyDir(dirPath,"/sdcard/Android/data/" + ilive_pack_name + "/" + buffix + "/logs" + "/" + date);

            // The zip folder is emptied and recreated so zipFolder writes into an existing, empty
            // directory.
            FileUtil.deleteDirectory("/sdcard/Android/data/" + ilive_pack_name + "/" + zip);
            FileUtil.createDir("/sdcard/Android/data/" + ilive_pack_name + "/" + zip);
            ZlibUtil.zipFolder("/sdcard/Android/data/" + ilive_pack_name + "/" + buffix
                    + "/logs", "/sdcard/Android/data/" + ilive_pack_name + "/" + zip + "/" + fileName + ext);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void sendLog() {
        // The first resolver whose package or activity name, in lowercase, contains the matched
        // substring gets the intent; other share targets are ignored.
        Intent email = new Intent(Intent.ACTION_SEND);

        email.setType("text/plain");

        List<ResolveInfo> resInfo = getApplicationContext()
                .getPackageManager().queryIntentActivities(email, 0);
        // An empty resolver list returns without a toast or a chooser.
        if (!resInfo.isEmpty()) {
            boolean hasQQ = false;
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName
                        .toLowerCase().contains("tencent.mobileqq")
                        || info.activityInfo.name.toLowerCase()
                        .contains("tencent.mobileqq")) {
                    hasQQ = true;
                    String ilive_pack_name = "com.tencent.litenow";
                    String buffix = "files/pangolin";
                    String zip = buffix + "/zip";
                    String fileName = "log_tmp";
                    String ext = ".zip";
                    // Same path that prepareLogFile writes to; these repeated constants must stay
                    // in step with it.
                    File file = new File("/sdcard/Android/data/" + ilive_pack_name + "/" + zip + "/" + fileName + ext);
                    Uri uri = null;
                    try {
                        // From API 24 onward a FileProvider content URI with authority packageName
                        // + ".provider" is used. Older versions get a plain file URI.
                        if (Build.VERSION.SDK_INT >= 24) {
                            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                    } catch (Exception e) {
                        // If no URI can be built, the intent still goes out, just without
                        // EXTRA_STREAM.
                        BizEngineMgr.getInstance().getLiveEngine().getService(LogInterface.class).printStackTrace(e);
                    }

                    if (uri != null) {
                        email.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                    // setPackage limits the chooser to that one app, and break keeps the first
                    // match.
                    email.setPackage(info.activityInfo.packageName);
                    break;
                }
            }
            if (hasQQ == false) {
                Toast.makeText(getApplicationContext(), "没有安装QQ",
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                startActivity(Intent.createChooser(email, "Select"));
            }
        }
    }

    private void initFloatWindowSwitch() {
        // Starting state comes from the host's SDK info; a toggle writes the "enabled" key of the
        // float window preferences file.
        mFloatWindowEnableSwitch.setChecked(hostProxyInterface.getSdkInfoInterface().isFloatWindowEnabled());
        mFloatWindowEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME).putBoolean("enabled", true);
                    toastInterface.showToast("开启悬浮窗播放功能成功", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME).putBoolean("enabled", false);
                    toastInterface.showToast("关闭悬浮窗播放功能成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initFloatWindowBackgroundShowSwitch() {
        // Shares the float window preferences file with the switch above but uses its own key.
        mFloatWindowBackgroundShowSwitch.setChecked(hostProxyInterface.getSdkInfoInterface().isFloatWindowShowWhenAppInBackground());
        mFloatWindowBackgroundShowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME).putBoolean("enabled_when_app_background", true);
                    toastInterface.showToast("开启应用外悬浮窗播放功能成功", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), FLOAT_WINDOW_SP_NAME).putBoolean("enabled_when_app_background", false);
                    toastInterface.showToast("关闭应用外悬浮窗播放功能成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initBackgroundPlaySwitch() {
        // Starting state comes from the host's SDK info; a toggle writes "enabled" in the
        // background play file.
        mBackgroundPlaySwitch.setChecked(hostProxyInterface.getSdkInfoInterface().isBackgroundPlay());
        mBackgroundPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.get(getApplicationContext(), BACKGROUND_PLAY_SP_NAME).putBoolean("enabled", true);
                    toastInterface.showToast("开启后台播放成功", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), BACKGROUND_PLAY_SP_NAME).putBoolean("enabled", false);
                    toastInterface.showToast("关闭后台播放成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initAccompanyVideoSwitch() {
        // Starting state comes from supportAccompanyWatch; a toggle writes "enabled" in the
        // accompany video file.
        mAccompanyVideoSwitch.setChecked(hostProxyInterface.getSdkInfoInterface().supportAccompanyWatch());
        mAccompanyVideoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SPUtil.get(getApplicationContext(), ACCOMPANY_VIDEO_SP_NAME).putBoolean("enabled", true);
                    toastInterface.showToast("开启陪看功能", Toast.LENGTH_SHORT);
                }else {
                    SPUtil.get(getApplicationContext(), ACCOMPANY_VIDEO_SP_NAME).putBoolean("enabled", false);
                    toastInterface.showToast("关闭陪看功能", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initFinishPlaySwitch() {
        // Starting state comes from isFloatWindowShowWhenRoomFinish; a toggle writes "enabled" in
        // its own file.
        mFinishPlaySwitch.setChecked(hostProxyInterface.getSdkInfoInterface().isFloatWindowShowWhenRoomFinish());
        mFinishPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.get(getApplicationContext(), FINISH_FLOATWINDOW_PLAY_SP_NAME).putBoolean("enabled", true);
                    toastInterface.showToast("关闭直播间继续小窗播放", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), FINISH_FLOATWINDOW_PLAY_SP_NAME).putBoolean("enabled", false);
                    toastInterface.showToast("关闭直播间不能继续小窗播放", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initExternalMiniCardClickSwitch() {
        // Inverted: checked means the mini card is not disabled, so checking writes disable =
        // false and unchecking writes true.
        mExternalMiniCardClickSwitch.setChecked(!hostProxyInterface.getSdkInfoInterface().disableExternalMiniCard());
        mExternalMiniCardClickSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.get(getApplicationContext(), EXTERNAL_MINICARD_CLICK_SP_NAME).putBoolean("disable", false);
                    toastInterface.showToast("外部用户资料卡可点", Toast.LENGTH_SHORT);
                } else {
                    SPUtil.get(getApplicationContext(), EXTERNAL_MINICARD_CLICK_SP_NAME).putBoolean("disable", true);
                    toastInterface.showToast("外部用户资料卡不可点", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
