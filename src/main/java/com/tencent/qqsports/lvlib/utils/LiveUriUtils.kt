/*
 * Reads query parameters from a URL that is URL-decoded before parsing, and maps the identity
 * parameter to a badge drawable. Every getter goes through getValue, which returns the given
 * default when parsing fails or the key is absent. Only "1", "2" and "3" count as identity types.
 */
package com.tencent.qqsports.lvlib.utils

import android.net.Uri
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.lvlib.R
import java.net.URLDecoder

class LiveUriUtils {

    companion object {

        private const val TAG = "LiveUriUtils"

        private const val KEY_IDENTIFY = "identity"
        private const val KEY_UID = "uid"
        private const val KEY_VIP = "vip"
        private const val KEY_IS_WHITE = "isWhite"

        private const val IDENTITY_PERSONAL = "1"
        private const val IDENTITY_ENTERPRISE = "2"
        private const val IDENTITY_DOMAIN = "3"

        @JvmStatic
        @JvmOverloads
        fun getIdentify(url: String?, default: String? = ""): String? = getValue(url, KEY_IDENTIFY, default)

        @JvmStatic
        fun getIdentifyRes(url: String?): Int = getIdentifyResByType(getIdentify(url))

        @JvmStatic
        fun getIdentifyResByType(type: String?): Int = when (type) {
            IDENTITY_PERSONAL -> R.drawable.cp_icon_personal
            IDENTITY_ENTERPRISE -> R.drawable.cp_icon_enterprise
            IDENTITY_DOMAIN -> R.drawable.cp_icon_domain
            else -> 0
        }

        @JvmStatic
        @JvmOverloads
        fun getUid(url: String?, default: String? = ""): String? = getValue(url, KEY_UID, default)

        @JvmStatic
        @JvmOverloads
        fun getVip(url: String?, default: String? = ""): String? = getValue(url, KEY_VIP, default)

        /**
         * No default is passed, so a missing key gives "" and the result is false; only an exact
         * "1" is true.
         */
        @JvmStatic
        fun isInWhite(url: String?): Boolean = getValue(url, KEY_IS_WHITE) == "1"

        /**
         * getIdentify falls back to "", which isIdentityType rejects, so a URL without an identity
         * parameter is not counted.
         */
        fun isCp(url: String?): Boolean = getIdentify(url).let {
            isIdentityType(it)
        }

        fun isIdentityType(type: String?): Boolean = type == IDENTITY_ENTERPRISE || type == IDENTITY_PERSONAL || type == IDENTITY_DOMAIN

        private fun parseUri(url: String?): Uri? = try {
            // The whole string is decoded first, so "a%3Fidentity%3D1" parses as "a?identity=1".
            val decodeUrl = URLDecoder.decode(url, "UTF-8")
            Loger.i(TAG, "-->parseUri()--decodeUrl:${decodeUrl}")
            Uri.parse(decodeUrl)
        } catch (e: Exception) {
            Loger.i(TAG, "-->parseUri()--Exception:${e}--url:${url}")
            null
        }

        private fun getValue(url: String?, key: String, default: String? = ""): String? {
            var value: String? = default
            try {
                // A failed parse or a missing key gives null here and falls back to the default;
                // an exception also keeps the default.
                value = parseUri(url)?.getQueryParameter(key) ?: default
            } catch (e: Exception) {
                Loger.i(TAG, "-->getValue()--Exception:${e}")
            }
            return value
        }
    }

}
