package com.tencent.qqsports.player.business.replay.view;

/**
 * Margins of one replay grid item, in px, and whether it is a half-width ("small") item whose
 * title is centred. EMPTY has no margins.
 */
public class MarginItem {
    public static final MarginItem EMPTY = new MarginItem(0, 0, 0, 0, false);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final boolean isSmall;

    private MarginItem(int top, int bottom, int left, int right, boolean isSmall) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.isSmall = isSmall;
    }

    /**
     * Vertical margins first, then the horizontal ones: newInstance(4, 4, 16, 4, true) is a
     * left-column half-width item with 16 px at the screen edge and 4 px toward the middle.
     */
    public static MarginItem newInstance(int top, int bottom, int left, int right, boolean isSmall) {
        return new MarginItem(top, bottom, left, right, isSmall);
    }

    @Override
    public String toString() {
        return "MarginItem{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom
                + ", isSmall=" + isSmall + "}";
    }
}
