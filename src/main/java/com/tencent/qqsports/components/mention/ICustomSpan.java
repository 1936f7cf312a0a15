package com.tencent.qqsports.components.mention;

/**
 * Marker interface for custom spans.
 */
public interface ICustomSpan {
}
