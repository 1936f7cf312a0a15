/*
 * Builds the portrait beauty panel: a horizontal row of head items backed by PTFilterItemInfo
 * entries, a seek bar for the selected item's strength, and a reset button. The adapter holds the
 * shared item list and its selection flags. A tap or setData reports the chosen index to the
 * layout, which stores it in currentPosition and shows or hides the seek bar. Seek bar moves and
 * resets write progress into that item and hand the whole list to the status listener. Index 0
 * never gets an editable progress: the seek bar is hidden for it and its changes are dropped.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.FaceFilterViewModel;
import com.tencent.ilive.facefiltercomponent.R;

import java.util.ArrayList;
import java.util.List;

public class PortraitBeautyFilterLayout extends LinearLayout {
    private RecyclerView selectedRecyclerView;
    private PortraitBeautySelectedAdapter adapter;
    private RelativeLayout beautyProgressContainer;
    private TextSeekBar seekBar;
    /**
     * Index of the selected item in the adapter list. Each write through the seek bar or the reset
     * button checks it against the list size first.
     */
    private int currentPosition = 0;
    private Button resetBtn;
    private GetResetValueListener getResetValueListener;

    public PortraitBeautyFilterLayout(Context context) {
        super(context);
        initUI(context);
    }

    public PortraitBeautyFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public PortraitBeautyFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public void setData(List<PTFilterItemInfo> data) {
        adapter.setData(data);
    }

    public void setStatusChangeListener(PortraitBeautySelectedAdapter.StatusChangeListener listener) {
        adapter.setStatusChangeListener(listener);
    }

    public void setGetResetValueListener(GetResetValueListener getResetValueListener) {
        this.getResetValueListener = getResetValueListener;
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_potrait_beauty, PortraitBeautyFilterLayout.this, true);
        selectedRecyclerView = findViewById(R.id.recycler_view);
        beautyProgressContainer = findViewById(R.id.beauty_progress_container);
        seekBar = findViewById(R.id.beauty_seek_bar);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        // The seek bar takes 65% of the display width, so a 1080 px wide display gives 1080 * 65 /
        // 100 = 702 px.
        lp.width = width * 65 / 100;
        resetBtn = findViewById(R.id.reset_button);

        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PortraitBeautySelectedAdapter();
        selectedRecyclerView.setAdapter(adapter);
        adapter.setSelectedItemListener(new PortraitBeautySelectedAdapter.SelectedItemListener() {
            @Override
            public void onSelectedItem(int position) {
                currentPosition = position;
                beautyProgressContainer.setVisibility(currentPosition != 0 ? VISIBLE : INVISIBLE);
                // Loads the stored progress of the new item into the seek bar. The size check
                // skips the load when the index is past the end of the list.
                if (currentPosition != 0 && currentPosition < adapter.getData().size()) {
                    seekBar.setProgress(adapter.getData().get(currentPosition).getProgress());
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new TextSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(TextSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(TextSeekBar seekBar, int progress, boolean fromUser) {
                // Colour tone items show a label computed as progress * 2 - 100, so 0 shows -100,
                // 50 shows 0 and 100 shows 100. At 83 the label is fixed to 65 rather than the 66
                // the formula gives. Other items show the raw progress.
                if (currentPosition < adapter.getData().size()
                        && adapter.getData().get(currentPosition).type == FaceFilterViewModel.BEAUTY_TYPE.COLOR_TONE.value) {
                    if (progress == 83) {
                        seekBar.setText(String.valueOf(65));
                    } else {
                        seekBar.setText(String.valueOf(progress * 2 - 100));
                    }
                } else {
                    seekBar.setText(String.valueOf(progress));
                }
                // The item stores the raw progress, not the label. The full list goes to the
                // status listener on every change, not only when tracking stops.
                if (currentPosition != 0 && currentPosition < adapter.getData().size()) {
                    adapter.getData().get(currentPosition).setProgress(progress);
                    adapter.getStatusChangeListener().onStatusChange(adapter.getData());
                }
            }

            @Override
            public void onStopTrackingTouch(TextSeekBar seekBar) {

            }
        });

        resetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a reset listener the item returns to 0; otherwise the listener picks the
                // value for the current index.
                int resetValue = 0;
                if (getResetValueListener != null) {
                    resetValue = getResetValueListener.getResetValue(currentPosition);
                }
                if (currentPosition != 0 && currentPosition < adapter.getData().size()) {
                    adapter.getData().get(currentPosition).setProgress(resetValue);
                    adapter.getStatusChangeListener().onStatusChange(adapter.getData());
                    // The seek bar moves last so that it matches the value already stored on the
                    // item.
                    seekBar.setProgress(resetValue);
                }
            }
        });
    }

    /**
     * Keeps the list it is given rather than a copy, so progress and selection changes land in the
     * caller's own items.
     */
    public static class PortraitBeautySelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<PTFilterItemInfo> data = new ArrayList<>();
        private StatusChangeListener statusChangeListener;
        private SelectedItemListener selectedItemListener;

        public interface SelectedItemListener {
            void onSelectedItem(int position);
        }

        public interface StatusChangeListener {
            void onStatusChange(List<PTFilterItemInfo> data);
        }

        public void setData(List<PTFilterItemInfo> data) {
            this.data = data;
            // Reports the first item flagged as selected, if there is one, and then the whole
            // list. Both listeners are called directly, so they must be set before data arrives.
            for (int i = 0; i < this.data.size(); i++) {
                if (this.data.get(i).isSelected) {
                    selectedItemListener.onSelectedItem(i);
                    break;
                }
            }
            statusChangeListener.onStatusChange(this.data);
        }

        public List<PTFilterItemInfo> getData() {
            return data;
        }

        public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
            this.statusChangeListener = statusChangeListener;
        }

        public void setSelectedItemListener(SelectedItemListener selectedItemListener) {
            this.selectedItemListener = selectedItemListener;
        }

        public StatusChangeListener getStatusChangeListener() {
            return statusChangeListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same HeadItem view; its title, image and selection come from
            // onBindViewHolder.
            HeadItem headItem = new HeadItem(parent.getContext());
            headItem.setSelected(false);
            return new HeadViewHolder(headItem);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HeadItem headItem = ((HeadViewHolder) holder).getHeadItem();
            headItem.setTitle(data.get(position).name);
            headItem.setHeadResId(data.get(position).resId);
            headItem.setSelected(data.get(position).isSelected);
            headItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting the tapped one, so only the tapped item
                    // stays selected. It then redraws all rows and tells the layout and the status
                    // listener.
                    resetItems();
                    data.get(position).isSelected = true;
                    notifyDataSetChanged();
                    selectedItemListener.onSelectedItem(position);
                    statusChangeListener.onStatusChange(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void resetItems() {
            for (PTFilterItemInfo item : data) {
                item.resetSelected();
            }
        }
    }

    /**
     * The constructor casts its view to HeadItem, so only HeadItem views may be passed in.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadItem headItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headItem = (HeadItem) itemView;
        }

        public HeadItem getHeadItem() {
            return this.headItem;
        }
    }

    /**
     * Supplies the value the reset button restores for a given item index.
     */
    public interface GetResetValueListener {
        int getResetValue(int position);
    }
}
