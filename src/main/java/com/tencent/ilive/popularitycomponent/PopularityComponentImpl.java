/*
 * Inflates a hidden text view into the component's slot. Later, each fillPopularity call writes
 * the label and the formatted count into that view and makes it visible. The view stays hidden
 * until the first call with non-null info.
 */
package com.tencent.ilive.popularitycomponent;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.tencent.ilive.popularitycomponent_interface.PopularityComponent;
import com.tencent.ilive.popularitycomponent_interface.model.PopularityInfo;
import com.tencent.ilive.uicomponent.UIBaseComponent;

import java.util.Locale;

/** The room's popularity (charm) tag: its label and value, large values in units of 10,000. */
public class PopularityComponentImpl extends UIBaseComponent implements PopularityComponent {
    private TextView mPopularityText;

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        ViewStub stub = (ViewStub) view;
        stub.setLayoutResource(R.layout.popularity_layout);
        // The slot must be a ViewStub. inflate replaces it and returns the layout's root, which is
        // cast to TextView.
        mPopularityText = (TextView) stub.inflate();
        mPopularityText.setVisibility(View.GONE);
    }

    @Override
    public void fillPopularity(PopularityInfo info) {
        // Skips calls made before onCreate or with no info, and the view keeps its previous state.
        if (mPopularityText == null || info == null) {
            return;
        }
        // An empty or null label falls back to the default word.
        String label = TextUtils.isEmpty(info.label) ? "人气" : info.label;
        mPopularityText.setText(label + " " + format(info.popularity));
        mPopularityText.setVisibility(View.VISIBLE);
    }

    /** 9999 stays as it is; 12345 becomes "1.2万". */
    static String format(long value) {
        if (value < 10000) {
            return String.valueOf(value);
        }
        // 15000 / 10000.0 = 1.5, which prints as 1.5万. 10000 gives 1.0万, and 19999 rounds up to
        // 2.0万.
        return String.format(Locale.CHINA, "%.1f万", value / 10000.0);
    }
}
