package com.tencent.qqsports.recycler.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view pool shared by a screen's lists (see IRecyclerViewPool); RecyclerViewEx sets how many
 * header and footer views it keeps per type while a list is attached.
 */
public class SportsRecyclerViewPool extends RecyclerView.RecycledViewPool {
}
