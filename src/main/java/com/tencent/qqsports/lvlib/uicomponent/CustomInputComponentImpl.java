/*
 * Provides the live room's comment input. initView inflates the ViewStub given to onCreate with an
 * icon entry or a text entry; a click on that entry either asks a guest to log in or opens a
 * CommentPanel dialog. Calls are expected in this order: onCreate, then init, then initView, all
 * before any click. Typed comments and quick comments from the panel both go through sendComment,
 * which checks for empty text and for network, closes the panel and hands the text to the
 * SendClickCallback. Unsent text is kept between panel openings only in memory, through the draft
 * accessor.
 */
package com.tencent.qqsports.lvlib.uicomponent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.login.NoLoginObserver;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputLayoutStyle;
import com.tencent.ilive.uicomponent.inputcomponent_interface.SendClickCallback;
import com.tencent.qqsports.commentbar.CommentInterface;
import com.tencent.qqsports.commentbar.CommentPanel;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.pojo.MediaEntity;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.R;
import com.tencent.qqsports.lvlib.utils.LiveQuickCommentMgr;
import com.tencent.qqsports.lvlib.utils.WDKLiveEventKt;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.servicepojo.UploadPicPojo;
import com.tencent.qqsports.servicepojo.UploadVideoPojo;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.ArrayList;
import java.util.List;

public class CustomInputComponentImpl extends UIBaseComponent implements InputComponent {

    private static final String TAG = "CustomInputComponentImpl";
    /**
     * Character limit passed to CommentPanel.newInstance for each panel that is opened.
     */
    private static final int MAX_INPUT_LENGTH = 70;
    /**
     * The view given to onCreate; initView casts it to ViewStub and inflates it, so it must be a
     * ViewStub.
     */
    @Nullable
    private View rootView;
    /**
     * The inflated entry view; it is null until initView runs, and setInputEnable skips it while
     * it is null.
     */
    @Nullable
    private View inputContainer;
    /**
     * Set by init. onInputClick dereferences it without a check, so init must run before the entry
     * can be clicked; sendComment tolerates null.
     */
    @Nullable
    private InputComponent.InputComponentAdapter mAdapter;
    /**
     * The most recently created panel; it is never reset to null, so later dismiss calls reach the
     * last panel shown.
     */
    private CommentPanel commentPanel;
    /**
     * Text of the unsent draft. The draft accessor writes and reads it, and sendComment clears it
     * after a send.
     */
    private CharSequence draftTxtCharSequence;
    /**
     * Receives each non-empty comment that passes the network check; when it is null, such
     * comments are not passed anywhere.
     */
    private SendClickCallback sendClickCallback;

    /**
     * Routes panel events. Typed comments and quick comments both go through sendComment, and each
     * path reports its own tracking event; the remaining callbacks only log.
     */
    private final CommentInterface.CommentPanelListener mCommentPanelListener = new CommentInterface.CommentPanelListener() {
        @Override
        public void onSendComment(String comment, UploadPicPojo uploadPicPojo, UploadVideoPojo uploadVideoPojo, TxtPropItem txtPropItem) {
            Loger.d(TAG, "-->mCommentPanelListener#onSendComment()--content:" + comment);
            sendComment(comment);
            // The sent event is reported after sendComment whatever it did, so an empty comment is
            // also tracked as sent.
            WDKLiveEventKt.trackCommentEvent(-1L, LoginModuleMgr.getUid(), "cell_comment_sent", true);
        }

        @Override
        public void onPanelShow() {
            Loger.d(TAG, "-->mCommentPanelListener#onPanelShow()--");
        }

        @Override
        public void onPanelHide(boolean sendedOK) {
            Loger.d(TAG, "-->mCommentPanelListener#onPanelHide()--onPanelHide:" + sendedOK);
        }

        @Override
        public void onCommentPanelBtnClick(int id, boolean sendedOK) {
            Loger.d(TAG, "-->onCommentPanelBtnClick()--mode:" + id + ",isInput:" + sendedOK);
        }

        @Override
        public List<String> getQuickCommentList() {
            // The quick comments the panel offers come from LiveQuickCommentMgr.
            return LiveQuickCommentMgr.getQuickCommentList();
        }

        @Override
        public void onQuickCommentBarShow() {
            WDKLiveEventKt.trackCommentEvent(-1L, LoginModuleMgr.getUid(), "cell_comment_quick", false);
        }

        @Override
        public void onSendQuickComment(String comment) {
            Loger.d(TAG, "-->mCommentPanelListener#onSendQuickComment()--comment:" + comment);
            sendComment(comment);
            WDKLiveEventKt.trackCommentEvent(-1L, LoginModuleMgr.getUid(), "cell_comment_quick", true);
        }
    };
    /**
     * Keeps only the text part of a draft, in draftTxtCharSequence. Media and prop items are never
     * stored, so their getters return null.
     */
    private final CommentInterface.IDraftAccessor mDraftAccessor = new CommentInterface.IDraftAccessor() {
        @Override
        public void saveDraft(CharSequence text, ArrayList<MediaEntity> mediaEntities, TxtPropItem postedTxtPropItem) {
            Loger.d(TAG, "-->mDraftAccessor#saveDraft()--original draft:" + draftTxtCharSequence);
            Loger.d(TAG, "-->mDraftAccessor#saveDraft()--new draft:" + text);
            // Replaces any earlier draft; the earlier value is only logged.
            draftTxtCharSequence = text;
        }

        @Override
        public void clearNoPersistDraft() {
            Loger.d(TAG, "-->mDraftAccessor#clearNoPersistDraft()--");
            draftTxtCharSequence = null;
        }

        @Override
        public CharSequence getCommentContentStr() {
            Loger.d(TAG, "-->mDraftAccessor#getCommentContentStr()--draft:" + draftTxtCharSequence);
            return draftTxtCharSequence;
        }

        @Override
        public ArrayList<MediaEntity> getSelectedMediaList() {
            Loger.d(TAG, "-->mDraftAccessor#getSelectedMediaList()--");
            return null;
        }

        @Override
        public TxtPropItem getLastTxtPropItem() {
            Loger.d(TAG, "-->mDraftAccessor#getLastTxtPropItem()--");
            return null;
        }
    };

