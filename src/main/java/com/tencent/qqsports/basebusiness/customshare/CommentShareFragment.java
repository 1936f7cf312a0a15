/*
 * Draws one comment as a shareable card: avatar, name, VIP badge, article title, praise count,
 * comment text with faces, mentions and a leading quote icon, and a QR code for the share link.
 * The base fragment's overrides split the work. getInitData reads the CommentSharePojo from the
 * arguments, and updateRealContentView binds the views of the layout from
 * getRealContentInflateLayout. getViewCacheBitmap snapshots the content, places it inside an outer
 * frame layout, renders that into one long image and returns it through a callback.
 */
package com.tencent.qqsports.basebusiness.customshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.MentionedUserManager;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.vip.VipView;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.widgets.spans.TopImageSpan;

/**
 * Description: 评论分享定制界面
 */
public class CommentShareFragment extends ShareAsPictureBaseFragment {

    public static final String EXTRA_COMMENT_POJO = "extra_comment_pojo";
    private CommentSharePojo mCommentSharePojo;

    /**
     * Put before the comment so that its first character, index 0, can be covered by the quote
     * image span.
     */
    private static final String REPLACE_TXT = "_ ";

    private ImageView mQRCodeIV;
    private TextView mUserNameTV;
    private VipView mUserVipIcon;
    private RecyclingImageView mUserLogoIV;
    private TextView mArticalTitleTV;
    private TextView mCommentTV;
    private TextView mPraiseTV;


