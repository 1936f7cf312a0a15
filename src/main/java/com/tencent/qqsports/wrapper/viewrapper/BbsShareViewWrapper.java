/*
 * Renders a forum topic row that carries a shared-link card under the inherited content. The card
 * shows the share's picture, its content text and a video marker, and taps on the card are
 * reported to the wrapper listener.
 */
package com.tencent.qqsports.wrapper.viewrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqsports.servicepojo.bbs.BbsShareInfoPO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;
import com.tencent.qqsports.widgets.SimpleImgTxtLinkView;
import com.tencent.qqsports.wrapper.R;

/**
 * 分享链接帖子
 */
public class BbsShareViewWrapper extends BbsNoneImgViewWrapper{
    private SimpleImgTxtLinkView mShareView;
    public BbsShareViewWrapper(Context context) {
        super(context);
    }

    @Override
    protected void inflateViews(View convertView) {
        super.inflateViews(convertView);
        mShareView = (SimpleImgTxtLinkView) convertView.findViewById(R.id.share_view);
        // Card taps go to this wrapper's onClick, which tells them apart from the other inherited
        // clicks.
        mShareView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bbs_share_layout;
    }

    @Override
    protected void fillData(BbsTopicPO dataInfo) {
        super.fillData(dataInfo);
        // 分享列表
        if(dataInfo != null && dataInfo.getShareInfo() != null){
            // 分享
            BbsShareInfoPO shareInfo = dataInfo.getShareInfo();
            // A null or empty content string is passed as "" so the card always gets a non-null
            // text.
            mShareView.fillView(shareInfo.getPic(), !TextUtils.isEmpty(shareInfo.getContent()) ? shareInfo.getContent() : "", shareInfo.hasVideo());
        }
    }

    @Override
    public void onClick(View v) {
        // Only a card tap with a bound topic reports action 1004; if the listener is null, that
        // tap does nothing. All other clicks go to the superclass.
        if (v != null && v.getId() == R.id.share_view && mBbsTopicPO != null) {
            if(mWrapperListener != null)
                mWrapperListener.onWrapperAction(this,v, 1004, getChildPos(), mBbsTopicPO);
        } else {
            super.onClick(v);
        }
    }
}
