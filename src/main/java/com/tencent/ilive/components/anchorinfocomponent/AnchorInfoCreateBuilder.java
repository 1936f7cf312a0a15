package com.tencent.ilive.components.anchorinfocomponent;

import com.tencent.qqsports.anchor.newcomponent.CustomAnchorInfoCreateBuilder;

/** Builds the anchor's head, name and counters at the top of the room: the app's component. */
public class AnchorInfoCreateBuilder extends CustomAnchorInfoCreateBuilder {
}
