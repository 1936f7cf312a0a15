/*
 * A bottom-sheet dialog fragment offering take-photo, choose-photo and cancel buttons; each button
 * dismisses the dialog and then calls the matching OnSelectPhotoListener method. Each time it
 * starts, it runs a chain of runtime permission requests, camera first and then storage. The
 * request state passed to checkPermissions marks which steps are already done. Results arrive in
 * onRequestPermissionsResult, whose handlers either advance the chain or open a tip dialog leading
 * to the app settings screen. The show and dismiss overrides log exceptions instead of letting
 * them propagate.
 */
package com.tencent.ilive.covercomponent.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.AppInfoUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.covercomponent.R;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;

public class SelectPhotoDialog extends DialogFragment {
    private static final String TAG = "SelectPhotoDialog";
    /**
     * Optional; when unset, exceptions caught in show and dismiss are dropped without any log.
     */
    LogInterface mLogInterface;
    private OnSelectPhotoListener onSelectPhotoListener;
    private static final int PERMISSION_REQ_CODE = 1000;
    /**
     * Progress through the permission chain: a state of CAMERA or higher skips the camera request,
     * and a state of STORAGE or higher also skips the storage request.
     */
    private static final int REQUEST_STATE_ZERO = 0;
    private static final int REQUEST_STATE_CAMERA = 1;
    private static final int REQUEST_STATE_STORAGE = 2;
    /**
     * Non-null while its tip dialog exists, which stops a second one from being created and holds
     * back new requests; each of its buttons clears the field so a later denial can show it again.
     */
    private CustomizedDialog storageTipDialog;
    private CustomizedDialog cameraTipDialog;

    public void setOnSelectPhotoListener(OnSelectPhotoListener onSelectPhotoListener) {
        this.onSelectPhotoListener = onSelectPhotoListener;
    }

