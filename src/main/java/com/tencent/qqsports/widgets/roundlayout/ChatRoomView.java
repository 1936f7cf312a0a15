/*
 * Shows up to nine avatar images in a frozen three-column grid inside the round, stroked container
 * that RoundLayout provides. The constructors build a RecyclerView in init, inset it by the stroke
 * width and attach an AvatarAdapter. setAvatarUrls later hands a URL list to that adapter, which
 * pads or trims it to exactly nine entries and rebinds every cell. Each cell is a SquareImageView
 * whose height is forced to its width, so three equal columns give a square 3x3 mosaic.
 * setThemeColor only recolours the container's stroke.
 */
package com.tencent.qqsports.widgets.roundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomView extends RoundLayout {
    private static final String TAG = "ChatRoomView";
    /**
     * Number of grid cells; the adapter pads or trims every list to this length.
     */
    private static final int HEADER_SIZE = 9;
    /**
     * With nine cells, three columns give three rows.
     */
    private static final int COLUMN_SIZE = 3;
    /**
     * Filler value appended when fewer than nine URLs are given.
     */
    private static final String EMPTY_HEAD = "";
    /**
     * Created in init, so it is set before any caller can reach setAvatarUrls.
     */
    private AvatarAdapter adapter;

    public ChatRoomView(Context context) {
        this(context, null);
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs after RoundLayout's constructor has built its helper, so getStrokeWidth already returns
     * the round_stroke_width attribute here.
     */
    private void init(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMN_SIZE));

        adapter = new AvatarAdapter();
        recyclerView.setAdapter(adapter);

        // Freezing makes the grid drop scroll calls and touch events, so it acts as a static
        // mosaic.
        recyclerView.setLayoutFrozen(true);
        RoundLayout.MarginLayoutParams params = new RoundLayout.MarginLayoutParams(RoundLayout.MarginLayoutParams.MATCH_PARENT, RoundLayout.MarginLayoutParams.MATCH_PARENT);
        // Insetting by the stroke width on every side keeps the avatars inside the band that
        // RoundLayoutHelper paints along the edge; the margin is read once, so later
        // setStrokeWidth calls do not move the grid.
        params.setMargins(getStrokeWidth(), getStrokeWidth(), getStrokeWidth(), getStrokeWidth());
        addView(recyclerView, params);
    }

    /**
     * Null is accepted; the adapter turns it into nine filler entries.
     */
    public void setAvatarUrls(List<String> urls) {
        if (adapter != null) {
            adapter.setData(urls);
        }
    }

    public void setThemeColor(int color) {
        setStrokeColor(color);
    }

    public static class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.ViewHolder> {
        private List<String> urls;

        /**
         * Replaces the data and rebinds all cells; the list passed in, after padding or trimming,
         * becomes the adapter's backing list.
         */
        public void setData(List<String> data) {
            urls = validateUrls(data);
            notifyDataSetChanged();
        }

        /**
         * Pads or trims the given list in place to exactly HEADER_SIZE entries and returns it, and
         * null becomes a new list. With 5 URLs diff is 4 and four EMPTY_HEAD entries are appended;
         * with 12 URLs diff is -3 and subList(9, 12).clear() drops the last three.
         */
        private List<String> validateUrls(List<String> urls) {
            if (urls == null) {
                urls = new ArrayList<>();
            }
            int size = CollectionUtils.sizeOf(urls);
            int diff = HEADER_SIZE - size;
            if (diff > 0) {
                for (int i = 0; i < diff; i++) {
                    urls.add(EMPTY_HEAD);
                }
            } else if (diff < 0) {
                urls.subList(HEADER_SIZE, size).clear();
            }
            return urls;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SquareImageView imgView = new SquareImageView(parent.getContext());
            // Width fills the grid column; the height is recomputed in SquareImageView.onMeasure.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            imgView.setLayoutParams(params);
            return new ViewHolder(imgView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position stays below urls.size() because getItemCount caps the count at that size.
            holder.bindImage(urls.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero before the first setData call; afterwards nine, since validateUrls fixes the
            // length.
            return urls == null ? 0 : Math.min(HEADER_SIZE, urls.size());
        }

        static class ViewHolder extends RecyclerView.ViewHolder{
            ViewHolder(View itemView) {
                super(itemView);
            }
            void bindImage(String url) {
                // itemView is the SquareImageView created in onCreateViewHolder.
                ImageFetcher.loadImage((ImageView) itemView, url, R.drawable.default_image_athlete);
            }
        }
    }

    /**
     * Image view that is always measured as tall as it is wide.
     */
    public static class SquareImageView extends RecyclingImageView {

        public SquareImageView(Context context) {
            super(context);
        }

        public SquareImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the width the parent offers, which is the column width in the grid, then
            // remeasures with both dimensions fixed to it, so a 120px column gives a 120x120 cell
            // whatever the height spec was.
            this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int childWidth = this.getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
