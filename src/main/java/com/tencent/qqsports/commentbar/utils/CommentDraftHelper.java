package com.tencent.qqsports.commentbar.utils;

import com.tencent.qqsports.commentbar.CommentInterface;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.ArrayList;

/**
 * Keeps the draft of a comment panel in memory, for pages that supply no draft accessor of their
 * own: the text and media until they are sent or cleared, the last text prop after that too.
 */
public class CommentDraftHelper implements CommentInterface.IDraftAccessor {
    private CharSequence mDraftText;
    private ArrayList<MediaEntity> mMediaList;
    private TxtPropItem mLastTxtPropItem;

    @Override
    public void saveDraft(CharSequence text, ArrayList<MediaEntity> mediaEntities, TxtPropItem postedTxtPropItem) {
        mDraftText = text;
        mMediaList = mediaEntities == null ? null : new ArrayList<>(mediaEntities);
        if (postedTxtPropItem != null) {
            mLastTxtPropItem = postedTxtPropItem;
        }
    }

    @Override
    public void clearNoPersistDraft() {
        mDraftText = null;
        mMediaList = null;
    }

    @Override
    public CharSequence getCommentContentStr() {
        return mDraftText;
    }

    @Override
    public ArrayList<MediaEntity> getSelectedMediaList() {
        return mMediaList;
    }

    @Override
    public TxtPropItem getLastTxtPropItem() {
        return mLastTxtPropItem;
    }
}
