/*
 * Binds one gift message row in the floating recording window: the sender nickname, a gift line
 * built from a string resource, the gift icon and the gift count. The nickname and the gift name
 * are shortened before display, and the icon loads through the live engine's image loader when it
 * is available.
 */
package com.tencent.ilive.pages.room.floatwin.msg.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.anchor.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;

/**
 * 录屏（悬浮窗）礼物消息
 */
public class AnchorRecordGiftMsgViewHolder extends RecyclerView.ViewHolder {

    private TextView mUserNickNameTv;
    private TextView mGiftContentTv;
    private ImageView mGiftIv;
    private TextView mGiftNumTv;
    private static final int DEFAULT_TRUNCATE_LEN = 4;
    /**
     * Null when there is no live engine at construction, and gift icons are then never loaded by
     * this holder.
     */
    private ImageLoaderInterface imageLoaderInterface;


    public AnchorRecordGiftMsgViewHolder(View itemView) {
        super(itemView);
        mUserNickNameTv = itemView.findViewById(R.id.aud_gift_nick_name_tv);
        mGiftContentTv = itemView.findViewById(R.id.aud_gift_content_tv);
        mGiftIv = itemView.findViewById(R.id.aud_gift_iv);
        mGiftNumTv = itemView.findViewById(R.id.aud_gift_num_tv);
        if (BizEngineMgr.getInstance().getLiveEngine() != null) {
            imageLoaderInterface = BizEngineMgr.getInstance().getLiveEngine().getService(ImageLoaderInterface.class);
        }
    }

    public void setGiftNickNameColor(int color) {
        mUserNickNameTv.setTextColor(color);
    }

    public void setGiftMsg(String sendNickName, String giftName, String giftIconUrl, int giftNum) {
        mUserNickNameTv.setText(getTruncateText(sendNickName));
        // The shortened gift name is placed into the format resource instead of being shown
        // directly.
        String content = mUserNickNameTv.getResources().getString(R.string.anchor_record_floating_gift_send_tips, getTruncateText(giftName));
        mGiftContentTv.setText(content);
        if (imageLoaderInterface != null) {
            imageLoaderInterface.displayImage(giftIconUrl, mGiftIv);
        }
        // The count is formatted through a resource, so its wording comes from the resource and
        // not from the code.
        String giftNumStr = mGiftNumTv.getResources().getString(R.string.anchor_record_floating_gift_send_num, giftNum);
        mGiftNumTv.setText(giftNumStr);
    }


    private String getTruncateText(String text) {
        String truncateText = text;
        // A string of four or more characters keeps its first four and gets "...": "Alice" becomes
        // "Alic...", and "Anna" becomes "Anna...". Shorter strings and null are returned
        // unchanged.
        if (text != null && text.length() >= DEFAULT_TRUNCATE_LEN) {
            truncateText = text.substring(0, DEFAULT_TRUNCATE_LEN) + "...";
        }
        return truncateText;
    }

}
