/*
 * Acts as the horizontal input row: it inflates its layout, wires the edit box, face button and
 * send button, and reports clicks to an IControlBarListener. The bar mode flags decide which
 * switch buttons show. config stores new limits and mode, clears the children and inflates again,
 * so every view field is replaced and the typed text has to be carried over by hand. A TextWatcher
 * calls updateTxtLimitAndSendBtn after each edit, which sets the length count and enables send
 * only when isTextValid passes. Button presses go through onTogglePanelSwitchBtn, which updates
 * the selected state before the listener is told.
 */
package com.tencent.qqsports.commentbar;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqsports.logger.Loger;

import java.util.List;

/**
 * The input row of the comment panel: the edit box, the length count, the send button and the
 * buttons that switch between the keyboard and the sub panels (faces and, in subclasses, others).
 * Which buttons show is set by the bar mode, a sum of panel mode flags.
 */
public class CommentControlBar extends LinearLayout {
    private static final String TAG = "CommentControlBar";

    /** The face panel. */
    public static final int PANEL_MODE_FACE = 1;
    /** The quick comment row above the bar. */
    public static final int PANEL_MODE_QUICK_COMMENT = 512;
    /** No sub panel: the keyboard. */
    public static final int PANEL_MODE_KEYBOARD = 0;

    /** The length count shows once this share of the limit is typed, unless always shown. */
    private static final float LIMIT_SHOW_RATIO = 0.8f;

    public interface IControlBarListener {
        void onSendBtnClicked();

        /**
         * Opens the sub panel of the flag, or closes it (back to the keyboard) when toOpen is false.
         */
        void onTogglePanel(int panelModeFlag, boolean toOpen);

        /**
         * Empty by default, so listeners that only need send and toggling need not implement it;
         * the face button passes isInput as the inverse of toOpen, so it is true when the face
         * panel was open and is being closed.
         */
        default void onControlBarAtBtnClick(int panelModeFlag, boolean isInput) {
        }
    }

    protected EditText mEditText;
    protected ImageView mFaceIcon;
    protected TextView mSendBtn;
    protected TextView mLimitTxtView;
    protected View mInputContentContainer;
    protected IControlBarListener mControlBarListener;

    /**
     * Until config runs only the face flag is set, so a bar inflated straight from XML shows the
     * face button.
     */
    protected int mBarMode = PANEL_MODE_FACE;
    protected boolean isSingleLineMode = true;
    private int mMinTxtLength = 0;
    /**
     * Any value not above zero means no length filter is set and the count never shows.
     */
    private int mMaxTxtLength = -1;
    private boolean mAlwaysShowMaxLength = false;
    /**
     * Kept so that a hint set before config is applied again to the edit box that initView
     * creates.
     */
    private CharSequence mHint;

    /**
     * Only afterTextChanged acts, so the count and send state follow the final text of each edit,
     * including setText calls.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTxtLimitAndSendBtn();
        }
    };

    public CommentControlBar(Context context) {
        this(context, null);
    }

    public CommentControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentControlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation from XML runs with the field defaults (face mode, no limit, single line);
        // config later rebuilds the bar with the panel's values.
        initView(getContext(), true);
        initViewStateForMode();
    }

    /**
     * Sets what the bar offers and rebuilds it; the typed text is kept.
     */
    public void config(int barMode, int minTxtLength, int maxTxtLength, boolean singleLine, boolean alwaysShowMaxLength) {
        // Read before removeAllViews drops the old edit box, then written into the new box by
        // setText at the end.
        CharSequence text = mEditText != null ? mEditText.getText() : null;
        mBarMode = barMode;
        mMinTxtLength = minTxtLength;
        mMaxTxtLength = maxTxtLength;
        isSingleLineMode = singleLine;
        mAlwaysShowMaxLength = alwaysShowMaxLength;
        // inflate attaches to this bar, so without clearing, a second set of children would be
        // added beside the first.
        removeAllViews();
        initView(getContext(), false);
        initViewStateForMode();
        setText(text);
    }

    public void setControlBarListener(IControlBarListener listener) {
        mControlBarListener = listener;
    }

    protected int getLayoutResId() {
        return R.layout.comment_control_bar_layout;
    }

