/*
 * Search bar view that inflates an edit box, a search/back icon, a clear button and an action
 * button, and forwards user actions to one SearchBarCallback set by the host. Every text change
 * passes through SearchTextWatcher, which shows or hides the clear button and reports the new
 * text. Text set between removeTextWatcher and resetTextWatcher is therefore not reported.
 * Touching the edit box or pressing clear shows the keyboard and sets a flag that the package
 * reads through isTriggerShowKeyboardInner. Most public methods check for a missing edit text and
 * then do nothing.
 */
package com.tencent.qqsports.components.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.util.InputMethodUtil;
import com.tencent.qqsports.components.R;

/**
 * Description:  搜索框自定义view
 */
public class SearchTitleBar extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private EditText mEditText;
    private ImageView mSearchIcon;
    private View mSearchClearKeyIV, mSearchActionView;
    /**
     * Filled lazily by getIMM and cached for later calls.
     */
    private InputMethodManager mInputMM;
    /**
     * The only receiver of bar events. Every use checks for null, so the bar works without one.
     */
    private SearchBarCallback mCallback;
    private SearchTextWatcher mSearchTextWatcher;

    /**
     * The other two constructors chain into this one, so init runs once per instance.
     */
    public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchTitleBar(Context context) {
        this(context, null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_titlebar_layout, this, true);
        mEditText = findViewById(R.id.search_edit);
        mSearchIcon = findViewById(R.id.search_icon);

        mSearchClearKeyIV = findViewById(R.id.search_clear);
        mSearchActionView = findViewById(R.id.search_action);
        // All three buttons share onClick, which tells them apart by view id.
        mSearchActionView.setOnClickListener(this);
        mSearchClearKeyIV.setOnClickListener(this);
        mSearchIcon.setOnClickListener(this);

        mSearchTextWatcher = new SearchTextWatcher();
        mEditText.addTextChangedListener(mSearchTextWatcher);
        mEditText.setOnTouchListener(this);
        // Consumes the editor action only when it is the IME search action and the callback
        // reports it handled; otherwise false lets the default handling go on.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (mCallback == null) {
                return false;
            }
            return actionId == EditorInfo.IME_ACTION_SEARCH && mCallback.onHandleSearchEditor();
        });
    }

    public void setSearchCallback(SearchBarCallback callback) {
        mCallback = callback;
    }

    /**
     * 外部调用显示进入时显示键盘
     */
    public void requestEditTextFocusable() {
        if (mEditText != null) {
            mEditText.requestFocus();
        }
    }

    /**
     * 外部要求现在edittext是否可以弹出键盘
     *
     * @param focusable 是否可以弹出键盘
     */
    public void setEditTextFocusable(boolean focusable) {
        if (mEditText != null) {
            mEditText.setFocusable(focusable);
            // Both flags are set so that the change covers focus from the keyboard and from touch
            // alike.
            mEditText.setFocusableInTouchMode(focusable);
        }
    }

    /**
     * 外部要求现在edittext是否可用
     *
     * @param editable 是否可用
     */
    public void setEditTextEnable(boolean editable) {
        if (mEditText != null) {
            mEditText.setEnabled(editable);
            mEditText.setClickable(editable);
        }
    }

    /**
     * 放大镜icon和回退按钮icon切换
     *
     * @param isBack
     */
    public void setSearchIcon2BackIcon(boolean isBack) {
        if (mSearchIcon != null) {
            // The magnifier is made unclickable, so onSearchIconClicked can only fire while the
            // back icon is shown.
            int drawableId = R.drawable.nav_search_black_nor;
            if (isBack) {
                drawableId = R.drawable.topbar_icon_back_selector;
            }
            mSearchIcon.setImageResource(drawableId);
            mSearchIcon.setClickable(isBack);
        }
    }

    /**
     * 设置清空搜索框按钮的可见性
     *
     * @param visibility
     */
    public void setSearchClearKeyVisibility(int visibility) {
        if (mSearchClearKeyIV != null) {
            mSearchClearKeyIV.setVisibility(visibility);
        }
    }

    public void clearSearchText() {
        if (mEditText != null) {
            // setText runs the attached watcher, so the callback receives "" and the clear button
            // is hidden.
            mEditText.setText("");
        }
    }

    /**
     * 设置搜索框中的内容
     *
     * @param searchString searchString
     */
    public void setSearchText(String searchString, boolean needSelectionEnd) {
        if (mEditText != null) {
            mEditText.setText(searchString);
            // The cursor moves to the end only for non-empty text of at most 200 characters; a
            // 201-character string keeps the default selection.
            final int maxMoveSelectionEndThreshold = 200;
            if (needSelectionEnd && !TextUtils.isEmpty(searchString) && searchString.length() <= maxMoveSelectionEndThreshold) {
                mEditText.setSelection(searchString.length());
            }
        }
    }

    /**
     * Set to true whenever the bar opens the keyboard itself (touch down or clear). Nothing in
     * this class resets it to false.
     */
    private boolean isTriggerShowKeyboardInner = false;

    /**
     * 显示或隐藏键盘
     */
    public void setKeyBoardVisibility(boolean visible) {
        Context ctx = getContext();
        if (ctx == null || mEditText == null) {
            return;
        }
        try {
            InputMethodManager imm = getIMM();
            if (visible) {
                // Focusability is restored first because setEditTextFocusable(false) may have
                // turned it off, and requestFocus does not take effect on a view that cannot be
                // focused.
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                }
                mEditText.setCursorVisible(true);
                mEditText.setSelection(mEditText.getSelectionStart());
            } else {
                // Hides through the helper when the context is an Activity, and also directly by
                // window token, so other contexts still get the keyboard hidden.
                if (ctx instanceof Activity) {
                    InputMethodUtil.hideKeyboard((Activity) ctx);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, and the call returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 隐藏搜索光标
     */
    public void hideSearchCursor() {
        if (mEditText != null) {
            mEditText.setCursorVisible(false);
            mEditText.clearFocus();
        }
    }

    public String getSearchWord() {
        // Never returns null: it gives an empty string when there is no edit box or no text.
        return mEditText != null && mEditText.getText() != null ? mEditText.getText().toString() : "";
    }

    public void setHint(String hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    public void customRequestFocus() {
        if (mEditText != null) {
            mEditText.requestFocus();
        }
    }

    public void removeTextWatcher() {
        if (mEditText != null && mSearchTextWatcher != null) {
            mEditText.removeTextChangedListener(mSearchTextWatcher);
        }
    }

    public void resetTextWatcher() {
        if (mEditText != null && mSearchTextWatcher != null) {
            mEditText.addTextChangedListener(mSearchTextWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_action) {
            if (mCallback != null) {
                mCallback.onSearchCancelClicked();
            }
        } else if (id == R.id.search_icon) {
            if (mCallback != null) {
                mCallback.onSearchIconClicked();
            }
        } else if (id == R.id.search_clear) {
            // The flag is set before the keyboard opens. Clearing the text makes the watcher
            // report "" to the callback before onSearchClearClicked runs.
            isTriggerShowKeyboardInner = true;
            setKeyBoardVisibility(true);
            setSearchText("", false);
            if (mCallback != null) {
                mCallback.onSearchClearClicked();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.search_edit) {
            // Stops the parent from taking over the gesture while the finger is on the edit box;
            // the block is lifted again on ACTION_UP.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTriggerShowKeyboardInner = true;
                setKeyBoardVisibility(true);
            }
        }
        // Returns false so the EditText still handles the touch itself, for example to place the
        // cursor.
        return false;
    }

    private InputMethodManager getIMM() {
        if (mInputMM == null && getContext() != null) {
            mInputMM = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return mInputMM;
    }

    boolean isTriggerShowKeyboardInner() {
        return isTriggerShowKeyboardInner;
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 更新清除按钮的显示，并回调当前搜索词
        @Override
        public void afterTextChanged(Editable editable) {
            // A null editable is treated as empty text, which hides the clear button.
            String text = editable != null ? editable.toString() : "";
            setSearchClearKeyVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            if (mCallback != null) {
                mCallback.onSearchTextChanged(text);
            }
        }
    }

    public interface SearchBarCallback {
        //点击搜索图标
        void onSearchIconClicked();

        //点击取消按钮
        void onSearchCancelClicked();

        //点击清除按钮
        void onSearchClearClicked();

        // 输入法搜索键的回调，返回是否已处理
        boolean onHandleSearchEditor();

        /**
         * Receives the full text after each change, and "" when the text is cleared.
         */
        void onSearchTextChanged(String searchString);
    }
}
