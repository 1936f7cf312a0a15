/*
 * Builds a bottom-screen comment dialog: it reads its settings from the arguments bundle in
 * onCreate, builds the control bar in onCreateView and fills it with the saved draft, and lays out
 * its window in onStart. It listens to the control bar: onTogglePanel swaps a sub panel fragment
 * into the panel container and hides the keyboard, or removes it and brings the keyboard back,
 * tracking the open one in mCurPanelFlag. Sending checks the text, hands it to the
 * CommentPanelListener and runs onCommentSent, which clears the box and the draft and may dismiss.
 * onDismiss saves the unsent text to the draft accessor and then reports onPanelHide with whether
 * anything was sent.
 */
package com.tencent.qqsports.commentbar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qqsports.commentbar.submode.FacePanelFragment;
import com.tencent.qqsports.commentbar.submode.PanelModeBaseFragment;
import com.tencent.qqsports.commentbar.submode.PanelStyle;
import com.tencent.qqsports.commentbar.submode.quickcomment.LiveQuickCommentAdapter;
import com.tencent.qqsports.commentbar.submode.quickcomment.QuickCommentStyle;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.recycler.view.RecyclerViewEx;
import com.tencent.qqsports.servicepojo.prop.TxtPropItem;

import java.util.List;

/**
 * The comment input panel, a dialog at the bottom of the screen: a control bar with the edit box
 * and send button, the row of quick comments, and below them the keyboard or a sub panel (faces,
 * and in subclasses text props and star avatars). What is sent goes to the CommentPanelListener;
 * text typed and not sent goes to the draft accessor when the panel closes.
 */
public class CommentPanel extends DialogFragment implements CommentControlBar.IControlBarListener {
    private static final String TAG = "CommentPanel";
    private static final String FRAGMENT_TAG = "CommentPanel";
    /**
     * Sub panel fragments are tagged with this prefix plus their flag, for example
     * "comment_sub_panel_1" for faces, so onTogglePanel and getDanmakuTxtPropertyPanel can find
     * them again.
     */
    private static final String PANEL_FRAG_TAG_PREFIX = "comment_sub_panel_";

    private static final String KEY_BAR_MODE = "bar_mode";
    private static final String KEY_MIN_TXT_LENGTH = "min_txt_length";
    private static final String KEY_MAX_TXT_LENGTH = "max_txt_length";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_SINGLE_LINE = "single_line_control_bar";
    /**
     * newInstance never writes this key; onCreate fills it from mTheme so the theme survives
     * re-creation from the arguments.
     */
    private static final String KEY_THEME = "theme";
    private static final String KEY_PANEL_HEIGHT = "target_panel_height";
    private static final String KEY_DISMISS_AFTER_SEND = "dismiss_after_send";
    private static final String KEY_SAVE_DRAFT = "save_draft";
    private static final String KEY_MAX_MEDIA_COUNT = "max_media_count";

    /** Panel mode flags of the text prop and star avatar panels (see the subclasses). */
    protected static final int PANEL_MODE_TXT_PROPERTY = 1024;
    protected static final int PANEL_MODE_STAR_AVATAR = 2048;

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    protected boolean isFullScreenMode;
    protected boolean isSingleLineControlBarMode;
    protected View mRootView;
    protected View mPanelContainer;
    protected CommentControlBar mControlBar;
    private RecyclerViewEx mQuickCommentView;

    private int mBarMode = CommentControlBar.PANEL_MODE_FACE;
    private int mMinTxtLength;
    private int mMaxTxtLength = -1;
    private int mTheme = THEME_LIGHT;
    /**
     * A value not above zero makes getSubPanelHeight fall back to the keyboard height or a default
     * dimension.
     */
    private int mTargetPanelHeight = -1;
    private boolean mDismissAfterSend = true;
    private boolean mSaveDraft = true;
    private boolean mAlwaysShowMaxLength;
    private String mHintTitle;
    private String mHint;

    /**
     * The flag of the open sub panel, 0 while the keyboard is in use; onTogglePanel uses it to
     * find the fragment to remove.
     */
    private int mCurPanelFlag = CommentControlBar.PANEL_MODE_KEYBOARD;
    /**
     * Once set it stays true for the life of this object and is reported to onPanelHide.
     */
    private boolean mSendedOK;
    /**
     * onStart runs again each time the fragment restarts, so this flag makes the opening panel and
     * onPanelShow happen only on the first start of this object.
     */
    private boolean mShowNotified;

