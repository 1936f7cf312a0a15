package com.tencent.qqsports.codec.core

/**
 * Tag server denied callback
 *
 */

interface OnTagServerDeniedListener {
    /**
     * callback to release tag manager
     */
    fun onReleaseTagManager()
}
