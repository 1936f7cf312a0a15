package com.lanvenex.projection.manager;

/**
 * Marks a place where the TV log had a line; it does nothing.
 */
class TVLogPlaceholder {
    static void noop() {
    }
}
