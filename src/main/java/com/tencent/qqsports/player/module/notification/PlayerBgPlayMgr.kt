/*
 * Static entry points that other code calls to start, pause, resume and stop the background-play
 * service, each by sending an Intent to PlayerBgPlayService. Start passes the match as an extra.
 * Pause and resume send action-only intents that the service routes to its button handlers, and
 * stop ends the service. Every call does nothing on a null context, and any exception from the
 * system call is logged, not rethrown.
 */
package com.tencent.qqsports.player.module.notification

import android.content.Context
import android.content.Intent
import com.tencent.qqsports.logger.Loger
import com.tencent.qqsports.servicepojo.match.MatchInfo

class PlayerBgPlayMgr {
    companion object {
        private const val TAG = "PlayerBgPlayMgr"

        @JvmStatic
        fun startService(context: Context?, matchInfo: MatchInfo?) {
            Loger.d(TAG, "startBgPlayService, machId: ${matchInfo?.mid}, context: $context")
            context?.let {
                val intent = Intent(context, PlayerBgPlayService::class.java)
                // The match travels as a serializable extra under the service's key. No action is
                // set, so the service treats this intent as a start and shows its foreground
                // notification.
                intent.putExtra(PlayerBgPlayService.EXTRA_KEY_MATCH, matchInfo)
                try {
                    context.startService(intent)
                } catch (e: Exception) {
                    Loger.e(TAG, "-->startService()--Exception:$e")
                }
            }
        }

        @JvmStatic
        fun pauseBgPlay(context: Context?) {
            context?.also {
                try {
                    it.startService(PlayerBgPlayService.createPauseIntent(it))
                } catch (e: Exception) {
                    Loger.e(TAG, "-->pauseBgPlay()--Exception:$e")
                }
            }
        }

        @JvmStatic
        fun resumeBgPlay(context: Context?) {
            context?.also {
                try {
                    it.startService(PlayerBgPlayService.createResumeIntent(it))
                } catch (e: Exception) {
                    Loger.e(TAG, "-->resumeBgPlay()--Exception:$e")
                }
            }
        }

        @JvmStatic
        fun stopService(context: Context?) {
            Loger.i(TAG, "stopBgService(), context:$context")
            context?.also {
                try {
                    it.stopService(Intent(it, PlayerBgPlayService::class.java))
                } catch (e: Exception) {
                    Loger.e(TAG, "-->stopService()--Exception:$e")
                }
            }
        }
    }
}