    private CommentInterface.CommentPanelListener mCommentPanelListener;
    private CommentInterface.IDraftAccessor mDraftAccessor;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * @param barMode             panel mode flags: 1 faces, 512 quick comments, 1024 text props, 2048 star avatars
     * @param minTxtLength        shortest text that may be sent
     * @param maxTxtLength        longest text that may be typed, -1 for no limit
     * @param fullScreen          landscape full-screen panel
     * @param singleLine          one-line control bar
     * @param theme               THEME_LIGHT or THEME_DARK
     * @param targetPanelHeight   height of the sub panels, -1 for the keyboard's
     * @param dismissAfterSend    close the panel once a comment is sent
     * @param saveDraft           give unsent text to the draft accessor on closing
     * @param exArgs              more arguments for subclasses, may be null
     */
    public static CommentPanel newInstance(int barMode, int minTxtLength, int maxTxtLength, boolean fullScreen,
                                           boolean singleLine, int theme, int targetPanelHeight,
                                           boolean dismissAfterSend, boolean saveDraft, Bundle exArgs) {
        CommentPanel panel = new CommentPanel();
        // The caller's bundle is copied so the puts below do not change it.
        Bundle args = exArgs != null ? new Bundle(exArgs) : new Bundle();
        args.putInt(KEY_BAR_MODE, barMode);
        args.putInt(KEY_MIN_TXT_LENGTH, minTxtLength);
        args.putInt(KEY_MAX_TXT_LENGTH, maxTxtLength);
        args.putBoolean(KEY_FULL_SCREEN, fullScreen);
        args.putBoolean(KEY_SINGLE_LINE, singleLine);
        args.putInt(KEY_PANEL_HEIGHT, targetPanelHeight);
        args.putBoolean(KEY_DISMISS_AFTER_SEND, dismissAfterSend);
        args.putBoolean(KEY_SAVE_DRAFT, saveDraft);
        panel.setArguments(args);
        // The theme goes into the field rather than the arguments; onCreate then writes it into
        // the arguments.
        panel.setTheme(theme);
        return panel;
    }

    /**
     * A panel without a length limit, with a multi-line bar, for maxMediaCount pictures or videos.
     */
    public static CommentPanel newInstance(int barMode, int minTxtLength, boolean fullScreen, int theme, int maxMediaCount) {
        Bundle exArgs = new Bundle();
        exArgs.putInt(KEY_MAX_MEDIA_COUNT, maxMediaCount);
        // Traced: limit -1 (none), multi-line bar, panel height -1 (keyboard's), dismiss after
        // send and save draft both true, and the media count passed on in the extra arguments.
        return newInstance(barMode, minTxtLength, -1, fullScreen, false, theme, -1, true, true, exArgs);
    }

    public void setTheme(int theme) {
        mTheme = theme;
    }

    /**
     * @param hintTitle shown before the hint, may be null
     * @param hint      the edit box's hint
     */
    public void setHintInfo(String hintTitle, String hint) {
        mHintTitle = hintTitle;
        mHint = hint;
        applyHint();
    }

    public void setAlwaysShowMaxLength(boolean alwaysShowMaxLength) {
        mAlwaysShowMaxLength = alwaysShowMaxLength;
    }

    public void setCommentPanelListener(CommentInterface.CommentPanelListener listener) {
        mCommentPanelListener = listener;
    }

    public void setCommentDraftAccessor(CommentInterface.IDraftAccessor draftAccessor) {
        mDraftAccessor = draftAccessor;
    }

