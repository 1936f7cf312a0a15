package com.tencent.ilive.base.component;

/** Builds one UI component. */
public interface ComponentBuilder {
    Object build();
}