    public static CommentShareFragment newInstance(CommentSharePojo pojo) {
        CommentShareFragment fragment = new CommentShareFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_COMMENT_POJO, pojo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a ready-made bundle, which must hold the pojo under EXTRA_COMMENT_POJO, as the
     * activity builds it.
     */
    public static CommentShareFragment newInstance(Bundle args) {
        CommentShareFragment fragment = new CommentShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        mCommentSharePojo = (CommentSharePojo)getArguments().getSerializable(EXTRA_COMMENT_POJO);
        return mCommentSharePojo != null;
    }

    @Override
    public void updateRealContentView(View rootView) {
        mArticalTitleTV = (TextView) rootView.findViewById(R.id.article_title);
        mPraiseTV = (TextView) rootView.findViewById(R.id.praise_text);
        mUserLogoIV = (RecyclingImageView) rootView.findViewById(R.id.user_logo);
        mUserNameTV = (TextView) rootView.findViewById(R.id.user_name);
        mCommentTV = (TextView) rootView.findViewById(R.id.comment_text);
        mQRCodeIV = (ImageView) rootView.findViewById(R.id.qr_code_view);
        mUserVipIcon = (VipView) rootView.findViewById(R.id.user_vip_icon);
        updateUserInfoUI();
        updateShareInfo();
    }

    @Override
    public int getRealContentInflateLayout() {
        return R.layout.fragment_comment_share_content_layout;
    }

    @Override
    public int getRootViewBgRes() {
        return R.color.comment_share_bg_color;
    }

    @Override
    public void quit() {
        quitActivity();
    }

    private void updateUserInfoUI() {
        if (mCommentSharePojo != null) {
            ImageFetcher.loadImage(mUserLogoIV, mCommentSharePojo.getUserAvatar());
            boolean isVip = mCommentSharePojo.isVip();
            // VIP users' names are drawn in gold1, all others in black2. A null or empty name is
            // replaced by a fixed placeholder.
            mUserNameTV.setTextColor(CApplication.getColorFromRes(isVip ? R.color.gold1 : R.color.black2));
            String userName = !TextUtils.isEmpty(mCommentSharePojo.getUserName()) ? mCommentSharePojo.getUserName() : "匿名网友";
            mUserNameTV.setText(userName);
            String userVipType = mCommentSharePojo.getUserVipType();
            // The badge shows only when the type converts to an int above 0 and fillData accepts
            // it. For example, "2" with fillData true shows it, while "0", or anything optInt maps
            // to 0, hides it.
            if(CommonUtil.optInt(userVipType, 0) > 0 && mUserVipIcon.fillData(userVipType)) {
                mUserVipIcon.setVisibility(View.VISIBLE);
            } else {
                mUserVipIcon.setVisibility(View.GONE);
            }
        }
    }

    private void updateShareInfo() {
        if (mCommentSharePojo != null) {
            if (!TextUtils.isEmpty(mCommentSharePojo.getArtTitle())) {
                mArticalTitleTV.setVisibility(View.VISIBLE);
                mArticalTitleTV.setText(mCommentSharePojo.getArtTitle());
            } else {
                mArticalTitleTV.setVisibility(View.GONE);
            }

            // Empty or "0" after tenTh2wan formatting hides the praise text with INVISIBLE, which
            // keeps its layout space.
            String praiseNum = CommonUtil.tenTh2wan(mCommentSharePojo.getPraiseNum());
            if(TextUtils.isEmpty(praiseNum) || "0".equalsIgnoreCase(praiseNum)) {
                mPraiseTV.setVisibility(View.INVISIBLE);
            }else {
                mPraiseTV.setVisibility(View.VISIBLE);
                mPraiseTV.setText(String.format(getContext().getString(R.string.comment_share_praise_str), praiseNum));
            }

            // Faces are converted at 18dp, then mentions are converted in the face-converted text.
            SpannableStringBuilder commentStringBuilder = FaceManager.getInstance().convertToSpannableStr(REPLACE_TXT + mCommentSharePojo.getComment(), SystemUtil.dpToPx(18));
            // The quote span set next covers index 0, so it relies on the REPLACE_TXT prefix still
            // being at the start after both conversions.
            commentStringBuilder = MentionedUserManager.convertToSpannableStr(commentStringBuilder, mCommentTV, null, null, true);
            //添加引号的图标
            commentStringBuilder.setSpan(new TopImageSpan(getContext(), R.drawable.comment_share_title_quot), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mCommentTV.setText(commentStringBuilder);
            // The QR code has width comment_share_qr_width and encodes the qrInfoUrl set by the
            // activity after the share info loads.
            setQRImage(mQRCodeIV, getContext().getResources().getDimensionPixelOffset(R.dimen.comment_share_qr_width), mCommentSharePojo.getQrInfoUrl());
        }
    }

    @Override
    protected void getViewCacheBitmap(ShareAsPictureBaseFragment.IGetBitmapResult getBitmapResult) {
        // Stays null when the capture returns null, throws an exception or runs out of memory, and
        // the callback still receives that null.
        Bitmap bitmap = null;
        try {
            Bitmap tmpBitmap = BitmapUtil.captureViewGroupBitmap((ViewGroup) mCustomContentView.findViewById(R.id.content_view), CApplication.getColorFromRes(R.color.comment_share_bg_color));
            if (tmpBitmap != null) {
                // Inflated without a parent; the captured image is placed in its share_pic view
                // before the whole view is rendered.
                View shareOutRoot = LayoutInflater.from(getActivity()).inflate(R.layout.comment_share_out_pic_layout, null);
                ImageView BitmapImgV = (ImageView)shareOutRoot.findViewById(R.id.share_pic);
                BitmapImgV.setImageBitmap(tmpBitmap);
                // 截取放到背景里的完整view生成长分享图
                bitmap = BitmapUtil.createCuteCustomViewBitmap(shareOutRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        // Called synchronously and at most once, with either the final picture or null.
        if (getBitmapResult != null) {
            getBitmapResult.onGetBitmapResult(bitmap);
        }
    }

    @Override
    public String getDownloadSharePicName() {
        // The same comment always gives the same name. For example, "hi" gives the md5 of
        // "qqsports_share_hi" followed by ".jpeg".
        return CommonUtil.md5String("qqsports_share_" + mCommentSharePojo.getComment())  + ".jpeg";
    }


    @Override
    protected int getShareSceneType() {
        return 15;
    }
}
