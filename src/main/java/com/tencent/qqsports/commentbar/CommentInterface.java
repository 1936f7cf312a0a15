package com.tencent.qqsports.commentbar;

import android.os.Bundle;

import com.tencent.qqsports.commentbar.submode.quickcomment.IQuickCommentListener;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.ArrayList;

/**
 * The callbacks of the comment panel: what it sends, when it shows and hides, and where it keeps
 * the text that was typed but not sent.
 */
public interface CommentInterface {

    interface CommentPanelListener extends IQuickCommentListener {
        /**
         * The user pressed send. The text is what the edit box holds; the media and the text prop
         * are null when none was chosen.
         */
        void onSendComment(String comment, UploadPicPojo uploadPicPojo, UploadVideoPojo uploadVideoPojo, TxtPropItem txtPropItem);

        default void onPanelShow() {
        }

        /**
         * @param sendedOK whether a comment was sent while the panel was open
         */
        default void onPanelHide(boolean sendedOK) {
        }

        /**
         * A switch button of the control bar was pressed: id is its panel mode flag, isInput
         * whether the keyboard was up at the time.
         */
        default void onCommentPanelBtnClick(int id, boolean isInput) {
        }
    }

    /**
     * A listener that also takes the text prop settings (size, place, colour) of a danmaku.
     */
    interface CommentPanelListenerForProp extends CommentPanelListener {
        void onSendComment(String comment, UploadPicPojo uploadPicPojo, UploadVideoPojo uploadVideoPojo,
                           TxtPropItem txtPropItem, Bundle exParamBundle);

        /**
         * A sub panel was opened; panelConfigType is its panel mode flag (1 faces).
         */
        default void onShowDetailPanel(int panelConfigType) {
        }

        default void onLockTipsClicked(TxtPropItem item) {
        }

        default void onLockTipsShown(TxtPropItem item) {
        }
    }

    interface IDraftAccessor {
        void saveDraft(CharSequence text, ArrayList<MediaEntity> mediaEntities, TxtPropItem postedTxtPropItem);

        void clearNoPersistDraft();

        CharSequence getCommentContentStr();

        ArrayList<MediaEntity> getSelectedMediaList();

        TxtPropItem getLastTxtPropItem();
    }

    /**
     * A page (usually the activity) that keeps one draft for all its comment panels.
     */
    interface IDraftAccessorSupplier {
        IDraftAccessor getCommentDraftAccessor();
    }
}
