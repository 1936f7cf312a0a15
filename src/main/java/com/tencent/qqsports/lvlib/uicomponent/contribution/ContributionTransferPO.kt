/*
 * Serializable room, user, owner and admin-set data, stored in fragment arguments under
 * "transfer_data".
 */
package com.tencent.qqsports.lvlib.uicomponent.contribution

import java.io.Serializable
import java.util.HashSet

data class ContributionTransferPO (
        var roomId: String?,
        var uId: String?,
        var ownerUid: String?,
        var adminList: HashSet<String>?,
        ) : Serializable {
}
