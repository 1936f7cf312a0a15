/*
 * Inflates a single-line room-description editor into a ViewStub container and passes every text
 * change on to a registered listener. Call onCreate before setRoomDesc, because it creates
 * mDescEt. Call init before setRoomDesc as well, because setRoomDesc logs through mAdapter. Any
 * touch on the activity window hides the soft keyboard. onDestroy detaches the same watcher
 * instance that onCreate attached.
 */
package com.tencent.ilive.roomdesccomponent;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.tencent.falco.utils.EditorUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.roomdesccomponent_interface.OnRoomDescChangeListener;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponent;
import com.tencent.ilive.roomdesccomponent_interface.RoomDescComponentAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class RoomDescComponentImpl extends UIBaseComponent implements RoomDescComponent {
    private final String TAG = "RoomDescComponentImpl";
    private EditText mDescEt;
    private RoomDescComponentAdapter mAdapter;
    private OnRoomDescChangeListener mOnRoomDescChangeListener;
    /**
     * Kept in a field so that onDestroy can remove the exact instance that onCreate added.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A null Editable is reported as an empty string, so the listener never receives null.
            String desc = editable == null ? "" : editable.toString();
            if( mOnRoomDescChangeListener != null ){
                mOnRoomDescChangeListener.OnRoomDescChanged(desc);
            }
        }
    };

    public RoomDescComponentImpl() {

    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public void onCreate(View containerView) {
        super.onCreate(containerView);

        // The container must be a ViewStub, or this cast throws ClassCastException.
        ViewStub stub = (ViewStub) containerView;
        stub.setLayoutResource(R.layout.room_desc_layout);
        View view = stub.inflate();
        mDescEt = view.findViewById(R.id.et_desc);
        // setFilters replaces any filters declared in the layout, so this is the only input filter
        // on the field.
        mDescEt.setFilters(new InputFilter[]{new EditorUtil.DisableEnterEditLengthFilterChEn(40)});
        mDescEt.addTextChangedListener(mTextWatcher);

        // The container's context must be an Activity for this cast to succeed.
        Activity activity = (Activity) containerView.getContext();
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideKeyboard(containerView.getContext(), mDescEt);
                // Returning false leaves the touch unconsumed, so normal touch handling goes on
                // after the keyboard is hidden.
                return false;
            }
        });

    }

    @Override
    public void init(RoomDescComponentAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void setRoomDesc(String current_title, String default_title) {
        mAdapter.getLogger().i(TAG, "current room title = " + current_title + ", default title = " + default_title);
        mDescEt.setText(current_title);
        mDescEt.setHint(default_title);
        // As an ARGB colour, Integer.MAX_VALUE is 0x7FFFFFFF, which is white with about half
        // alpha.
        mDescEt.setHintTextColor(Integer.MAX_VALUE);
    }

    @Override
    public void setRoomDesc(String current_title) {
        mAdapter.getLogger().i(TAG, "current room title = " + current_title);
        // Unlike the two-argument overload, this one leaves the hint and hint colour unchanged.
        mDescEt.setText(current_title);
    }

    @Override
    public void setOnRoomDescChangedListener(OnRoomDescChangeListener listener) {
        mOnRoomDescChangeListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate must have run first; otherwise mDescEt is null here.
        mDescEt.removeTextChangedListener(mTextWatcher);
    }
}
