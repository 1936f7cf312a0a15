/*
 * Opens a native comment input panel when a web page calls "callInputView", and reports what the
 * user sends, or leaves as a draft, back to the page. doAction parses the JSON params (type,
 * value, placeholder, media) into a CommentPanelInfo. onJsCallInputView then builds a
 * CommentPanel, attaches a send listener and a draft accessor, and shows the panel through the
 * current fragment's manager. Both callbacks reply through onJsRespCallback: a sent comment as
 * "0," plus JSON, and a draft as "2," plus JSON. A flag shared by the two anonymous classes
 * records that a send happened, so later draft saves for that panel produce no reply.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.commentbar.CommentInterface;
import com.tencent.qqsports.commentbar.CommentPanel;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;
import com.tencent.qqsports.servicepojo.bbs.CommentPanelInfo;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridgeActionCallInputView extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionCallInputView";

    private static final String JS_CALL_INPUT_VIEW = "callInputView";
    private static final String TYPE = "type";
    private static final String VALUE = "value";
    private static final String PLACE_HOLDER = "placeholder";
    private static final String MEDIA = "media";

    public JSBridgeActionCallInputView(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage jsbridgeMsg) {
        // Matching is by method name only; any other message is left for other actions.
        return jsbridgeMsg != null && JS_CALL_INPUT_VIEW.equals(jsbridgeMsg.getMethodName());
    }

    @Override
    public boolean doAction(JSBridgeMessage jsbridgeMsg) {
        boolean result = false;
        // A null message or empty params returns false without parsing, and malformed JSON is
        // caught and logged, which also returns false.
        if (jsbridgeMsg != null && !TextUtils.isEmpty(jsbridgeMsg.paramStr)) {
            try {
                JSONObject infoJson = new JSONObject(jsbridgeMsg.paramStr);
                // The nested "media" object is deserialized on its own so that
                // getSelectedMediaList can preload an attached image or video into the panel.
                final CommentPanelInfo.CommentPanelMedia mediaInfo = GsonUtil.fromJson(infoJson.optString(MEDIA), CommentPanelInfo.CommentPanelMedia.class);
                final CommentPanelInfo commentPanelInfo = new CommentPanelInfo(infoJson.optString(TYPE), infoJson.optString(VALUE), infoJson.optString(PLACE_HOLDER), mediaInfo);
                onJsCallInputView(commentPanelInfo);
                // True means the params parsed and the panel was requested, even when no fragment
                // is available to show it.
                result = true;
            } catch (JSONException e) {
                Loger.e(TAG, "exception: " + e);
            }
        }
        return result;
    }

    private void onJsCallInputView(final CommentPanelInfo commentPanelInfo) {
        if (commentPanelInfo == null) {
            return;
        }

        // A one-element array lets the send listener set the flag and the draft accessor read it,
        // since a local captured by inner classes cannot be reassigned.
        final boolean[] hasSend = {false};

        // getBarMode turns the page's type string into the panel mode; the other arguments are
        // fixed.
        CommentPanel cp = CommentPanel.newInstance(getBarMode(commentPanelInfo.mType), 0, false, 0, 1);
        // The page's placeholder text becomes the panel's hint.
        cp.setHintInfo(null, commentPanelInfo.mHit);
        cp.setCommentPanelListener(new CommentInterface.CommentPanelListener() {
            @Override
            public void onPanelShow() {}

            @Override
            public void onPanelHide(boolean needHideSysKeyboard) {}

            @Override
            public void onSendComment(String commentMsg, UploadPicPojo uploadPicPojo, UploadVideoPojo uploadVideoPojo, TxtPropItem txtPropItem) {
                // A send with no text, picture or video produces no reply and leaves hasSend
                // false, so a later saveDraft still reports a draft.
                if (!TextUtils.isEmpty(commentMsg) || uploadPicPojo != null || uploadVideoPojo != null) {
                    CommentPanelInfo.CommentPanelMedia mediaInfo = null;
                    // The picture is checked first, so if both a picture and a video are present
                    // only the picture is reported; if the picture info is null, mediaInfo stays
                    // null and only the text is sent.
                    if (uploadPicPojo != null) {
                        UploadPicPojo.UpPicInfo info = uploadPicPojo.getSendingPicInfo();
                        if (info != null) {
                            mediaInfo = new CommentPanelInfo.CommentPanelMedia(info.getUrl(), uploadPicPojo.getSendingPicLocalPath(), null, CommentPanelInfo.CommentPanelMedia.MEDIA_IMAGE);
                            // Numbers are turned into strings by concatenation, e.g. width 640
                            // becomes "640".
                            mediaInfo.setImgParams(info.getType(), info.getWidth() + "", info.getHeight() + "", info.getSize() + "");
                        }
                    } else if (uploadVideoPojo != null) {
                        mediaInfo = new CommentPanelInfo.CommentPanelMedia(uploadVideoPojo.getVideoUrl(), uploadVideoPojo.getVideoPath(), null, CommentPanelInfo.CommentPanelMedia.MEDIA_VIDEO);
                        mediaInfo.setVideoParam(uploadVideoPojo.getVid());
                    }

                    // The "0," prefix lets the page tell a sent comment from a draft reply, which
                    // uses "2,".
                    final String content = "0," + GsonUtil.toJson(new CommentPanelInfo.CommentPanelData(commentMsg, mediaInfo));
                    onJsRespCallback(content);
                    // Set after the reply so that the draft save triggered when the panel closes
                    // does not send a draft for content already sent.
                    hasSend[0] = true;
                }
            }
        });
        cp.setCommentDraftAccessor(new CommentInterface.IDraftAccessor() {

            @Override
            public CharSequence getCommentContentStr() {
                // The editor is prefilled with the page's "value" field.
                return getInitialValue();
            }

            @Override
            public void saveDraft(CharSequence editableTxt, ArrayList<MediaEntity> selectedMediaList, TxtPropItem propItem) {
                // Once a comment has been sent, draft saves for this panel are dropped.
                if (!hasSend[0]) {
                    final String commentText = editableTxt == null ? null : editableTxt.toString();
                    saveDraftWith(commentText, selectedMediaList);
                }
            }

            public String getInitialValue() {
                return commentPanelInfo.mValue;
            }

            @Override
            public TxtPropItem getLastTxtPropItem() {
                return null;
            }

            @Override
            public ArrayList<MediaEntity> getSelectedMediaList() {
                // Stays null when the page gave no media, so the panel opens without an
                // attachment.
                ArrayList<MediaEntity> resList = null;
                CommentPanelInfo.CommentPanelMedia mediaInfo = commentPanelInfo.mMedia;
                if (mediaInfo != null) {
                    resList = new ArrayList<>();
                    // 1: image, 3: video
                    int type = mediaInfo.isImage() ? 1 : 3;
                    MediaEntity entity = MediaEntity.newInstance(null, type, mediaInfo.localFilePath, null, null, 0);
                    entity.setMimeType(mediaInfo.contentType);
                    // Width and height arrive as strings and are converted with CommonUtil.optInt.
                    entity.setWidth(CommonUtil.optInt(mediaInfo.width));
                    entity.setHeight(CommonUtil.optInt(mediaInfo.height));
                    resList.add(entity);
                }
                return resList;
            }

            @Override
            public void clearNoPersistDraft() {

            }

        });
        // Without a current fragment the panel is configured but never shown, and the page gets no
        // reply.
        Fragment fragment = getCurFragment();
        if (fragment != null) {
            FragmentManager fm = fragment.getFragmentManager();
            cp.show(fm);
        }
    }

    /**
     * Maps "0" to 80 and "1" to 81; null, empty or any other value gives 0.
     */
    private int getBarMode(String type) {
        int mode = 0;
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("0", type)) {
                mode = 80;
            } else if (TextUtils.equals("1", type)) {
                mode = 81;
            }
        }
        return mode;
    }

    private void saveDraftWith(String editableTxt, ArrayList<MediaEntity> mediaList) {
        CommentPanelInfo.CommentPanelMedia mediaInfo = null;
        // Only the first non-null entry is reported, because the loop breaks after it; the remote
        // URL is "" since draft media exist only as local files.
        if (!CollectionUtils.isEmpty(mediaList)) {
            for (MediaEntity tmpInfo : mediaList) {
                if (tmpInfo != null) {
                    String mediaType = tmpInfo.isVideo() ? CommentPanelInfo.CommentPanelMedia.MEDIA_VIDEO : CommentPanelInfo.CommentPanelMedia.MEDIA_IMAGE;
                    mediaInfo = new CommentPanelInfo.CommentPanelMedia("", tmpInfo.getPath(), null, mediaType);
                    // setImgParams is used for videos too, carrying the mime type, dimensions and
                    // size.
                    mediaInfo.setImgParams(tmpInfo.getMimeType(), tmpInfo.getWidth() + "", tmpInfo.getHeight() + "", tmpInfo.getSize() + "");
                    break;
                }
            }
        }
        // The text is null when the panel passed a null editable.
        final String content = "2," + GsonUtil.toJson(new CommentPanelInfo.CommentPanelData(editableTxt, mediaInfo));
        onJsRespCallback(content);
    }
}
