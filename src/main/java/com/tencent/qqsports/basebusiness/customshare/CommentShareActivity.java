/*
 * Hosts the screen that shares a comment as a picture. Each startActivity overload converts its
 * comment source into a CommentSharePojo and puts it in the extras together with the share
 * content. onCreate rewrites the share content's type fields, shows a loading fragment and asks
 * ShareModuleMgr for share info. On success the pojo gets the share title and QR link, and a
 * CommentShareFragment is added. On failure an error view is shown whose callback repeats the same
 * request.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.LoadingFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.share.IShareInfoReqCallback;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicReplyListPO;
import com.tencent.qqsports.servicepojo.news.CommentItem;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

/**
 * Description: 评论分享定制界面
 */
public class CommentShareActivity extends BaseActivity {

    private static final String TAG = CommentShareActivity.class.getSimpleName();

    private static final String EXTRA_SHARE_CONTENT = "extra_share_content";
    private static final String FRAGMENT_TAG = "fragment_tag";

    private static final String LOADING_FRAGMENT_TAG = "loading_fragment_tag";

    private ShareContentPO mShareContentPO;

    /**
     * Returns silently, with no activity started, if any argument is null. Both overloads differ
     * only in how the CommentSharePojo is built.
     */
    public static void startActivity(Context context, BbsTopicReplyListPO replyListPO, ShareContentPO shareContentPO) {
        if(context == null || replyListPO == null || shareContentPO == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, CommentShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommentShareFragment.EXTRA_COMMENT_POJO, CommentShareUtils.buildFromTopicReply(replyListPO));
        bundle.putSerializable(EXTRA_SHARE_CONTENT, shareContentPO);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public static void startActivity(Context context, CommentItem commentItem, ShareContentPO shareContentPO) {
        if(context == null || commentItem == null || shareContentPO == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, CommentShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommentShareFragment.EXTRA_COMMENT_POJO, CommentShareUtils.buildFromCommentItem(commentItem));
        bundle.putSerializable(EXTRA_SHARE_CONTENT, shareContentPO);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_container_activity_layout);
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // Without extras, only the empty container layout is shown and no request is made.
        if(bundle != null) {
            mShareContentPO = (ShareContentPO)bundle.getSerializable(EXTRA_SHARE_CONTENT);
            if(mShareContentPO != null) {
                //不管进来前ContentType的值是什么都置为15，原ContentType作为场景类型
                int sceneType = mShareContentPO.getContentType();
                mShareContentPO.setContentType(15);
                mShareContentPO.setSceneType(sceneType);
                mShareContentPO.setShareType(8);
            }
            // The pojo may be null. The success handler still adds a fragment with it, and that
            // fragment's getInitData then returns false.
            CommentSharePojo pojo = (CommentSharePojo)bundle.getSerializable(CommentShareFragment.EXTRA_COMMENT_POJO);

            // The same runnable is passed to the loading view as its view callback and is also run
            // at once to start the first request.
            Runnable runnable = () -> loadingShareInfo(pojo);
            LoadingFragment.showLoadingView(getSupportFragmentManager(), R.id.container_root, LOADING_FRAGMENT_TAG, v -> runnable.run());
            runnable.run();
        }
    }

    private void loadingShareInfo(CommentSharePojo pojo) {
        ShareModuleMgr.getShareInfo(mShareContentPO, new IShareInfoReqCallback() {
            @Override
            public void onSuccess(String title, String summary, String targetUrl, String imageUrl, boolean isShareDlDialog) {
                Loger.d(TAG, "getShareInfo title : " + title + ",summary : " + summary + ",url : " + targetUrl + ",img : " + imageUrl);
                if(null != pojo) {
                    // The title comes from CommentShareUtils.getShareTitle, using the rewritten
                    // share content and the server title, and the QR code later encodes targetUrl.
                    pojo.setArtTitle(CommentShareUtils.getShareTitle(CommentShareActivity.this, mShareContentPO, title));
                    pojo.setQrInfoUrl(targetUrl);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(CommentShareFragment.EXTRA_COMMENT_POJO, pojo);
                CommentShareFragment fragment = CommentShareFragment.newInstance(bundle);
                // Goes into container_root, the same container that holds the loading fragment.
                FragmentHelper.addLargeBottom2Top(getSupportFragmentManager(), R.id.container_root, fragment, FRAGMENT_TAG);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                Loger.e(TAG, "onFail retCode: " + retCode + ",retMsg : " + retMsg);
                // The error view's callback calls retryLoadingShare, which repeats the whole
                // request with the same pojo, so a later success sets its fields again.
                LoadingFragment.showErrorView(getSupportFragmentManager(), R.id.container_root, LOADING_FRAGMENT_TAG, view -> retryLoadingShare(pojo, view));
            }

            private void retryLoadingShare(CommentSharePojo pojo, View view) {
                loadingShareInfo(pojo);
            }
        });

    }

    @Override
    public boolean shouldEnableImmersive() {
        return true;
    }
}
