/*
 * Mutable holder of public tuning values with defaults; each start/end weight pair defaults to 0.6
 * and 0.4, which sum to 1.
 */
package com.lanlavik.library;

public class SegmentSmoothConfig {
    public float maxSpeed = 9.0f;

    public int width = 480;

    public int height = 480;

    public float startWeight = 0.6f;

    public float endWeight = 0.4f;

    public float startWeightY = 0.6f;

    public float endWeightY = 0.4f;
}