    @Nullable
    @Override
    public UIView getView() {
        return null;
    }

    @Nullable
    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    /**
     * The given view is stored and stays uninflated until initView.
     */
    @Override
    public void onCreate(View viewStub) {
        super.onCreate(viewStub);
        rootView = viewStub;
    }

    @Override
    public void unInit() {
        Loger.d(TAG, "-->unInit()--");
    }

    @Override
    public void init(InputComponentAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Picks the layout to inflate from inputStyle; for any other style the stub keeps the layout
     * it already has. A ViewStub can be inflated only once, so this must run at most once. The
     * other view parameters are not used.
     */
    @Override
    public void initView(boolean isPortrait, InputLayoutStyle inputStyle, View inputIconLayout, View inputTxtLayout, View inputCommentModeLayout) {
        ViewStub rootViewStub = (ViewStub) rootView;
        switch (inputStyle) {
            case STYLE_SINGLE_ICON:
                rootViewStub.setLayoutResource(R.layout.custom_input_component_icon_layout);
                break;
            case STYLE_TEXT_LAYOUT:
                rootViewStub.setLayoutResource(R.layout.custom_input_component_txt_layout);
                break;
            default:
                break;
        }
        inputContainer = rootViewStub.inflate();
        // Only the text layout opens the panel in input mode; the single icon, and any other
        // style, opens it in the other mode.
        final boolean isInputMode = (inputStyle == InputLayoutStyle.STYLE_TEXT_LAYOUT);
        inputContainer.setOnClickListener(v -> onInputClick(isInputMode));
    }

    @Override
    public void showInputCommentMode() {

    }

    @Override
    public void hideInputView() {
        Loger.d(TAG, "-->hideInputView()--");
        dismissCommentPanel();
    }

    @Override
    public void goneInputIcon() {

    }

    @Override
    public void setInputEnable(boolean enable) {
        // INVISIBLE rather than GONE keeps the entry's space in the layout. Disabling also closes
        // any open panel.
        if (inputContainer != null) {
            inputContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
        if (!enable) {
            hideInputView();
        }
    }

    @Override
    public void setSendCallback(SendClickCallback sendClickCallback) {
        this.sendClickCallback = sendClickCallback;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a panel that is still open when the component is destroyed.
        dismissCommentPanel();
    }

    /**
     * Guests are asked to log in and get no panel. For other users the panel opens only when the
     * entry's context is a FragmentActivity, because showing it needs that activity's support
     * FragmentManager. A portrait screen is passed as fullScreen = true.
     */
    private void onInputClick(boolean isInputMode) {
        if (mAdapter.getLoginService().isGuest()) {
            mAdapter.getLoginService().notifyNoLogin(NoLoginObserver.NoLoginReason.GUEST);
        } else {
            if (inputContainer.getContext() instanceof FragmentActivity) {
                showCommentPanel((FragmentActivity) inputContainer.getContext(),
                        UIUtil.isScreenPortrait(inputContainer.getContext()), isInputMode);
            }
        }
    }

    private void dismissCommentPanel() {
        if (commentPanel != null) {
            commentPanel.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes any earlier panel first so that only one is shown, then creates a new one from the
     * mode, MAX_INPUT_LENGTH and the negated fullScreen flag. Its dismiss listener calls
     * hideInputView, which leads back to dismissCommentPanel.
     */
    private void showCommentPanel(final FragmentActivity activity, boolean fullScreen, boolean isInputMode) {
        // 513 for the text layout and 1 for the icon layout, passed as the panel's first argument.
        final int mode = (isInputMode ? 513 : 1);
        dismissCommentPanel();
        commentPanel = CommentPanel.newInstance(mode, 0, MAX_INPUT_LENGTH, !fullScreen, true, 0,
                -1, true, true, null);
        commentPanel.setCommentPanelListener(mCommentPanelListener);
        commentPanel.setCommentDraftAccessor(mDraftAccessor);
        commentPanel.setOnDismissLister(dialog -> hideInputView());
        commentPanel.show(activity.getSupportFragmentManager());
    }

    /**
     * 发送评论
     */
    private void sendComment(final String content) {
        Loger.d(TAG, "-->sendComment()--content:" + content);
        // Null or empty text shows a toast, if an adapter is set, and sends nothing; the draft is
        // left as it is.
        if (TextUtils.isEmpty(content)) {
            if (mAdapter != null) {
                mAdapter.getToast().showToast("不能发送空文本");
            }
        } else if (SystemUtil.checkAndTipNetwork(CApplication.getStringFromRes(R.string.string_http_data_nonet))) {
            // The panel is closed before the callback runs. The draft is cleared afterwards, so
            // getCommentContentStr returns null until new text is saved.
            hideInputView();

            Loger.d(TAG, "-->sendComment()--send comment & clear draft");
            if (sendClickCallback != null) {
                sendClickCallback.send(content);
            }
            draftTxtCharSequence = null;
        }
    }
}
