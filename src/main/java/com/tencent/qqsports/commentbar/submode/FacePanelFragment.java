/*
 * Shows every face of the face packs that FaceManager holds in one grid, with a delete key and a
 * press-and-hold preview. initData runs from the base class's onCreate and flattens the packs into
 * mFaceCodes before any view exists. initView then builds the grid from that list, so a grid
 * position is also an index into mFaceCodes. A tap edits mEditText and the preview is looked up in
 * mPanelContainer's view tree, so both need setEditText to have been called first; until then taps
 * and previews do nothing.
 */
package com.tencent.qqsports.commentbar.submode;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqsports.commentbar.R;
import com.tencent.qqsports.commentbar.view.FacePanelPreviewView;
import com.tencent.qqsports.face.FaceManager;
import com.tencent.qqsports.face.data.FaceItem;
import com.tencent.qqsports.face.data.FacePackageInfo;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * The face panel: a grid of the faces of the face packs that FaceManager holds and a delete key. A tap puts the
 * face's code into the edit box at the cursor, where FaceManager shows it as its picture.
 */
public class FacePanelFragment extends PanelModeBaseFragment {
    private static final String TAG = "FacePanelFragment";
    private static final String KEY_TARGET_PANEL_HEIGHT = "target_panel_height";
    private static final String KEY_PANEL_STYLE_MODE = "panelStyleMode";

    /**
     * Read from the arguments in initData and used only for the background colours in initView.
     */
    private long mPanelStyleMode = PanelStyle.NORMAL;
    /**
     * Face codes of all packs in pack order; the grid adapter and the tap handler index into this
     * list.
     */
    private final List<String> mFaceCodes = new ArrayList<>();

    public static FacePanelFragment newInstance(int contentHeight, long panelStyleMode) {
        FacePanelFragment fragment = new FacePanelFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TARGET_PANEL_HEIGHT, contentHeight);
        args.putLong(KEY_PANEL_STYLE_MODE, panelStyleMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the list before refilling it so a second onCreate does not add every face twice. Null
     * packs, null face lists, null faces and faces without a name are skipped, so the grid can be
     * shorter than the packs' total face count.
     */
    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mPanelStyleMode = args.getLong(KEY_PANEL_STYLE_MODE, PanelStyle.NORMAL);
            // A missing height argument gives -1, which leaves the layout's own height.
            setTargetHeight(args.getInt(KEY_TARGET_PANEL_HEIGHT, -1));
        }
        mFaceCodes.clear();
        List<FacePackageInfo> packages = FaceManager.getInstance().getFacePackages();
        if (packages != null) {
            for (FacePackageInfo info : packages) {
                List<FaceItem> faces = info != null ? info.getFaceNameList() : null;
                if (faces != null) {
                    for (FaceItem face : faces) {
                        if (face != null && face.name != null) {
                            mFaceCodes.add(face.name);
                        }
                    }
                }
            }
        }
        Loger.d(TAG, "-->initData()-faces:" + mFaceCodes.size() + ",style:" + PanelStyle.toHexString(mPanelStyleMode));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.face_panel_layout;
    }

    /**
     * Called from the base class's onViewCreated, so getView() already returns the inflated root
     * here.
     */
    @Override
    protected void initView(Context context) {
        View root = getView();
        if (root == null) {
            return;
        }
        root.setBackgroundColor(PanelStyle.getPanelBgColor(mPanelStyleMode));
        View bottomBar = root.findViewById(R.id.face_panel_bottom_bar);
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(PanelStyle.getFacePanelBotBg(mPanelStyleMode));
        }
        View deleteBtn = root.findViewById(R.id.face_delete_btn);
        if (deleteBtn != null) {
            deleteBtn.setOnClickListener(v -> deleteOneFaceOrChar());
        }
        GridView grid = root.findViewById(R.id.face_grid);
        if (grid != null) {
            grid.setAdapter(new FaceAdapter());
            // The position indexes mFaceCodes, the same list the adapter's getCount and getView
            // use.
            grid.setOnItemClickListener((parent, view, position, id) -> insertFace(mFaceCodes.get(position)));
            // Returning true consumes the long press, so the item click does not also insert the
            // face. The preview shows the cell's spanned text and hides itself 1000 ms later.
            grid.setOnItemLongClickListener((parent, view, position, id) -> {
                FacePanelPreviewView preview = findPreviewView();
                if (preview != null) {
                    preview.showPreview(((TextView) view).getText(), view);
                    view.postDelayed(preview::hidePreview, 1000);
                }
                return true;
            });
        }
    }

    /**
     * Puts the face code in place of the selection, or at the cursor.
     */
    void insertFace(String faceCode) {
        if (mEditText == null || faceCode == null) {
            return;
        }
        Editable editable = mEditText.getText();
        // The selection ends can come in either order, and are -1 when there is no selection, so
        // they are sorted and clamped at 0. For example, start 5 and end 2 replace the range 2..5,
        // and -1/-1 inserts at 0.
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        editable.replace(start, end, faceCode);
    }

    private void deleteOneFaceOrChar() {
        if (mEditText != null) {
            // Sends both a DEL down and a DEL up so the edit box handles it like a press of the
            // keyboard's delete key.
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * The preview view is not part of this panel's layout; it is found from the root of the
     * container's window, and is null before setEditText.
     */
    private FacePanelPreviewView findPreviewView() {
        View root = mPanelContainer != null ? mPanelContainer.getRootView() : null;
        return root != null ? root.findViewById(R.id.face_panel_preview_view) : null;
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFaceCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return mFaceCodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when it is a TextView; otherwise it creates a plain TextView.
            TextView faceView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            faceView.setGravity(Gravity.CENTER);
            faceView.setMinHeight(parent.getResources().getDimensionPixelSize(R.dimen.face_panel_item_size));
            // Turns the code into its picture span, sized for this cell.
            faceView.setText(FaceManager.getInstance().convertToSpannableStr(mFaceCodes.get(position), faceView));
            return faceView;
        }
    }
}
