/*
 * Builds a new Bundle through the lambda, replaces the fragment's arguments with it, and returns
 * the fragment.
 */
package com.tencent.qqsports.components

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * @desc 一些通用的功能编写
 *
 */
fun <T : Fragment> T.withArgs(argsBuilder: Bundle.() -> Unit): T {
    val bundle = Bundle().apply(argsBuilder)
    arguments = bundle
    return this
}
