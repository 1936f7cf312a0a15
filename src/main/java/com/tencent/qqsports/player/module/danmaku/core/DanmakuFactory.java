/*
 * Builds danmaku display items from server comments, from the user's own sent text and from prop
 * gift messages. Scrolling (R2L) and fixed items are each pooled in their own queue.
 * createDanmaku(boolean) takes a pooled item or builds a new one, and the public builders then set
 * its layer, color, size, text, priority and border. All text goes through clipDanmakuContentStr,
 * which trims it, caps its length and drops a cut-off face tag, and FaceManager then turns it into
 * a spannable with icons sized to the configured text size. recycle resets finished items and
 * returns them to the pools, and reloadConfig pushes a new scroll duration to the template and to
 * pooled items.
 */
package com.tencent.qqsports.player.module.danmaku.core;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalConfigManager;
import com.tencent.qqsports.player.module.danmaku.DanmakuSendConfigManager;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmParameter;
import com.tencent.qqsports.player.module.danmaku.comment.AdvancedDmPrivilegeMap;
import com.tencent.qqsports.player.module.danmaku.config.ConfigItem;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuLayer;
import com.tencent.qqsports.player.module.danmaku.config.DanmakuTextColor;
import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.config.ConfigConstants;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.item.FixedDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.item.R2LDanmaku;
import com.tencent.qqsports.player.module.danmaku.core.pojo.DMComment;
import com.tencent.qqsports.player.module.danmaku.core.pojo.Duration;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;
import com.tencent.qqsports.video.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DanmakuFactory {

    private static final String TAG = "DanmakuFactory";

    /**
     * 缓存重用弹幕池最大容量
     */
    private static final int MAX_RECYCLING_SIZE = 50;

    /**
     * Text of this length or longer is cut to its first MAX_DANMU_CONTENT_LEN - 1 characters. For
     * example, 30 characters become 24.
     */
    private static final int MAX_DANMU_CONTENT_LEN = 25;


    /**
     * R2L弹幕显示时间长短
     */
    private final Duration mR2LDuration;

    /**
     * 顶部底部弹幕显示时间长短
     */
    private final Duration mFixedDuration;

    /**
     * The queue is unbounded. Only recycle keeps it at MAX_RECYCLING_SIZE or below, by checking
     * size before each add.
     */
    private final BlockingQueue<R2LDanmaku> mR2LRecyclingQueue;

    private final BlockingQueue<FixedDanmaku> mFixedRecyclingQueue;

    private final Config mConfig;

    private final DanmakuTimer mTimer;

    /**
     * 初始化弹幕工厂
     *
     * @param config 弹幕描画配置参数
     */
    DanmakuFactory(Config config, DanmakuTimer timer) {
        this.mTimer = timer;
        this.mConfig = config;
        // Acts as a template: each new R2L item gets its own copy through newInstance(). Fixed
        // items instead all share the single mFixedDuration object.
        mR2LDuration = new Duration(mConfig.getFactorDuration());
        mFixedDuration = new Duration(4000L);
        mR2LRecyclingQueue = new LinkedBlockingQueue<>();
        mFixedRecyclingQueue = new LinkedBlockingQueue<>();
    }

    /**
     * 重新加载弹幕速度
     */
    public void reloadConfig() {
        // Updating the template means later newInstance() copies pick up the new speed. Items
        // already pooled are updated in the loops below. Items handed out to callers are not
        // touched here.
        if (mR2LDuration != null) {
            mR2LDuration.updateDuration(mConfig.getFactorDuration());
        }
        CollectionUtils.accept(mR2LRecyclingQueue, danmaku -> {
            if (danmaku != null) {
                danmaku.updateDuration(mConfig.getFactorDuration());
            }
        });
        CollectionUtils.accept(mFixedRecyclingQueue, danmaku -> {
            if (danmaku != null) {
                danmaku.updateDuration(mConfig.getFactorDuration());
            }
        });
    }

    /**
     * 从缓存池里面去获取弹幕对象
     *
     * @param isR2L 是否是要滚动的弹幕
     * @return 弹幕对象
     */
    private AbsDanmaku createDanmaku(boolean isR2L) {
        // poll() returns null on an empty pool, which is when a new item is constructed. Both
        // reused and new items then get the default cache and padding settings.
        AbsDanmaku danmaku;
        if (isR2L) {
            danmaku = mR2LRecyclingQueue.poll();
            if (danmaku == null) {
                danmaku = new R2LDanmaku(mConfig, mR2LDuration.newInstance(), mTimer);
            }
        } else {
            danmaku = mFixedRecyclingQueue.poll();
            if (danmaku == null) {
                danmaku = new FixedDanmaku(mConfig, mFixedDuration, mTimer);
            }
        }
        onPreAddDanmaku(danmaku);
        return danmaku;
    }

    /**
     * 针对默认弹幕对象的一些参数设置
     *
     * @param danmaku 弹幕对象
     */
    private void onPreAddDanmaku(AbsDanmaku danmaku) {
        // Drawing cache is switched on for every item handed out. recycle later refuses items that
        // are still drawing into that cache.
        final boolean useDrawingCache = true;
        danmaku.setDrawCacheEnable(useDrawingCache);
        danmaku.setPaddingHorizontal(ConfigConstants.DEFAULT_CONTENT_PADDING_HORIZONTAL);
        danmaku.setPaddingVertical(ConfigConstants.DEFAULT_CONTENT_MARGIN_VERTICAL);
        danmaku.setPaddingVertical(ConfigConstants.DEFAULT_CONTENT_MARGIN_VERTICAL);
    }

    public boolean recycle(AbsDanmaku danmaku) {
        // Only items that report canReuse and are not drawing their cache are reset. An item whose
        // pool already holds 50 entries, or that is of another subclass, gets false back, and the
        // caller should not expect it to be pooled.
        if (danmaku.canReuse() && !danmaku.isCacheDrawing()) {
            danmaku.reset();
            if (danmaku instanceof R2LDanmaku) {
                if (MAX_RECYCLING_SIZE > mR2LRecyclingQueue.size()) {
                    mR2LRecyclingQueue.add((R2LDanmaku) danmaku);
                    return true;
                }
            } else if (danmaku instanceof FixedDanmaku) {
                if (MAX_RECYCLING_SIZE > mFixedRecyclingQueue.size()) {
                    mFixedRecyclingQueue.add((FixedDanmaku) danmaku);
                    return true;
                }
            }
        }
        return false;
    }

    public void clear() {
        mR2LRecyclingQueue.clear();
    }

    private boolean isLiveVideo() {
        return mConfig.isLiveVideo();
    }

    /**
     * 构造自已发送的弹幕内容
     *
     * @param text     -- 弹幕内容
     * @param info     -- 当前发送弹幕的个性化信息
     * @return 弹幕实体
     */
    public AbsDanmaku fakeMySelfDanmaku(String text, boolean updateBg, Bundle info) {
        // A text-location item in the send bundle takes precedence over the sender's saved
        // text-area setting. The resulting layer decides whether a scrolling or a fixed pooled
        // item is taken.
        ConfigItem itemInfo = AdvancedDmParameter.getTxtLocationConfigItem(info);

        int danmakuLayerType;
        if (itemInfo != null) {
            danmakuLayerType = itemInfo.getValue();
        } else {
            danmakuLayerType = DanmakuSendConfigManager.getInstance().getSendTextArea().getValue();
        }
        boolean isR2L = DanmakuLayer.isR2L(danmakuLayerType);
        AbsDanmaku danmaku = createDanmaku(isR2L);
        danmaku.setIsSelf(true);
        setDanmakuBorderAttr(danmaku);

        // Priority 3 matches the priority createDanmaku(DMComment) gives the user's own server
        // comments, above the 2 given to other users. The allowed delay here is 9 * 1000, three
        // times the 3 * 1000 used for other items.
        danmaku.setMajorPriority((byte) 3);
        danmaku.setAllowDelayTime(9 * 1000);

        // Without a bundle the item falls back to white text on the R2L_TOP layer, in the config
        // text size. With a bundle, each missing value falls back to the send or global settings.
        if (info == null) {
            danmaku.setTextColor(DanmakuTextColor.WHITE);
            danmaku.setLayerType(DanmakuLayer.R2L_TOP.getValue());
            danmaku.setTextSizeInPx(mConfig.getTextSizeInPx(), mConfig.getTextSizeType());
        } else {
            Integer colorInt = AdvancedDmParameter.getTxtColorInt(info);
            if (colorInt == null) {
                colorInt = DanmakuSendConfigManager.getInstance().getSendTextColor();
            }
            ConfigItem itemConfigItem = AdvancedDmParameter.getTxtSizeConfigItem(info);
            int itemPixel;
            if (itemConfigItem == null) {
                itemPixel = DanmakuGlobalConfigManager.getInstance(isLiveVideo()).getShowTextSize().getValue();
            } else {
                itemPixel = itemConfigItem.getValue();
            }
            // A negative id from the privilege map means the size item was not matched, so the
            // default size id is used.
            int itemTextSizeTypeInt = AdvancedDmPrivilegeMap.getSizeItemIdInt(itemConfigItem);
            if (itemTextSizeTypeInt < 0) {
                itemTextSizeTypeInt = AdvancedDmPrivilegeMap.getDefaultSizeID();
            }
            danmaku.setTextColor(colorInt);
            danmaku.setLayerType(danmakuLayerType);
            danmaku.setTextSizeInDp(itemPixel, itemTextSizeTypeInt);
        }
        danmaku.setText(clipDanmakuContent(text));
        // createDanmaku(isR2L) already applied these defaults, and they are applied again here
        // after text and size are set.
        onPreAddDanmaku(danmaku);
        return danmaku;
    }

    /**
     * Builds a gift-sending item that always scrolls on R2L_TOP and cannot be clicked. For
     * example, nick "A", count 3 and prop "B" produce "A赠送3个B"; a count of 1 produces "A赠送B".
     */
    public AbsDanmaku fakeMyPropSelfDanmaku(PropMsgPO msgPO) {
        AbsDanmaku danmaku = createDanmaku(true);
        danmaku.setLayerType(DanmakuLayer.R2L_TOP.getValue());
        danmaku.setIsSelf(true);
        danmaku.setExternalData(msgPO);
        danmaku.setText(generatePropDanmakuContent(msgPO.getUserNick(), msgPO.getTotalNum() > 1
                ? String.format("赠送%d个%s", msgPO.getTotalNum(), msgPO.getPropName()) : String.format("赠送%s", msgPO.getPropName())));
        setDanmakuBorderAttr(danmaku);
        danmaku.setClickEnable(false);
        danmaku.setTextColor(DanmakuTextColor.WHITE);
        danmaku.setTextSizeInPx(mConfig.getTextSizeInPx(), mConfig.getTextSizeType());
        danmaku.setMajorPriority((byte) 3);
        danmaku.setAllowDelayTime(3 * 1000);
        return danmaku;
    }

    /**
     * 根据要显示的的信息创建对应的AbsDanmaku弹幕
     *
     * @param danmakuComment -- 弹幕信息对象
     * @return 弹幕对象
     */
    public AbsDanmaku createDanmaku(DMComment danmakuComment) {
        // The color comes from the comment's color type through the privilege map. Prop and plain
        // comments are made clickable, while the operation branch leaves the click setting
        // untouched. Up count becomes the minor priority, and self comments get major priority 3,
        // others 2.
        int layerType = danmakuComment.getLayerType();
        boolean isR2L = DanmakuLayer.isR2L(layerType);
        AbsDanmaku danmaku = createDanmaku(isR2L);
        int textColor = AdvancedDmPrivilegeMap.getColor(danmakuComment.getColorType());
        danmaku.setTextColor(textColor);
        danmaku.setZanCount(danmakuComment.getZanCount());
        danmaku.setLayerType(layerType);
        danmaku.setExternalData(danmakuComment);
        danmaku.setDanmakuId(danmakuComment.getDdwCommentId());
        danmaku.setDanmakuTargetId(danmakuComment.getDdwTargetId());
        if (danmakuComment.isPropDw()) {
            danmaku.setClickEnable(true);
            danmaku.setText(generatePropDanmakuContent(danmakuComment.getStrNickName(), danmakuComment.getsContent()));
        } else if (danmakuComment.isOperationDw()) {
            danmaku.setText(generateOpDanmakuContent(danmakuComment.getStrNickName(), danmakuComment.getsContent()));
        } else {
            danmaku.setClickEnable(true);
            danmaku.setText(clipDanmakuContent(danmakuComment.getsContent()));
        }
        danmaku.setMinorPrioriy(danmakuComment.getDwUpCount());
        danmaku.setMajorPriority(danmakuComment.isSelfDw() ? (byte) 3 : (byte) 2);
        danmaku.setAllowDelayTime(3 * 1000);

        setBorderAttr(danmaku, danmakuComment);
        return danmaku;
    }

    // 给弹幕设置边框属性
    private static void setBorderAttr(AbsDanmaku danmaku, DMComment danmakuComment) {
        // Only prop, operation and self comments get the rounded filled background. All others get
        // an explicit false, so no border flag is left over from a pooled item's earlier use.
        if (danmakuComment.isPropDw() || danmakuComment.isOperationDw() || danmakuComment.isSelfDw()) {
            setDanmakuBorderAttr(danmaku);
        } else {
            danmaku.setHasBorder(false);
        }
    }

    // 给弹幕设置边框属性
    private static void setDanmakuBorderAttr(AbsDanmaku danmaku) {
        // A radius of half the current text size rounds the background's ends, and it depends on
        // the text size already set on the item.
        danmaku.setBorderRadius(danmaku.getTextSize() / 2.0f);
        danmaku.setHasBorder(true);
        danmaku.setFillColor(ConfigConstants.DEFAULT_BG_COLOR);
    }

    private static void setLeftImage(AbsDanmaku danmaku, String imageUrl) {
        danmaku.setLeftImageUrl(imageUrl);
        danmaku.setLeftImageShape(1);
    }

    private static void setRightImage(AbsDanmaku danmaku, String imageUrl) {
        danmaku.setRightImageUrl(imageUrl);
        danmaku.setRightImageShape(0);
    }

    private CharSequence generatePropDanmakuContent(String userNick, String propContent) {
        // Joins the nickname and content, treating empty parts as "". Without a nickname, the
        // clipped, face-converted text is returned. With a nickname, the span is built from the
        // full joined string instead, and its first characters, up to the nickname's length and
        // capped at the text length, are tinted with the gift color.
        String clipped = (!TextUtils.isEmpty(userNick) ? userNick : "") +
                (TextUtils.isEmpty(propContent) ? "" : propContent);
        CharSequence result = clipDanmakuContent(clipped);
        if (TextUtils.isEmpty(userNick)) {
            return result;
        }
        SpannableStringBuilder totalSpan = new SpannableStringBuilder(clipped);
        int ncsm = CApplication.getColorFromRes(R.color.gift);
        int end = Math.min(userNick.length(), totalSpan.length());
        totalSpan.setSpan(new ForegroundColorSpan(ncsm), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return totalSpan;
    }

    private CharSequence generateOpDanmakuContent(String nickName, String content) {
        // Uses a full-width colon between the name and the content, for example "Tom：hi". With an
        // empty name, only the content is clipped.
        String clipped = !TextUtils.isEmpty(nickName) ? (nickName + "：" + content) : content;
        return clipDanmakuContent(clipped);
    }

    public static String clipDanmakuContentStr(String clipped) {
        // Null input stays null through every step. Trimming happens before the length check, so
        // surrounding spaces do not count toward the limit.
        clipped = clipped != null ? clipped.trim() : null;
        if (clipped != null && clipped.length() >= MAX_DANMU_CONTENT_LEN) {
            clipped = clipped.substring(0, MAX_DANMU_CONTENT_LEN - 1);
        }
        // 去掉末尾被截断的半个表情符号, 如 "[捧场][捧"
        if (clipped != null) {
            int cIndex = clipped.lastIndexOf("[");
            int lIndex = clipped.lastIndexOf("]");
            // Cuts a trailing unclosed face tag. The last '[' must come after the last ']', must
            // not be at index 0 and must be within the last four characters. Example: "abc[xy" has
            // '[' at 3, no ']', length 6, so 3 > 1 and the result is "abc".
            clipped = (cIndex > 0 && cIndex > lIndex && cIndex > clipped.length() - 5) ? clipped.substring(0, cIndex) : clipped;
        }
        return clipped;
    }

    public SpannableStringBuilder clipDanmakuContent(String content) {
        String finalStr = clipDanmakuContentStr(content);
        // Text made only of face tags, such as "[a][b]", gets one space added on each side before
        // conversion. Empty text also counts as pure, so it becomes two spaces.
        finalStr = isPureEmojiContent(finalStr) ? (" " + finalStr + " ") : finalStr;
        return FaceManager.getInstance().convertToSpannableStr(finalStr, getFaceIconSize());
    }

    private boolean isPureEmojiContent(String content) {
        // State machine: it returns false on a nested '[', on a ']' with no matching '[', or on
        // any character outside brackets. "[a][b]" passes, while "[a]x" and "[[a]" fail. Text
        // ending inside an open tag, such as "[a", still returns true.
        if (content != null && content.length() > 0) {
            // 0:不在表情括号内, 1:在'['之后
            int state = 0;
            for (int i = 0; i < content.length(); i++) {
                char chr = content.charAt(i);
                if (chr == '[') {
                    // 连续两个'['
                    if (state != 0) return false;
                    state = 1;
                } else if (chr == ']') {
                    // ']'前没有对应的'['
                    if (state == 0) return false;
                    state = 0;
                } else {
                    if (state == 0) return false;
                }
            }
        }
        return true;
    }

    private float getFaceIconSize() {
        // The face icon is sized to match the danmaku text size in pixels. mConfig is assigned in
        // the constructor, so the 12dp fallback applies only if a null config was passed in.
        return mConfig != null ? mConfig.getTextSizeInPx() : SystemUtil.dpToPx(12);
    }
}
