/*
 * Holds static hooks that the host app registers, so the comment bar can check login, open photo
 * select and preview pages, relay photo-selection listeners and build list view wrappers without
 * knowing their implementations. Each hook is set by init or a setter, which replaces any earlier
 * one. Each forwarding method reads its field once and does nothing, or returns false or null,
 * when no hook is set, so calls made before registration are dropped.
 */
package com.tencent.qqsports.commentbar;

import android.content.Context;

import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.config.IPSListener;
import com.tencent.qqsports.recycler.wrapper.ListViewBaseWrapper;

import java.util.ArrayList;

public class CommentBarSdkMgr {

    public static final String TAG = "CommentBarSdkMgr";

    public interface ICommentBarWrapperListener {
        ListViewBaseWrapper createCommonViewWrapper(Context context, int type);
    }

    public interface ICommentLoginListener {
        boolean isLogined();
        void startLogin(Context context, Runnable callback);
    }

    private static ICommentLoginListener sLoginListener;
    private static ICommentBarPSelectorListener sPhotoSelectorListener;
    private static ICommentBarWrapperListener mWrapperListener;

    public static void init(ICommentBarPSelectorListener psListener) {
        sPhotoSelectorListener = psListener;
    }

    public static void setLoginListener(ICommentLoginListener listener) {
        sLoginListener = listener;
    }

    public static void setWrapperListener(ICommentBarWrapperListener listener) {
        mWrapperListener = listener;
    }

    public static boolean isLogined() {
        // Copying the field into a local means the null check and the call use the same instance
        // even if a setter runs in between.
        ICommentLoginListener listener = sLoginListener;
        // With no login hook registered, the user counts as not logged in.
        return listener != null && listener.isLogined();
    }

    public static void startLogin(Context context, Runnable callback) {
        ICommentLoginListener listener = sLoginListener;
        // A null context also skips the login, and the callback is then never run.
        if (listener != null && context != null) {
            listener.startLogin(context, callback);
        }
    }

    public static void startPhotoSelectPage(Context context, int suport, ArrayList<MediaEntity> imgList,
                                            boolean notifyWeibo) {
        ICommentBarPSelectorListener listener = sPhotoSelectorListener;
        if (listener != null) {
            listener.startPhotoSelectPage(context, suport, imgList, notifyWeibo);
        }
    }

    public static void startPhotoPreviewPage(Context context, boolean notifyWeibo, boolean safeMode, String path,
                                             ArrayList<MediaEntity> imgList) {
        ICommentBarPSelectorListener listener = sPhotoSelectorListener;
        if (listener != null) {
            listener.startPhotoPreviewPage(context, notifyWeibo, safeMode, path, imgList);
        }
    }

    /**
     * Listeners added before init are not kept, so they will not be attached once a selector is
     * registered later.
     */
    static void addPSListener(IPSListener listener) {
        ICommentBarPSelectorListener selector = sPhotoSelectorListener;
        if (selector != null) {
            selector.addPSListener(listener);
        }
    }

    static void removePSListener(IPSListener lisner) {
        ICommentBarPSelectorListener selector = sPhotoSelectorListener;
        if (selector != null) {
            selector.removePSListener(lisner);
        }
    }

    public static ListViewBaseWrapper createCommonViewWrapper(Context context, int viewType) {
        ICommentBarWrapperListener listener = mWrapperListener;
        // Returns null when no wrapper hook is set, so callers must handle a missing wrapper.
        return listener != null ? listener.createCommonViewWrapper(context, viewType) : null;
    }
}
