/*
 * Collects, through chained with-calls, the share content, an optional direct target, the result
 * handler, extra buttons and listeners; show then either sends straight to the direct target or
 * lists the targets from getShareList in an AlertDialog. Picking a target runs shareTo, which lets
 * the click listener swap the content, checks that the target's app is installed and starts an
 * ACTION_SEND intent for a result under REQUEST_CODE_SHARE. ShareModuleService keeps the current
 * builder and calls onShareResult when that result or a success or failure report arrives;
 * isShowing and dismiss act only on the dialog.
 */
package com.tencent.qqsports.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.common.files.FileProviderUtils;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.modules.interfaces.share.IShareDialogBuilder;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.share.ShareConstants;
import com.tencent.qqsports.modules.interfaces.share.ShareIconClickListener;
import com.tencent.qqsports.modules.interfaces.share.ShareIconExpListener;
import com.tencent.qqsports.servicepojo.share.Share;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The share list: a dialog of the share targets and the caller's extra buttons, or a direct share
 * to one target.
 */
public class ShareDialogBuilder implements IShareDialogBuilder {
    /**
     * Matched in ShareModuleService.onShareToQQActivityResult to tell this builder's send apart
     * from other activity results.
     */
    static final int REQUEST_CODE_SHARE = 0x5A4E;

    private final ShareModuleService mService;
    private final Activity mActivity;
    private ShareContentPO mShareContent;
    /**
     * NOTHING means show the dialog; any other value makes show skip it and share at once.
     */
    private int mDirectTarget = ShareConstants.NOTHING;
    private IShareResultHandler mResultHandler;
    private ShareBtnConfig mExtraBtnConfig;
    private ShareIconClickListener mClickListener;
    private ShareIconExpListener mExpListener;
    private AlertDialog mDialog;

    ShareDialogBuilder(ShareModuleService service, Activity activity, ShareContentPO shareContent) {
        mService = service;
        mActivity = activity;
        mShareContent = shareContent;
    }

    @Override
    public IShareDialogBuilder directlyTo(int target) {
        mDirectTarget = target;
        return this;
    }

    @Override
    public IShareDialogBuilder withResultHandler(IShareResultHandler handler) {
        mResultHandler = handler;
        return this;
    }

    @Override
    public IShareDialogBuilder withExtraBtn(ShareBtnConfig shareBtnConfig) {
        mExtraBtnConfig = shareBtnConfig;
        return this;
    }

    @Override
    public IShareDialogBuilder withBtnClick(ShareIconClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Override
    public IShareDialogBuilder withBtnExp(ShareIconExpListener expListener) {
        mExpListener = expListener;
        return this;
    }

    @Override
    public void show() {
        // A missing or finishing activity cannot host the dialog or start the intent, so nothing
        // happens and no result is reported.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDirectTarget != ShareConstants.NOTHING) {
            shareTo(mDirectTarget);
            return;
        }
        final List<Share> shares = getShareList();
        // names runs parallel to shares, so the index the dialog passes back picks the share whose
        // id goes to shareTo.
        String[] names = new String[shares.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shares.get(i).getShareName();
            if (mExpListener != null) {
                // Each listed target is reported as exposed once per show, with a fresh Properties
                // each time.
                mExpListener.onShareIconExp(shares.get(i).getId(), mShareContent, new Properties());
            }
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setItems(names, (dialog, which) -> shareTo(shares.get(which).getId()))
                .create();
        mDialog.show();
    }

    /**
     * The caller's lists when it gives them, else the default share targets, with its extra
     * buttons before and after.
     */
    List<Share> getShareList() {
        List<Integer> ids = new ArrayList<>();
        ShareBtnConfig config = mExtraBtnConfig;
        if (config != null && config.getExtraStartList() != null) {
            ids.addAll(config.getExtraStartList());
        }
        // A caller config whose own lists are empty still adds its start and end buttons, but the
        // middle comes from the default list, built with whether the SHARE_TO_WXWORK app is
        // missing.
        if (config == null || config.isEmpty()) {
            config = ShareConstants.getBbsBtnInShareList(!mService.isInstall(ShareConstants.SHARE_TO_WXWORK), true, null);
        }
        if (!config.isTopListEmpty()) {
            ids.addAll(config.topList);
        }
        if (!config.isBottomListEmpty()) {
            ids.addAll(config.bottomList);
        }
        if (mExtraBtnConfig != null && mExtraBtnConfig.getExtraEndList() != null) {
            ids.addAll(mExtraBtnConfig.getExtraEndList());
        }
        List<Share> shares = new ArrayList<>(ids.size());
        // Ids for which ShareConstants.newInstance gives null are dropped; duplicate ids stay.
        for (int id : ids) {
            Share share = ShareConstants.newInstance(id);
            if (share != null) {
                shares.add(share);
            }
        }
        return shares;
    }

    private void shareTo(int target) {
        if (mClickListener != null) {
            // A null return keeps the current content; a non-null one replaces it for this share
            // and later ones.
            ShareContentPO content = mClickListener.onShareIconClick(target, mShareContent, new Properties());
            if (content != null) {
                mShareContent = content;
            }
        }
        String packageName = ShareModuleService.getTargetPackage(target);
        // Targets without an app package end here, with no intent and no result callback.
        if (packageName == null) {
            return;
        }
        if (mShareContent != null) {
            // The share type is stamped before the install check, so the content carries the
            // target even when the share fails.
            mShareContent.setShareType(target);
        }
        if (!mService.isInstall(target)) {
            Share share = ShareConstants.newInstance(target);
            TipsToast.getInstance().showTipsText("未安装" + (share != null ? share.getShareName() : ""));
            onShareResult(false);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        if (mShareContent != null) {
            String title = mShareContent.getTitle();
            String url = mShareContent.getContentUrl();
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // With title T and link U the text is "T U"; an empty link sends only T and an empty
            // title only U.
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : (TextUtils.isEmpty(title) ? url : title + " " + url));
            // a picture (a comment's card, a page's image) or a file goes to the app as its file
            String file = shareFile(mShareContent);
            if (file != null) {
                String type = mShareContent.getBitmap() != null ? "image/jpeg" : URLConnection.guessContentTypeFromName(file);
                intent.setType(type != null ? type : "*/*");
                // The file path becomes a content URI for the target package, and the
                // read-permission flag lets that app open it.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(FileProviderUtils.convertFileUri(mActivity, packageName, file)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE_SHARE);
    }

    /** The content's picture, written to the cache as a JPEG, or else its file; null when it has neither. */
    private String shareFile(ShareContentPO content) {
        if (content.getBitmap() != null) {
            // Every picture goes to the same cache path, so each share overwrites the last one; a
            // failed save gives null and the share goes out as text only.
            String path = new File(mActivity.getCacheDir(), "share/share_picture.jpg").getPath();
            return BitmapUtil.saveBitmapJpg(content.getBitmap(), path, 90) ? path : null;
        }
        String path = content.getFilePath();
        // The path must name an existing regular file, else null.
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? path : null;
    }

    void onShareResult(boolean success) {
        if (mResultHandler != null) {
            // The third argument is always null here.
            mResultHandler.onShareResult(success, mShareContent, null);
        }
    }

    ShareContentPO getShareContent() {
        return mShareContent;
    }

    boolean isShowing() {
        // A direct share never creates the dialog, so it reads as not showing.
        return mDialog != null && mDialog.isShowing();
    }

    void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}