    protected void initView(Context context, boolean fromInit) {
        Loger.d(TAG, "-->initView()-fromInit:" + fromInit + ",singleLine:" + isSingleLineMode);
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        mEditText = findViewById(R.id.edit_area);
        mFaceIcon = findViewById(R.id.icon_face);
        mSendBtn = findViewById(R.id.send_btn);
        mLimitTxtView = findViewById(R.id.limit_txt_length);
        mInputContentContainer = findViewById(R.id.input_content_container);
        if (mInputContentContainer != null) {
            mInputContentContainer.setBackgroundResource(getContentContainerBgRes(isSingleLineMode));
        }
        if (mEditText != null) {
            mEditText.setSingleLine(isSingleLineMode);
            // Multi-line mode caps the box at 4 lines, so it grows with the text up to that
            // height.
            if (!isSingleLineMode) {
                mEditText.setMaxLines(4);
            }
            // setFilters replaces any filters already set; the LengthFilter stops typed or pasted
            // text at mMaxTxtLength characters.
            if (mMaxTxtLength > 0) {
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxTxtLength)});
            }
            if (mHint != null) {
                mEditText.setHint(mHint);
            }
            // The watcher is added to the new box; the old box leaves with its listener when the
            // views are removed.
            mEditText.addTextChangedListener(mTextWatcher);
            // Tapping the edit box asks for the keyboard, which closes any open sub panel.
            mEditText.setOnClickListener(v -> onTogglePanelSwitchBtn(PANEL_MODE_KEYBOARD, false));
        }
        if (mFaceIcon != null) {
            mFaceIcon.setOnClickListener(v -> {
                // The selected state marks the face panel as open, so a tap toggles: unselected
                // opens it, selected closes it.
                final boolean toOpen = !mFaceIcon.isSelected();
                onTogglePanelSwitchBtn(PANEL_MODE_FACE, toOpen);
                if (mControlBarListener != null) {
                    mControlBarListener.onControlBarAtBtnClick(PANEL_MODE_FACE, !toOpen);
                }
            });
        }
        if (mSendBtn != null) {
            mSendBtn.setOnClickListener(v -> {
                if (mControlBarListener != null) {
                    mControlBarListener.onSendBtnClicked();
                }
            });
        }
    }

    protected void initViewStateForMode() {
        setViewVisibility(mFaceIcon, supportEmojo());
        updateTxtLimitAndSendBtn();
    }

    protected void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected int getContentContainerBgRes(boolean isSingleLine) {
        return R.drawable.shape_comment_entrance_bar;
    }

    protected boolean supportPanelMode(int panelModeFlag) {
        return (mBarMode & panelModeFlag) != 0;
    }

    protected boolean supportEmojo() {
        return supportPanelMode(PANEL_MODE_FACE);
    }

    /**
     * Marks the button of the open sub panel as selected; 0 (the keyboard) selects none.
     */
    protected void updateSwitchBtnStatus(int panelModeFlag) {
        if (mFaceIcon != null) {
            // Selected only when faces are allowed and the face flag is the one opened; any other
            // flag, 0 included, clears it.
            mFaceIcon.setSelected(supportEmojo() && panelModeFlag == PANEL_MODE_FACE);
        }
    }

    protected void switchFaceOrKeyboardIcon(boolean isTextInputMode) {
        // Only the switch back to text input changes anything; false leaves the selection set by
        // onTogglePanelSwitchBtn or the panel.
        if (isTextInputMode) {
            updateSwitchBtnStatus(PANEL_MODE_KEYBOARD);
        }
    }

    protected void onTogglePanelSwitchBtn(int panelModeFlag, boolean toOpen) {
        Loger.d(TAG, "-->onTogglePanelSwitchBtn()-flag:" + panelModeFlag + ",toOpen:" + toOpen);
        // Closing any panel selects the keyboard (0), so no button stays highlighted; the icon is
        // updated before the listener acts.
        updateSwitchBtnStatus(toOpen ? panelModeFlag : PANEL_MODE_KEYBOARD);
        if (mControlBarListener != null) {
            mControlBarListener.onTogglePanel(panelModeFlag, toOpen);
        }
    }

    /**
     * The quick comment row shows when the mode has it and there are quick comments.
     */
    protected boolean shouldShowQuickComment(List<String> quickCmtList) {
        return supportPanelMode(PANEL_MODE_QUICK_COMMENT) && quickCmtList != null && !quickCmtList.isEmpty();
    }

    /**
     * The height of the soft keyboard: what the window's visible frame leaves below it, 0 when the
     * keyboard is down.
     */
    protected int getIMEHeight() {
        View root = getRootView();
        if (root == null) {
            return 0;
        }
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        int screenHeight = root.getResources().getDisplayMetrics().heightPixels;
        // Example: a screen 2000 pixels high whose visible frame ends at 1200 gives 800; a frame
        // reaching 2000 or beyond clamps to 0.
        return Math.max(0, screenHeight - frame.bottom);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        // Returns "" when there is no edit box, so callers get a string to trim and measure.
        return mEditText != null ? mEditText.getText().toString() : "";
    }

    public void setText(CharSequence text) {
        if (mEditText != null) {
            mEditText.setText(text);
            // Puts the caret after the last character of the new text.
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    public void setHint(CharSequence hint) {
        mHint = hint;
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    /**
     * Whether the text may be sent: not blank and at least the minimum length.
     */
    public boolean isTextValid() {
        // Trimmed before counting: with a minimum of 5, text of spaces around "ab" trims to length
        // 2 and fails, and all-space text is empty.
        String text = getText().trim();
        return !TextUtils.isEmpty(text) && text.length() >= mMinTxtLength;
    }

    private void updateTxtLimitAndSendBtn() {
        final int length = mEditText != null ? mEditText.getText().length() : 0;
        if (mLimitTxtView != null) {
            // Example: with a limit of 100 the count appears from 80 characters as "80/100"; with
            // a limit of -1 it stays hidden even when always-show is set.
            boolean showLimit = mMaxTxtLength > 0 && (mAlwaysShowMaxLength || length >= mMaxTxtLength * LIMIT_SHOW_RATIO);
            mLimitTxtView.setVisibility(showLimit ? View.VISIBLE : View.GONE);
            if (showLimit) {
                mLimitTxtView.setText(length + "/" + mMaxTxtLength);
            }
        }
        if (mSendBtn != null) {
            // Send is enabled by the same test that onSendBtnClicked uses.
            mSendBtn.setEnabled(isTextValid());
        }
    }
}
