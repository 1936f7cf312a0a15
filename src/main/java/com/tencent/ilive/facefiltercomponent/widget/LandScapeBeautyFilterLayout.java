/*
 * Landscape beauty panel showing a four-column grid of HeadItem cells above a slider and a reset
 * button, all editing one shared list of PTFilterItemInfo. Tapping a cell makes the adapter mark
 * that item selected and report its index. The layout stores the index as currentPosition, hides
 * the slider area for index 0 and otherwise loads the item's stored progress. Moving the slider
 * writes the progress into the selected item and passes the whole list to the
 * StatusChangeListener; reset does the same with a value from GetResetValueListener, or 0 when
 * there is none.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent.FaceFilterViewModel;
import com.tencent.ilive.facefiltercomponent.R;
import com.tencent.ilive.facefiltercomponent.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandScapeBeautyFilterLayout extends LinearLayout {
    private RecyclerView selectedRecyclerView;
    private RelativeLayout beautyFilterProgressContainer;
    private TextSeekBar seekBar;
    private Button resetBtn;
    private LandScapeBeautySelectedAdapter adapter;
    /**
     * Index of the selected item in the adapter's list; at 0 the slider area is hidden and no
     * progress is written or reset.
     */
    private int currentPosition=0;
    private GetResetValueListener getResetValueListener;

    public LandScapeBeautyFilterLayout(Context context) {
        super(context);
        initUI(context);
    }

    public LandScapeBeautyFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public LandScapeBeautyFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);

    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_landscape_beauty, this, true);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        beautyFilterProgressContainer = (RelativeLayout) findViewById(R.id.beauty_progress_container);
        seekBar=(TextSeekBar)findViewById(R.id.beauty_seek_bar);
        resetBtn=(Button)findViewById(R.id.reset_button);
        // use GridLayoutManager for 4 columns
        GridLayoutManager manager =
                new GridLayoutManager(getContext(), 4);
        selectedRecyclerView.setLayoutManager(manager);
        //use ItemDecoration to set spaces between items
        HashMap<String, Integer> spaceValueMap = new HashMap<>();
        // Only 5dp top and bottom gaps are set; left and right are absent from the map, so the
        // decoration leaves those sides unchanged.
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, UIUtils.dip2px(getContext(), 5));
        spaceValueMap.put(RecyclerViewSpacesItemDecoration.BOTTOM_DECORATION, UIUtils.dip2px(getContext(), 5));
        selectedRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValueMap));

        adapter = new LandScapeBeautySelectedAdapter();
        selectedRecyclerView.setAdapter(adapter);
        // Installed right after the adapter is created, because adapter.setData calls this
        // listener without a null check.
        adapter.setSelectedItemListener(new LandScapeBeautySelectedAdapter.SelectedItemListener() {
            @Override
            public void onSelectedItem(int position) {
                currentPosition=position;
                // INVISIBLE rather than GONE keeps the slider area's space in the layout when
                // index 0 is chosen.
                beautyFilterProgressContainer.setVisibility(currentPosition!=0?VISIBLE:INVISIBLE);
                if(currentPosition!=0&&currentPosition<adapter.getData().size()){
                    // Loading the stored value keeps the slider in step with the item just chosen.
                    seekBar.setProgress(adapter.getData().get(currentPosition).getProgress());
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new TextSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(TextSeekBar seekBar, int progress, boolean fromUser) {
                // The text is for display only: for the color tone type a progress p shows as 2p -
                // 100, so 25 shows -50 and 50 shows 0, while every other type shows p unchanged.
                if(adapter.getData().get(currentPosition).type== FaceFilterViewModel.BEAUTY_TYPE.COLOR_TONE.value){
                    //色调的进度映射为-100到100显示
                    if(progress==83){//进度为83时显示固定值65
                        seekBar.setText(String.valueOf(65));
                    }else{
                        seekBar.setText(String.valueOf(progress*2-100));
                    }
                }else{
                    seekBar.setText(String.valueOf(progress));
                }

                // The same bound check guards the write; the status listener is then called
                // without a null check, so it must be set before the slider is used.
                if(currentPosition!=0&&currentPosition<adapter.getData().size()){
                    adapter.getData().get(currentPosition).setProgress(progress);
                    adapter.getStatusChangeListener().onStatusChange(adapter.getData());
                }
            }

            @Override
            public void onStartTrackingTouch(TextSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TextSeekBar seekBar) {

            }
        });
        resetBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 0 when no reset listener is set.
                int value=0;
                if(getResetValueListener!=null){
                     value=getResetValueListener.getResetValue(currentPosition);
                }
                // For index 0, or an index past the end of the list, reset changes nothing,
                // although the reset listener has already been asked for a value.
                if(currentPosition!=0&&currentPosition<adapter.getData().size()){
                    adapter.getData().get(currentPosition).setProgress(value);
                    adapter.getStatusChangeListener().onStatusChange(adapter.getData());
                    // The slider moves last, after the item and the status listener already hold
                    // the reset value.
                    seekBar.setProgress(value);
                }
            }
        });
    }

    public void setData(List<PTFilterItemInfo> data) {
        adapter.setData(data);
    }

    public void setStatusChangeListener(LandScapeBeautySelectedAdapter.StatusChangeListener listener) {
        adapter.setStatusChangeListener(listener);
    }

    /**
     * Gives every item the same offsets, read from a map keyed by the four constants; any side
     * missing from the map keeps whatever outRect already holds.
     */
    public static class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
        public static final String TOP_DECORATION = "top_decoration";
        public static final String RIGHT_DECORATION = "right_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";

        private HashMap<String, Integer> mSpaceValueMap;

        public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
            mSpaceValueMap = spaceValueMap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mSpaceValueMap.get(TOP_DECORATION) != null) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
            if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }
            if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }
            if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }
    }

    /**
     * Adapter that keeps its selection state in each item's isSelected flag. It stores the list
     * passed to setData itself, so the layout, the dialog's caller and the status listener all
     * work on the same objects.
     */
    public static class LandScapeBeautySelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<PTFilterItemInfo> data;
        private StatusChangeListener statusChangeListener;
        private SelectedItemListener selectedItemListener;
        public LandScapeBeautySelectedAdapter() {
            data = new ArrayList<>();
        }

        /**
         * Reports the first item whose isSelected is set, then sends the whole list to the status
         * listener if one exists; for example, if item 2 is selected the layout moves to index 2
         * and loads its progress. With an empty list or no selected item, no selection is reported
         * and currentPosition keeps its value.
         */
        public  void setData(List<PTFilterItemInfo> data){
            this.data = data;
            for(int i=0;i<this.data.size();i++){
                if(this.data.get(i).isSelected){
                   selectedItemListener.onSelectedItem(i);
                   break;
                }
            }
            if(statusChangeListener!=null){
                statusChangeListener.onStatusChange(this.data);
            }
        }
        public List<PTFilterItemInfo> getData(){
            return data;
        }
        public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
            this.statusChangeListener=statusChangeListener;
        }
        public void setSelectedItemListener(SelectedItemListener selectedItemListener){
            this.selectedItemListener= selectedItemListener;
        }

        public StatusChangeListener getStatusChangeListener(){
            return statusChangeListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Each cell starts unselected; onBindViewHolder then applies the item's real state.
            final HeadItem item = new HeadItem(parent.getContext());
            item.setSelected(false);
            return new HeadViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            HeadItem headItem = ((HeadViewHolder) holder).getHeadItem();
            headItem.setTitle(data.get(position).name);
            headItem.setHeadResId(data.get(position).resId);
            headItem.setSelected(data.get(position).isSelected);
            // The handler captures the position from this bind. A click clears every selection,
            // marks this item, redraws all rows and then reports the index and the full list in
            // that order, so currentPosition is set before the status listener, which must be
            // non-null, runs.
            headItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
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

        /**
         * Asks every item to clear its selection through resetSelected; no rows are redrawn here,
         * so callers follow with notifyDataSetChanged, as the click handler does.
         */
        public void resetItems() {
            for (PTFilterItemInfo item : data) {
                item.resetSelected();
            }
        }

        public interface SelectedItemListener {
            void onSelectedItem(int position);
        }

        /**
         * Always receives the complete list, not just the item that changed.
         */
        public interface StatusChangeListener {
            void onStatusChange(List<PTFilterItemInfo> data);
        }
    }

    /**
     * The cast relies on onCreateViewHolder always passing a HeadItem.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadItem headItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headItem = (HeadItem) itemView;
        }

        public HeadItem getHeadItem() {
            return headItem;
        }
    }

    /**
     * Supplies the value that reset writes into the item at the given index.
     */
    public interface GetResetValueListener{
        int getResetValue(int currentPosition);
    }

    public void setGetResetValueListener(GetResetValueListener getResetValueListener) {
        this.getResetValueListener=getResetValueListener;
    }
}
