/*
 * Shows the system prompt for a set of runtime permissions and keeps asking until they are granted
 * or the user quits. startForPermissions checks first and launches the activity only when
 * something is missing. onCreate requires the permission array in the intent, and each armed
 * onResume rechecks, then either requests the missing permissions or finishes. A denial opens a
 * non-cancelable dialog that either finishes with result 1 or sends the user to the app's settings
 * page, and the return from that page triggers the next recheck. The ready flag links these steps
 * across resumes.
 */
package com.lanvenex.remotedevicehelp.sdk.core.voice.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lanvenex.remotedevicehelp.R;

import java.util.Arrays;

/**
 * 权限检查类
 *
 */
public class PermissionsActivity extends Activity {

    private PermissionsChecker checker;
    /**
     * After a denial it is false, so the next onResume only sets it back to true and leaves the
     * dialog showing; a later resume, such as returning from settings, rechecks.
     */
    private boolean ready;//是否处于就绪状态,处理从权限设置页面返回的分支，保证页面不会莫名奇妙的立即关闭
    private static final String INTENT_KEY = "com.lanvenex.aiagent.permission.extra_permission";

    /**
     * Returns true at once when every permission is already granted. Otherwise it starts the
     * activity and returns false without waiting, so the outcome is not reported through this
     * call. NEW_TASK lets a non-Activity context start it.
     */
    public static boolean startForPermissions(Context activity, int requestCode, String... permissions) {
        PermissionsChecker checker = new PermissionsChecker(activity);
        boolean result = checker.hasMissing(permissions);
        Log.i("PermissionsActivity", "startActivityForResult result: " + result);
        if (result) {
            Intent intent = new Intent(activity, PermissionsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(INTENT_KEY, permissions);
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null == getIntent()) {
            Log.e("PermissionsActivity", "can't find intent,return");
            finish();
            return;
        }

        boolean isHasExtra = false;
        try {
            // Any exception while reading the extras is caught and treated as a missing extra,
            // which closes the page.
            isHasExtra = getIntent().hasExtra(INTENT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isHasExtra) {
            setContentView(R.layout.activity_permissions);
            ready = true;
        } else {
            Log.e("PermissionsActivity", "PermissionsActivity需要使用静态startActivityForResult方法启动!");
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Also reached on first display, because onCreate has already set ready to true.
        if (ready) {
            String[] permissions = getRequestedPermissions();
            if (checker == null) {
                checker = new PermissionsChecker(this);
            }
            if (checker.hasMissing(permissions)) {
                requestMissing(permissions);
            } else {
                finishWithGranted();
            }
        } else {
            ready = true;
        }

    }

    private String[] getRequestedPermissions() {
        // May return null; hasMissing then returns false and the page finishes as granted.
        return getIntent().getStringArrayExtra(INTENT_KEY);
    }

    private void requestMissing(String... permissions) {
        if (permissions == null) {
            return;
        }
        Log.i("PermissionsActivity", "requestPermissions: " + Arrays.toString(permissions));
        // Request code 0 must match the check in onRequestPermissionsResult; a result with any
        // other code is handled as a denial.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    private void finishWithGranted() {
        Log.i("PermissionsActivity", "allPermissionsGranted");
        setResult(0);
        finishDelayed();
    }

    /**
     * Finishes 320 ms later on the main thread instead of at once.
     */
    private void finishDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 320);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("PermissionsActivity", "onRequestPermissionsResult requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults) + " hasAllp: " + allGranted(grantResults));
        // A denial sets ready to false, so an onResume before the user leaves for settings does
        // not re-request over the dialog.
        if (requestCode == 0 && allGranted(grantResults)) {
            ready = true;
            finishWithGranted();
        } else {
            ready = false;
            showMissingDialog();
        }
    }

    /**
     * 含有全部的权限
     */
    private boolean allGranted(int[] grantResults) {
        // Only an explicit DENIED fails the check; an empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    private void showMissingDialog() {
        Log.i("PermissionsActivity", "showMissingPermissionDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("缺少权限无法正常运行，是否继续授予应用权限？");

        // 拒绝, 关闭当前页面
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(1);
                finishDelayed();
            }
        });

        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });

        // The back key cannot dismiss the dialog, so the user has to choose exit or continue.
        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page, where its permissions can be
        // switched on.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
