/*
 * Adapts a Uri into an OkHttp request body whose type, length and content are each looked up
 * through MediaUtils from the Uri's string form.
 */
@file:JvmName("UriRequestBody")

package com.tencent.qqsports.okhttp

import android.net.Uri

import com.tencent.qqsports.common.util.MediaUtils

import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

fun Uri.asRequestBody(): RequestBody {
    return object : RequestBody() {
        override fun contentType(): MediaType? {
            val type = MediaUtils.getFileType(this@asRequestBody.toString())
            // An unknown or unparsable type gives null, so the body has no content type.
            return type?.let { it.toMediaTypeOrNull() }
        }

        override fun contentLength(): Long {
            return MediaUtils.getFileSize(this@asRequestBody.toString())
        }

        override fun writeTo(sink: BufferedSink) {
            val ins: InputStream? = MediaUtils.getInputStream(this@asRequestBody.toString())
            // If no stream opens, nothing is written; otherwise use closes the source after
            // copying.
            ins?.source()?.use { source -> sink.writeAll(source) }
        }
    }
}