    public void setOnDismissLister(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        // DialogFragment.show commits a transaction, which throws once the manager's state is
        // saved, so the panel is not shown then and a warning is logged instead.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            show(fragmentManager, FRAGMENT_TAG);
        } else {
            Loger.w(TAG, "-->show()-no fragment manager or its state is saved");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mBarMode = args.getInt(KEY_BAR_MODE, mBarMode);
            mMinTxtLength = args.getInt(KEY_MIN_TXT_LENGTH, 0);
            mMaxTxtLength = args.getInt(KEY_MAX_TXT_LENGTH, -1);
            isFullScreenMode = args.getBoolean(KEY_FULL_SCREEN, false);
            // When the key is missing, a full-screen panel defaults to a one-line bar and a normal
            // panel to a multi-line one.
            isSingleLineControlBarMode = args.getBoolean(KEY_SINGLE_LINE, isFullScreenMode);
            mTargetPanelHeight = args.getInt(KEY_PANEL_HEIGHT, -1);
            mDismissAfterSend = args.getBoolean(KEY_DISMISS_AFTER_SEND, true);
            mSaveDraft = args.getBoolean(KEY_SAVE_DRAFT, true);
            // The argument wins over the field, and writing it back keeps the value set by
            // setTheme before the fragment was created.
            mTheme = args.getInt(KEY_THEME, mTheme);
            args.putInt(KEY_THEME, mTheme);
        }
        Loger.i(TAG, "-->onCreate()-barMode:" + mBarMode + ",fullScreen:" + isFullScreenMode + ",theme:" + mTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), mTheme == THEME_DARK ? R.style.CommentPanelDarkTheme : R.style.CommentPanelTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside closes the panel through onDismiss, so the text is saved as a draft then
        // too.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        mControlBar = mRootView.findViewById(R.id.control_bar);
        mPanelContainer = mRootView.findViewById(R.id.panel_container);
        if (mPanelContainer != null) {
            mPanelContainer.setVisibility(View.GONE);
        }
        if (mControlBar != null) {
            // config must run before the draft is restored, because it rebuilds the edit box and
            // only carries over the text of the box it replaces.
            mControlBar.config(mBarMode, mMinTxtLength, mMaxTxtLength, isSingleLineControlBarMode(), mAlwaysShowMaxLength);
            mControlBar.setControlBarListener(this);
            applyHint();
            CharSequence draft = mDraftAccessor != null ? mDraftAccessor.getCommentContentStr() : null;
            if (!TextUtils.isEmpty(draft)) {
                mControlBar.setText(draft);
            }
        }
        // Called after the control bar is set up, since the quick comment row is inserted into the
        // bar's parent, just before it.
        initQuickCommentView(inflater.getContext());
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // ADJUST_RESIZE shrinks the window above the keyboard so the bar stays visible;
            // STATE_VISIBLE asks for the keyboard when the window shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        if (!mShowNotified) {
            mShowNotified = true;
            // onTogglePanel ends with switchFaceOrKeyboardIcon(false), which selects nothing, so
            // the face button is selected here by hand.
            if (opensWithFacePanel()) {
                onTogglePanel(CommentControlBar.PANEL_MODE_FACE, true);
                if (mControlBar != null) {
                    mControlBar.updateSwitchBtnStatus(CommentControlBar.PANEL_MODE_FACE);
                }
            } else {
                showKeyboard();
            }
            if (mCommentPanelListener != null) {
                mCommentPanelListener.onPanelShow();
            }
        }
    }

    /**
     * A panel without the quick comment row that offers faces opens on them (the live room's face
     * button); all others open on the keyboard.
     */
    private boolean opensWithFacePanel() {
        // Example: mode 1 opens on faces; mode 513 (faces plus quick comments) and mode 0 open on
        // the keyboard.
        return (mBarMode & CommentControlBar.PANEL_MODE_QUICK_COMMENT) == 0
                && (mBarMode & CommentControlBar.PANEL_MODE_FACE) != 0;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        Loger.i(TAG, "-->onDismiss()-sendedOK:" + mSendedOK);
        hideKeyboard();
        // Saved before super.onDismiss, while the bar still holds the text; after a send the box
        // has been cleared, so the saved draft is an empty string.
        if (mSaveDraft && mDraftAccessor != null && mControlBar != null) {
            mDraftAccessor.saveDraft(mControlBar.getText(), null, getLastTxtPropItem());
        }
        super.onDismiss(dialog);
        // Reported after the dialog itself is dismissed, followed by the extra dismiss listener if
        // there is one.
        if (mCommentPanelListener != null) {
            mCommentPanelListener.onPanelHide(mSendedOK);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    protected int getLayoutResId() {
        return R.layout.comment_panel_layout;
    }

    protected boolean isSingleLineControlBarMode() {
        return isSingleLineControlBarMode;
    }

    protected QuickCommentStyle getQuickCommentStyle() {
        // Without a listener the quick comment row uses the LIVE style.
        return mCommentPanelListener != null ? mCommentPanelListener.getQuickCommentStyle() : QuickCommentStyle.LIVE;
    }

    /**
     * The text prop settings sent with a comment; the plain panel has none.
     */
    protected Bundle getExParamBundle() {
        // The plain panel therefore passes null as the bundle to a CommentPanelListenerForProp.
        return null;
    }

    protected FacePanelFragment newInstanceFacePanelFragment(int contentHeight) {
        return FacePanelFragment.newInstance(contentHeight, isFullScreenMode ? PanelStyle.ADVANCED_FULLSCREEN : PanelStyle.NORMAL);
    }

    protected PanelModeBaseFragment createDanmakuTxtPropertyFrag(int contentHeight) {
        return null;
    }

    protected PanelModeBaseFragment createDanmakuStarAvatarFrag(int contentHeight) {
        return null;
    }

    protected Fragment getDanmakuTxtPropertyPanel() {
        // getChildFragmentManager throws before the fragment is attached, hence the isAdded check.
        return isAdded() ? getChildFragmentManager().findFragmentByTag(PANEL_FRAG_TAG_PREFIX + PANEL_MODE_TXT_PROPERTY) : null;
    }

    protected EditText getEditTextView() {
        return mControlBar != null ? mControlBar.getEditText() : null;
    }

    protected TxtPropItem getLastTxtPropItem() {
        return mDraftAccessor != null ? mDraftAccessor.getLastTxtPropItem() : null;
    }

    @Override
    public void onSendBtnClicked() {
        if (mControlBar == null) {
            return;
        }
        final String text = mControlBar.getText();
        // Blank text or text under the minimum shows a too-short toast and sends nothing.
        if (!mControlBar.isTextValid()) {
            TipsToast.getInstance().showTipsText(CApplication.getStringFromRes(R.string.comment_panel_txt_too_short));
            return;
        }
        Loger.i(TAG, "-->onSendBtnClicked()-text:" + text);
        final CommentInterface.CommentPanelListener listener = mCommentPanelListener;
        // A prop listener gets only the call with the extra bundle; the four-argument
        // onSendComment is used only for other listeners.
        if (listener instanceof CommentInterface.CommentPanelListenerForProp) {
            ((CommentInterface.CommentPanelListenerForProp) listener).onSendComment(text, null, null,
                    getLastTxtPropItem(), getExParamBundle());
        } else if (listener != null) {
            listener.onSendComment(text, null, null, getLastTxtPropItem());
        }
        // Runs even when no listener is set, so the box is cleared and the panel may close anyway.
        onCommentSent();
    }

    private void onCommentSent() {
        // Set before the dismiss below, so onDismiss reports true.
        mSendedOK = true;
        if (mControlBar != null) {
            // Clearing the box makes onDismiss save an empty draft instead of the sent text.
            mControlBar.setText(null);
        }
        if (mDraftAccessor != null) {
            mDraftAccessor.clearNoPersistDraft();
        }
        if (mDismissAfterSend) {
            // The state-loss variant does not throw if the state is already saved when the send
            // arrives.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onControlBarAtBtnClick(int panelModeFlag, boolean isInput) {
        if (mCommentPanelListener != null) {
            mCommentPanelListener.onCommentPanelBtnClick(panelModeFlag, isInput);
        }
    }

    @Override
    public void onTogglePanel(int panelModeFlag, boolean toOpen) {
        Loger.d(TAG, "-->onTogglePanel()-flag:" + panelModeFlag + ",toOpen:" + toOpen + ",cur:" + mCurPanelFlag);
        // Before attachment or without a container there is nowhere to put a sub panel, so nothing
        // changes.
        if (!isAdded() || mPanelContainer == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        // Looked up before mCurPanelFlag changes, so it is the panel that was open.
        Fragment current = fm.findFragmentByTag(PANEL_FRAG_TAG_PREFIX + mCurPanelFlag);
        // A request to open flag 0 is treated as closing.
        if (toOpen && panelModeFlag != CommentControlBar.PANEL_MODE_KEYBOARD) {
            // The height is measured before hideKeyboard, while the keyboard is still up, so
            // getSubPanelHeight can take its height.
            PanelModeBaseFragment panel = createPanelFragment(panelModeFlag, getSubPanelHeight());
            if (panel == null) {
                // An unknown flag, or a subclass hook that returns null, leaves the panel and
                // keyboard as they were.
                return;
            }
            hideKeyboard();
            // The panel is given the container and edit box before it is committed.
            panel.setEditText(mPanelContainer, getEditTextView());
            // replace drops whatever panel was in the container, so at most one sub panel is
            // shown; commitNow puts it in place before the container is made visible.
            fm.beginTransaction().replace(mPanelContainer.getId(), panel, PANEL_FRAG_TAG_PREFIX + panelModeFlag)
                    .commitNowAllowingStateLoss();
            mPanelContainer.setVisibility(View.VISIBLE);
            mCurPanelFlag = panelModeFlag;
            if (mCommentPanelListener instanceof CommentInterface.CommentPanelListenerForProp) {
                ((CommentInterface.CommentPanelListenerForProp) mCommentPanelListener).onShowDetailPanel(panelModeFlag);
            }
        } else {
            // Any close request removes the current panel, whatever flag it names, and returns to
            // the keyboard.
            if (current != null) {
                fm.beginTransaction().remove(current).commitNowAllowingStateLoss();
            }
            mPanelContainer.setVisibility(View.GONE);
            mCurPanelFlag = CommentControlBar.PANEL_MODE_KEYBOARD;
            showKeyboard();
        }
        if (mControlBar != null) {
            // Back on the keyboard this clears the face button's selection; with a sub panel open
            // it leaves it alone.
            mControlBar.switchFaceOrKeyboardIcon(mCurPanelFlag == CommentControlBar.PANEL_MODE_KEYBOARD);
        }
    }

    private PanelModeBaseFragment createPanelFragment(int panelModeFlag, int contentHeight) {
        switch (panelModeFlag) {
            case CommentControlBar.PANEL_MODE_FACE:
                return newInstanceFacePanelFragment(contentHeight);
            case PANEL_MODE_TXT_PROPERTY:
                return createDanmakuTxtPropertyFrag(contentHeight);
            case PANEL_MODE_STAR_AVATAR:
                return createDanmakuStarAvatarFrag(contentHeight);
            default:
                return null;
        }
    }

    /**
     * The sub panels take the given height, else the keyboard's last height, else a default.
     */
    private int getSubPanelHeight() {
        // Example: a target of 600 gives 600; with -1 and a keyboard of 800 up it gives 800; with
        // the keyboard down, the default dimension.
        if (mTargetPanelHeight > 0) {
            return mTargetPanelHeight;
        }
        int imeHeight = mControlBar != null ? mControlBar.getIMEHeight() : 0;
        return imeHeight > 0 ? imeHeight : CApplication.getDimensionPixelSize(R.dimen.comment_panel_sub_panel_height);
    }

    public int getCurrentPanelFlag() {
        return mCurPanelFlag;
    }

    private void initQuickCommentView(Context context) {
        final CommentInterface.CommentPanelListener listener = mCommentPanelListener;
        final List<String> quickComments = listener != null ? listener.getQuickCommentList() : null;
        // No row is added without a listener, with an empty or null list, without the quick
        // comment flag in the mode, or when the bar has no ViewGroup parent.
        if (mControlBar == null || !mControlBar.shouldShowQuickComment(quickComments)
                || !(mControlBar.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) mControlBar.getParent();
        mQuickCommentView = new RecyclerViewEx(context);
        mQuickCommentView.setId(R.id.quick_comment_list);
        mQuickCommentView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        LiveQuickCommentAdapter adapter = new LiveQuickCommentAdapter(context, getQuickCommentStyle());
        adapter.setItems(quickComments);
        mQuickCommentView.setAdapter(adapter);
        mQuickCommentView.setOnChildClickListener((lv, holder) -> {
            Object text = holder.getChildData();
            if (text instanceof String && mCommentPanelListener != null) {
                // A tapped quick comment is sent at once, then handled like a typed send: the box
                // is cleared, the draft dropped and the panel may close.
                mCommentPanelListener.onSendQuickComment((String) text);
                onCommentSent();
            }
            return true;
        });
        // Adding at the bar's own index pushes the bar down one, placing the row directly above
        // it.
        parent.addView(mQuickCommentView, parent.indexOfChild(mControlBar),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener cannot be null here, because a non-empty list could only have come from it.
        listener.onQuickCommentBarShow();
    }

    private void applyHint() {
        if (mControlBar != null) {
            String hint = mHint;
            // The title goes before the hint; when the hint is null, the title alone is used.
            if (!TextUtils.isEmpty(mHintTitle)) {
                hint = mHintTitle + (hint != null ? hint : "");
            }
            mControlBar.setHint(hint);
        }
    }

    private void showKeyboard() {
        EditText editText = getEditTextView();
        if (editText != null) {
            // The focus request comes first, since showSoftInput needs the edit box to be the
            // focused view.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void hideKeyboard() {
        EditText editText = getEditTextView();
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Closes the keyboard of the edit box's window; flags 0 mean no special hide
                // conditions.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }
}
