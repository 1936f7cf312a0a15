/*
 * Reports exposure and click events for follow, creator info, creator page and community tab cells
 * by handing a cell name, an optional position and a parameter block to the inherited cell helper.
 * Each exposure method passes "exp" as the fourth argument, and its click twin omits it but sends
 * the same name, position and parameters. The only state is the last community tab status.
 * cellTabCommunityExp writes it and cellTabCommunityClick reads it, so the exposure must run first
 * for a click to carry a real status.
 */
package com.tencent.qqsports.common.attend

import android.content.Context

import com.tencent.qqsports.common.BaseExpClickTrack

object GuidTrack: BaseExpClickTrack() {
    
    const val TAB_LIVE = "cpLive"
    const val TAB_NORMAL = "normal"

    private const val m_cp_info = "cp_info"
    private const val m_toast = "toast"

    /**
     * This is the same string that cellNewsFollow and cellFollow pass literally as their cell
     * name. The two are told apart only by the cp_info or toast position.
     */
    const val cell_follow = "cell_follow"
    const val cell_top_profile = "cell_top_profile"

    // Last reported community tab status; repeated exposures with the same status are skipped
    private var preTabCommunityStatus: String = ""

    /**
     * Deduplicates consecutive exposures. For example, the statuses "a", "a", "b", "a" produce
     * three reports, because only the second call matches the stored value.
     */
    @JvmStatic
    fun cellTabCommunityExp(context: Context?, tabStatus: String?) {
        if (preTabCommunityStatus == tabStatus) {
            return
        }
        // A null status is stored as "" and is never equal to null at the check above, so repeated
        // null statuses are reported every time.
        preTabCommunityStatus = tabStatus ?: ""
        cell(context, "cell_tab_community", null, "exp") {
            add(it, "tab_status", tabStatus)
        }
    }

    @JvmStatic
    fun cellTabCommunityClick(context: Context?) {
        cell(context, "cell_tab_community") {
            add(it, "tab_status", preTabCommunityStatus)
        }
    }

    @JvmStatic
    fun cellTopProfileExp(context: Context?, uidInteract: String?, newsId: String?) {
        // A null position separates top profile events from the cp_info variants below.
        cell(context, "cell_top_profile", null, "exp") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellTopProfile(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_top_profile") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellCpInfoExp(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_cp_info", "cp_info", "exp") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellCpInfo(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_cp_info", "cp_info") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellNewsFollowExp(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_follow", "cp_info", "exp") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellNewsFollow(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_follow", "cp_info") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellCpPageExp(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_cp_page", "cp_info", "exp") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellCpPage(context: Context?, uidInteract: String?, newsId: String?) {
        cell(context, "cell_cp_page", "cp_info") {
            add(it, "uid_interaction", uidInteract)
            add(it, "newsId", newsId)
        }
    }

    @JvmStatic
    fun cellFollowExp(context: Context?, uidInteract: String?) {
        // This uses the same cell name as cellNewsFollowExp but the toast position, and it sends
        // no newsId.
        cell(context, "cell_follow", "toast", "exp") {
            add(it, "uid_interaction", uidInteract)
        }
    }

    @JvmStatic
    fun cellFollow(context: Context?, uidInteract: String?) {
        cell(context, "cell_follow", "toast") {
            add(it, "uid_interaction", uidInteract)
        }
    }

    @JvmStatic
    fun cellFollowMutualExp(context: Context?, uidInteract: String?) {
        cell(context, "cell_follow_mutual", "toast", "exp") {
            add(it, "uid_interaction", uidInteract)
        }
    }

    @JvmStatic
    fun cellFollowMutual(context: Context?, uidInteract: String?) {
        cell(context, "cell_follow_mutual", "toast") {
            add(it, "uid_interaction", uidInteract)
        }
    }

}
