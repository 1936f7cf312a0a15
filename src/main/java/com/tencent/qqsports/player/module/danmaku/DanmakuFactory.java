/*
 * Builds right-to-left danmaku items from server comments, from text the local user just sent, and
 * from prop-gift messages, and keeps a bounded pool of reset items for reuse. Each builder first
 * takes an item from the pool or makes a new R2LDanmaku that shares the factory's config and timer
 * and gets its own copy of the duration. It then sets the text, priorities, allowed delay, border
 * style, optional side images and horizontal padding. Text is clipped to fifty characters and its
 * face codes are converted into icons sized to the configured text size. After the config changes,
 * reloadConfig pushes the new duration factor to the shared duration and to every pooled item.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.module.danmaku.pojo.DMComment;
import com.tencent.qqsports.video.R;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DanmakuFactory {
    private static final String TAG = "DanmakuFactory";

    /**
     * Upper bound on pooled items; once the queue holds this many, further recycled items are not
     * kept.
     */
    private static final int MAX_RECYCLING_SIZE = 50;
    private static final int MAX_DANMU_CONTENT_LEN = 50;    // 弹幕内容的最大长度，最多显示50个字

    private final Config mR2lConfig;
    private final Duration mR2LDuration;
    private final DanmakuTimer mTimer;

    /**
     * Pool of reset items waiting for reuse; createDanmaku() polls it and recycle adds to it.
     */
    private final BlockingQueue<AbsDanmaku> mR2LRecyclingQueue;

    DanmakuFactory(Config config, DanmakuTimer timer) {
        mTimer = timer;
        mR2lConfig = config;
        // Template duration; each new item gets its own copy through newInstance(), so a config
        // reload must update both this template and the pooled items.
        mR2LDuration = new Duration(mR2lConfig.getFactorDuration());
        mR2LRecyclingQueue = new LinkedBlockingQueue<AbsDanmaku>();
    }

    public void reloadConfig() {
        if (mR2LDuration != null) {
            mR2LDuration.updateDuration(mR2lConfig.getFactorDuration());
        }
        // Items already handed out are not in the queue, so only pooled items and future copies
        // receive the new factor here.
        CollectionUtils.accept(mR2LRecyclingQueue, (AbsDanmaku danmaku) -> {
            if (danmaku != null) {
                danmaku.updateDuration(mR2lConfig.getFactorDuration());
            }
        });
    }

    private AbsDanmaku createDanmaku() {
        // poll returns null on an empty queue instead of blocking, and that null triggers building
        // a fresh item.
        AbsDanmaku danmaku = mR2LRecyclingQueue.poll();
        if (danmaku == null) {
            danmaku = new R2LDanmaku(mR2lConfig, mR2LDuration.newInstance(), mTimer);
        }
        return danmaku;
    }

    public void recycle(List<AbsDanmaku> danmakus) {
        if (danmakus == null) return;
        for (AbsDanmaku danmaku : danmakus) {
            recycle(danmaku);
        }
    }

    public boolean recycle(AbsDanmaku danmaku) {
        // The item is reset even when the pool is full and the item is dropped; the return value
        // tells the caller whether it was kept. Example: with 50 items queued, 50 is not below 50,
        // so false is returned.
        danmaku.reset();
        boolean handled = false;
        if (MAX_RECYCLING_SIZE > mR2LRecyclingQueue.size()) {
            mR2LRecyclingQueue.add(danmaku);
            handled = true;
        }
        return handled;
    }

    public void clear() {
        mR2LRecyclingQueue.clear();
    }

    /**
     * Builds the item for text the local user just sent, with top major priority 3 and the long
     * delay allowance. It shows the logged-in user's avatar on the left only when that URL is
     * valid.
     */
    AbsDanmaku fakeMySelfDanmaku(String danmu) {
        boolean hasLeftImage = false;
        final AbsDanmaku dm = createDanmaku();
        CharSequence danmakuCtx = clipDanmakuContent(danmu);
        dm.setText(danmakuCtx);
        setSelfDMBorderAttr(dm);
        dm.setMajorPriority((byte)3);
        dm.setAllowDelayTime(mR2lConfig.getlDelayTime());
        if (URLConstants.isURLValid(LoginModuleMgr.getUserLogo())) {
            setLeftImage(dm, LoginModuleMgr.getUserLogo());
            hasLeftImage = true;
        }
        setDanmakuPaddingHorizontal(dm, hasLeftImage, false);
        return dm;
    }

    AbsDanmaku fakeMyPropSelfDanmaku(PropMsgPO propMsgPO) {
        boolean hasLeftImage = false;
        boolean hasRightImage = false;
        final AbsDanmaku dm = createDanmaku();
        dm.setExternalData(propMsgPO);
        String nickName = propMsgPO.getUserNick();
        // The nickname is followed by a gift phrase, and the count appears only when more than one
        // prop was given; e.g. a total of 3 yields "赠送3个" plus the prop name.
        CharSequence danmakuCtx = generatePropDanmakuContent(nickName,
                propMsgPO.getTotalNum() > 1 ? String.format("赠送%d个%s", propMsgPO.getTotalNum(), propMsgPO.getPropName()) : String.format("赠送%s", propMsgPO.getPropName()));
        dm.setText(danmakuCtx);
        setPropDMBorderAttr(dm);
        dm.setMajorPriority((byte)3);
        dm.setAllowDelayTime(mR2lConfig.getlDelayTime());
        if (URLConstants.isURLValid(propMsgPO.getUserIcon())) {
            setLeftImage(dm, propMsgPO.getUserIcon());
            hasLeftImage = true;
        }
        // The prop's icon goes on the right; padding is zeroed later only on a side that received
        // an image.
        if (URLConstants.isURLValid(propMsgPO.getPropIcon())) {
            setRightImage(dm, propMsgPO.getPropIcon());
            hasRightImage = true;
        }
        setDanmakuPaddingHorizontal(dm, hasLeftImage, hasRightImage);
        return dm;
    }

    AbsDanmaku createDanmaku(final DMComment comment) {
        boolean hasLeftImage = false;
        boolean hasRightImage = false;
        final AbsDanmaku dm = createDanmaku();
        dm.setExternalData(comment);
        dm.setDanmakuId(comment.getDdwCommentId());
        if (comment.isFirstDw()) {
            // The preferred row for first-ranked comments is capped at index 2 and at the config's
            // last row; e.g. 5 rows gives min(4, 2) = 2, and 2 rows gives 1.
            int maxRow = Math.min(mR2lConfig != null ? mR2lConfig.getRowCount() - 1 : 2, 2);
            dm.setPerferredLine(maxRow);
        }
        if (comment.isPropDw()) {//道具弹幕昵称着色
            dm.setText(generatePropDanmakuContent(comment.getStrNickName(), comment.getsContent()));
        } else if (comment.isOperationDw()) {//运营弹幕要把昵称前缀加上：
            dm.setText(generateOpDanmakuContent(comment.getStrNickName(), comment.getsContent()));
        } else {
            CharSequence danmakuCtx = clipDanmakuContent(comment.getsContent());
            dm.setText(danmakuCtx);
        }
        // The up-vote count breaks ties within the same major priority; the user's own comments
        // rank 3 and all others 2.
        dm.setMinorPrioriy(comment.getDwUpCount());
        dm.setMajorPriority(comment.isSelfDw() ? (byte)3 : (byte)2);
        // Prop comments may wait the config's long delay and all others the short one; the literal
        // values apply only when no config exists.
        int delay = comment.isPropDw() ? (mR2lConfig != null ? mR2lConfig.getlDelayTime() : 9000) :
                (mR2lConfig != null ? mR2lConfig.getsDelayTime() : 4000);//道具弹幕长延期，普通的弹幕短延期
        dm.setAllowDelayTime(delay);
        setBorderAttr(dm, comment);

        // Prop comments take the QQ head URL and operation comments the other head URL; plain
        // comments get no side images and so keep 16dp padding on both sides.
        if (comment.isPropDw() && URLConstants.isURLValid(comment.getStrQQHeadUrl())) {
            setLeftImage(dm, comment.getStrQQHeadUrl());
            hasLeftImage = true;
        } else if (comment.isOperationDw() && URLConstants.isURLValid(comment.getStrHeadUrl())) {
            setLeftImage(dm, comment.getStrHeadUrl());
            hasLeftImage = true;
        }

        if (comment.isPropDw() && URLConstants.isURLValid(comment.getStrGiftUrl())) {
            setRightImage(dm, comment.getStrGiftUrl());
            hasRightImage = true;
        }
        setDanmakuPaddingHorizontal(dm, hasLeftImage, hasRightImage);
        return dm;
    }

    /**
     * 自定义样式，道具弹幕和运营弹幕的边框需要自定义，其他弹幕不显示边框
     */
    private static void setBorderAttr(AbsDanmaku dm, DMComment comment) {
        // Operation comments reuse the self style, which sets the fill color and a zero border
        // width.
        if (comment.isPropDw()) {
            setPropDMBorderAttr(dm);
        } else if (comment.isOperationDw()) {
            setSelfDMBorderAttr(dm);
        } else {
            dm.setBorderWidth(0);
        }
    }

    private static void setPropDMBorderAttr(AbsDanmaku dm) {
        dm.setBorderWidth(SystemUtil.dpToPx(1.5f));
        // Half-transparent amber stroke: alpha 128 of 255.
        dm.setBorderColor(Color.argb(128, 247, 187, 35));
        dm.setBorderFillColor(Config.DEFAULT_BORDER_FILL_COLOR);
    }

    private static void setSelfDMBorderAttr(AbsDanmaku dm) {
        dm.setBorderFillColor(Config.DEFAULT_BORDER_FILL_COLOR);
        dm.setBorderWidth(SystemUtil.dpToPx(0));
    }

    private static void setLeftImage(AbsDanmaku dm, String imgUrl) {
        dm.setLeftImageUrl(imgUrl);
        dm.setLeftImageShape(1);
        dm.setLeftImagePaddingLeft(0.0f);
        dm.setLeftImagePaddingRight(SystemUtil.dpToPx(8));
    }

    private static void setRightImage(AbsDanmaku dm, String imgUrl) {
        dm.setRightImageUrl(imgUrl);
        dm.setRightImageShape(0);
        dm.setRightImagePaddingLeft(SystemUtil.dpToPx(8));
        dm.setRightImagePaddingRight(SystemUtil.dpToPx(8));
        // The right image is inset 3dp at top and bottom and padded 8dp on each side.
        dm.setRightImageOutterTop(SystemUtil.dpToPx(3));
        dm.setRightImageOutterBottom(SystemUtil.dpToPx(3));
    }

    /**
     * A side with an image gets zero outer padding; the left image itself carries 0 padding on its
     * left and 8dp on its right. A side without an image gets 16dp.
     */
    private static void setDanmakuPaddingHorizontal(AbsDanmaku dm, boolean hasLeftImage, boolean hasRightImage) {
        if (hasLeftImage) {
            dm.setPaddingHorizontalLeft(0.0f);
        } else {
            dm.setPaddingHorizontalLeft(SystemUtil.dpToPx(16));
        }
        if (hasRightImage) {
            dm.setPaddingHorizontalRight(0.0f);
        } else {
            dm.setPaddingHorizontalRight(SystemUtil.dpToPx(16));
        }
    }

    private CharSequence generatePropDanmakuContent(String userName, String content) {
        StringBuilder sbEmojiText = new StringBuilder();
        // Null or empty parts become empty strings, so the joined text never contains "null".
        sbEmojiText.append(!TextUtils.isEmpty(userName) ? userName : "");
        sbEmojiText.append(!TextUtils.isEmpty(content) ? content : "");
        CharSequence clipStr = clipDanmakuContent(sbEmojiText.toString());
        // Without a nickname there is nothing to color, so the clipped, face-converted text is
        // returned.
        if (TextUtils.isEmpty(userName)) {
            return clipStr;
        }
        SpannableString ss = new SpannableString(sbEmojiText.toString());
        // The gift color covers the text from index 0 through the nickname's length, bounded by
        // the text length.
        ss.setSpan(new ForegroundColorSpan(CApplication.getColorFromRes(R.color.gift)), 0, Math.min(userName.length(), ss.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 获取操作弹幕内容
     */
    private CharSequence generateOpDanmakuContent(String userName, String content) {
        // The nickname and the content are joined with a full-width colon; without a nickname only
        // the content is shown.
        String text = !TextUtils.isEmpty(userName) ? userName + "：" + content : content;
        CharSequence cs = clipDanmakuContent(text);
        return cs;
    }

    /**
     * 对弹幕内容做表情转换，如果弹幕超过50字，截取到50字，同时去掉后半部分不完整的表情字段，并加后缀省略号
     */
    private CharSequence clipDanmakuContent(String content) {
        // Example: a 60-character string is cut to its first 50 characters. If the last "[" is at
        // index 47 and the last "]" is at 40, then 47 > 45, so everything from 47 on is dropped,
        // leaving 47 characters plus "...". A "[" at index 0, or one closed by a later "]", is
        // kept. Null content goes straight to the face converter.
        if (content != null && content.length() > MAX_DANMU_CONTENT_LEN) {// 弹幕截取50个字符并加“...”, 同时去掉不完全的表情
            String subStr = content.substring(0, MAX_DANMU_CONTENT_LEN);
            int firstPos = subStr.lastIndexOf("[");
            int secPos = subStr.lastIndexOf("]");
            if (firstPos > 0 && firstPos > secPos && firstPos > subStr.length() - 5) {
                subStr = subStr.substring(0, firstPos);
            }
            subStr += "...";
            content = subStr;
        }
        CharSequence danmakuCtx = FaceManager.getInstance().convertToSpannableStr(content, getFaceIconSize());
        return danmakuCtx;
    }

    private float getFaceIconSize() {
        // Icon size follows the configured text size and falls back to 20dp when no config exists.
        float iconSize = mR2lConfig != null ? mR2lConfig.getTextSize() : SystemUtil.dpToPx(20);
        return iconSize;
    }
}