    public void setLogInterface(LogInterface mLogInterface) {
        this.mLogInterface = mLogInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_photo, container, false);
        // Each button dismisses first and then notifies the listener, if one is set.
        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSelectPhotoListener != null) {
                    onSelectPhotoListener.takePhoto();
                }
            }
        });
        view.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSelectPhotoListener != null) {
                    onSelectPhotoListener.selectPhoto();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onSelectPhotoListener != null) {
                    onSelectPhotoListener.cancel();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (getActivity() != null && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // No dimming behind the sheet; in portrait it spans the full width, otherwise its
                // width is taken from UIUtil.getScreenHeight.
                layoutParams.dimAmount = 0f;
                if (UIUtil.isScreenPortrait(getActivity())) {//竖屏
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.width = UIUtil.getScreenHeight(getActivity());
                }
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
            // Runs on every onStart while attached to an activity, so permissions are rechecked
            // whenever the dialog starts again.
            checkPermissions(REQUEST_STATE_ZERO);
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Any exception from showing, for example after the fragment manager has saved its
            // state, is logged and swallowed, and the caller gets no signal.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "show e " + e);
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "show e " + e);
            }
            // On failure the caller receives 0 instead of a back-stack id.
            return 0;
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismiss failures are logged and dropped, so the button handlers still go on to
            // notify the listener.
            super.dismiss();
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "dismiss e " + e);
            }
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            if (mLogInterface != null) {
                mLogInterface.e(TAG, "dismissAllowingStateLoss e " + e);
            }
        }
    }


    /*****************************************    权限检测    start     ***********************************************************/

    public boolean checkPermissions(int requestState) {
        // Returns true when a request was just made or a tip dialog is showing. The ||
        // short-circuits, so storage is considered only when the camera step has nothing pending.
        // From state 0, a missing camera permission requests the camera alone; the camera result
        // then calls state 1, which moves on to storage; state 2 skips both steps and returns
        // false.
        return (requestCameraPermission(requestState) || requestStoragePermission(requestState));
    }

    protected boolean requestStoragePermission(int requestState) {
        Log.i(TAG, "checkStoragePermission");
        // Skipped once the chain has passed the storage step.
        if (REQUEST_STATE_STORAGE <= requestState) {
            return false;
        }
        // While the storage tip is up, report pending without issuing another request.
        if (storageTipDialog != null && storageTipDialog.isVisible()) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Only WRITE is checked, but READ is requested alongside it; the result handler acts
            // on the WRITE entry alone.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQ_CODE);
            return true;
        }
        return false;
    }

    protected boolean requestCameraPermission(int requestState) {
        Log.i(TAG, "checkCameraPermission");
        // Skipped for any state from CAMERA upward, which is how the chain moves on to storage.
        if (REQUEST_STATE_CAMERA <= requestState) {
            return false;
        }
        if (cameraTipDialog != null && cameraTipDialog.isVisible()) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQ_CODE);
            return true;
        }
        return false;
    }

    protected void handleRequestCamera(int[] grantResults, int i) {
        // Read before the result is checked; after a denial, false means Android will not prompt
        // again, so only the settings screen can grant the permission.
        boolean showCameraTips = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA);
        // Guards against a results array shorter than the permission list.
        if (grantResults.length <= i) {
            return;
        }
        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !showCameraTips) {
            showCameraPermissionDenyDialog();
        } else {
            // A grant, or a denial that Android may still ask about, closes any camera tip and
            // advances to storage, so an ordinary camera denial does not block the storage
            // request.
            if (cameraTipDialog != null) {
                cameraTipDialog.dismiss();
            }
            checkPermissions(REQUEST_STATE_CAMERA);
        }
    }

    private void handleRequestWriteStorage(int[] grantResults, int i) {
        boolean showStorageTips = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (grantResults.length <= i) {
            return;
        }
        if (grantResults[i] == PackageManager.PERMISSION_DENIED && !showStorageTips) {
            showStoragePermissionDenyDialog();
        } else {
            if (storageTipDialog != null) {
                storageTipDialog.dismiss();
            }
            // State 2 makes checkPermissions request nothing more, which ends the chain.
            checkPermissions(REQUEST_STATE_STORAGE);
        }
    }

    private void showStoragePermissionDenyDialog() {
        // Built at most once while the field is set, and only when attached to an activity; it is
        // shown through the activity's fragment manager rather than this fragment's.
        if (storageTipDialog == null && getActivity() != null) {
            storageTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "开播需要存储权限",
                    "取消", "去设置",
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                            DataReportInterface report = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                            dialog.dismiss();
                            storageTipDialog = null;
                        }
                    },
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                            dialog.dismiss();
                            // Opens the app's system settings, where the user can grant storage by
                            // hand.
                            AppInfoUtil.jumpAppSettings(getContext());
                            storageTipDialog = null;
                            DataReportInterface report = BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
                        }
                    }, false);
            storageTipDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    private void showCameraPermissionDenyDialog() {
        // Same pattern as the storage tip: one instance at a time, with either button clearing the
        // field.
        if (cameraTipDialog == null && getActivity() != null) {
            cameraTipDialog = DialogUtil.createDialog(getContext(), "",
                    AppInfoUtil.getAppName(getActivity()) + "需要有摄像头权限才可以获取你的图像",
                    "取消", "去设置",
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                            dialog.dismiss();
                            cameraTipDialog = null;
                        }
                    },
                    new CustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CustomizedDialog.DialogBtn dialogBtn) {
                            dialog.dismiss();
                            AppInfoUtil.jumpAppSettings(getContext());
                            cameraTipDialog = null;
                        }
                    }, false);

            cameraTipDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this fragment's own request code are handled.
        if(requestCode != PERMISSION_REQ_CODE) {
            return;
        }
        // A request that was interrupted delivers empty arrays and is ignored.
        if(permissions.length > 0 && grantResults.length > 0) {
            for(int i = 0, permissionsLength = permissions.length; i < permissionsLength; i++) {
                String permission = permissions[i];
                // Entries are matched by name; READ_EXTERNAL_STORAGE and any other permission pass
                // through without handling.
                if(Manifest.permission.CAMERA.equals(permission)) {
                    handleRequestCamera(grantResults, i);
                } else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    handleRequestWriteStorage(grantResults, i);
                }
            }
        }
    }

    /***************************************    权限检测    end    *****************************************************************/

    public interface OnSelectPhotoListener {
        /**
         * One callback per button, each invoked after dismiss has been requested.
         */
        void takePhoto();

        void selectPhoto();

        void cancel();
    }

}
