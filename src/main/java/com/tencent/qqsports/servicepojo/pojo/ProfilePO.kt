/*
 * Holds the data behind a user profile screen and makes it transferable both through Android's
 * Parcel and through Java serialization. ProfilePO gathers the user info, a VIP block, several
 * entrance lists, a module list and popup settings. Its getters flatten nested values into
 * non-null strings or booleans for callers. Each nested class pairs a hand-written writeToParcel
 * with a CREATOR that reads the same fields in the same order. Nullable parts are preceded by a
 * 1/0 presence int, and lists also by their size. Parents call their children's writeToParcel and
 * createFromParcel inline, so a change to either side of any pair must be mirrored on the other
 * side.
 */
package com.tencent.qqsports.servicepojo.pojo

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqsports.common.util.CommonUtil
import com.tencent.qqsports.servicepojo.BaseDataPojo
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam
import com.tencent.qqsports.servicepojo.level.LevelUpgrade
import com.tencent.qqsports.servicepojo.match.UserInfo
import com.tencent.qqsports.servicepojo.profile.ProfileInfoPO
import java.io.Serializable

/**
 * Root of the profile data. Any field may be null. newRewardPop and popWindow are private and are
 * reached only through the derived getters below.
 */
class ProfilePO(
    val userInfo: ProfileInfoPO.ProfileUserInfo? = null,
    val vipCenterEntrance: VipCenter? = null,
    val commonEntrance: List<ProfileInfoPO.EntranceItem>? = null,
    val moduleList: List<ProfileModuleItem<*>>? = null,
    val extraEntrance: List<ProfileInfoPO.EntranceItem>? = null,
    private val newRewardPop: String? = "",
    private val popWindow: MutableMap<String, String>? = null
) : BaseDataPojo(), Parcelable, Serializable {
    /**
     * True only when newRewardPop is exactly "1". Null, the default empty string or any other
     * value gives false.
     */
    val isNeedShowNewRewardPop: Boolean get() = "1".equals(newRewardPop)

    val levelUpMsg: LevelUpgrade? get() = userInfo?.levelUp

    /**
     * Returns null when popWindow was not supplied or has no entry for key.
     */
    fun getPopWindowUrl(key: String?): String? {
        return popWindow?.get(key)
    }

    /**
     * False both when the VIP block is missing and when its flag is anything other than "1".
     */
    val isVip: Boolean get() = vipCenterEntrance?.isVipUser ?: false

    /**
     * Gives "0" when the VIP block or its isVip is null. An empty isVip comes back as "" rather
     * than "0".
     */
    val vip: String get() = vipCenterEntrance?.isVip ?: "0"

    val vipGuideCopy: String get() = vipCenterEntrance?.guideCopy ?: ""

    /**
     * First entry of vip.unexpDescList, or "" when any link in the chain is null or the list is
     * empty. Example: a one-element list holding s yields s here and "" for selectTeam.
     */
    val validTime: String get() = vipCenterEntrance?.vip?.unexpDescList?.getOrNull(0) ?: ""

    /**
     * Second entry of the same list. Any list shorter than two entries gives "".
     */
    val selectTeam: String get() = vipCenterEntrance?.vip?.unexpDescList?.getOrNull(1) ?: ""

    /**
     * Empty string when userInfo or its likedNum is null.
     */
    val praiseNum: String get() = userInfo?.likedNum ?: ""

    val fansJumpData: AppJumpParam? get() = userInfo?.fansJumpData

    val followJumpData: AppJumpParam? get() = userInfo?.followJumpData

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format: userInfo, VIP block, commonEntrance, moduleList,
     * extraEntrance, newRewardPop, popWindow. createFromParcel reads them back in exactly this
     * sequence. userInfo and entrance items go through Java serialization, while VipCenter and
     * module items write themselves.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(userInfo)
        // Presence flag: 1 followed by the payload, or a lone 0 when null. apply returns its
        // non-null receiver, so the elvis branch runs only when the value is null.
        vipCenterEntrance?.apply {
            parcel.writeInt(1)
            vipCenterEntrance.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }
        // Lists are written as flag, size, then elements. An empty list still writes 1 and size 0,
        // so it is read back as an empty list rather than null.
        commonEntrance?.apply {
            parcel.writeInt(1)
            parcel.writeInt(commonEntrance.size)
            commonEntrance.forEach { parcel.writeSerializable(it) }
        } ?: kotlin.run { parcel.writeInt(0) }
        // Module items carry no type marker, so the reader must decode each one with
        // ProfileModuleItem.CREATOR at the same position.
        moduleList?.apply {
            parcel.writeInt(1)
            parcel.writeInt(moduleList.size)
            moduleList.forEach { it.writeToParcel(parcel, 0) }
        } ?: kotlin.run { parcel.writeInt(0) }
        extraEntrance?.apply {
            parcel.writeInt(1)
            parcel.writeInt(extraEntrance.size)
            extraEntrance.forEach { parcel.writeSerializable(it) }
        } ?: kotlin.run { parcel.writeInt(0) }
        // writeString accepts null and readString returns it as null, so this field needs no
        // presence flag.
        parcel.writeString(newRewardPop)
        // Entries are written key then value, in the map's iteration order. An empty map is still
        // marked present.
        popWindow?.apply {
            parcel.writeInt(1)
            parcel.writeInt(popWindow.size)
            popWindow.forEach { (k, v) ->
                parcel.writeString(k)
                parcel.writeString(v)
            }
        } ?: kotlin.run { parcel.writeInt(0) }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * for Parcelable types.
     */
    companion object CREATOR : Parcelable.Creator<ProfilePO> {
        /**
         * Reads strictly in writeToParcel's order. Reading one flag or size out of step shifts
         * every later read.
         */
        override fun createFromParcel(parcel: Parcel): ProfilePO {
            // Holds the user info. The nullable cast accepts the null that writeSerializable
            // records for a null value.
            val credits = parcel.readSerializable() as ProfileInfoPO.ProfileUserInfo?
            var vip: VipCenter? = null
            if (parcel.readInt() != 0) {
                vip = VipCenter.createFromParcel(parcel)
            }

            var commonEntrance: MutableList<ProfileInfoPO.EntranceItem>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                commonEntrance = ArrayList<ProfileInfoPO.EntranceItem>(size).apply {
                    // Counting down from size to 1 runs the body exactly size times; i is unused,
                    // and a size of 0 adds nothing.
                    for (i in size downTo 1) {
                        add(parcel.readSerializable() as ProfileInfoPO.EntranceItem)
                    }
                }
            }

            var moduleList: MutableList<ProfileModuleItem<*>>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                moduleList = ArrayList<ProfileModuleItem<*>>(size).apply {
                    for (i in size downTo 1) {
                        // Each module item decodes itself from the current parcel position.
                        add(ProfileModuleItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }

            var extraEntrance: MutableList<ProfileInfoPO.EntranceItem>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                extraEntrance = ArrayList<ProfileInfoPO.EntranceItem>(size).apply {
                    for (i in size downTo 1) {
                        add(parcel.readSerializable() as ProfileInfoPO.EntranceItem)
                    }
                }
            }

            val newRewardPop = parcel.readString()

            var popWindow: MutableMap<String, String>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written, matching the
                // writer's iteration order.
                popWindow = LinkedHashMap<String, String>(size).apply {
                    for (i in size downTo 1) {
                        // Key is read before value, mirroring the writer.
                        put(parcel.readString()!!, parcel.readString()!!)
                    }
                }
            }
            // Positional arguments follow the constructor order; credits fills userInfo.
            return ProfilePO(
                credits,
                vip,
                commonEntrance,
                moduleList,
                extraEntrance,
                newRewardPop,
                popWindow
            )
        }

        /**
         * Used by Android to build typed arrays. Every slot starts as null.
         */
        override fun newArray(size: Int): Array<ProfilePO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * VIP section of the profile. Its parcel layout is two strings, then four flagged objects (two
     * AppJumpParam, one VipDetail, one NotVipDetail), then name and logo.
     */
    data class VipCenter(
        val isVip: String? = "", //是否是vip，"1"为是
        val guideCopy: String? = "", //引导文案
        val guideCopyJumpData: AppJumpParam? = null,
        val jumpData: AppJumpParam? = null, //页面跳转信息
        val vip: VipDetail? = null,
        val notVip: NotVipDetail? = null,
        val name: String? = "",
        val logo: String? = "",
    ) : Parcelable, Serializable {
        /**
         * True only when isVip equals "1". Null or empty gives false.
         */
        val isVipUser: Boolean get() = "1".equals(isVip)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(isVip)
            parcel.writeString(guideCopy)
            // Each optional object uses the same 1/0 presence flag scheme as ProfilePO.
            guideCopyJumpData?.apply {
                parcel.writeInt(1)
                guideCopyJumpData.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
            jumpData?.apply {
                parcel.writeInt(1)
                jumpData.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
            vip?.apply {
                parcel.writeInt(1)
                vip.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
            notVip?.apply {
                parcel.writeInt(1)
                notVip.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
            parcel.writeString(name)
            parcel.writeString(logo)
        }

        companion object CREATOR : Parcelable.Creator<VipCenter> {
            override fun createFromParcel(parcel: Parcel): VipCenter {
                // Kotlin evaluates arguments left to right, so these reads run in the order the
                // writer produced them. Reordering these arguments or the constructor parameters
                // breaks decoding.
                return VipCenter(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        AppJumpParam.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        AppJumpParam.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        VipDetail.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        NotVipDetail.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                )

            }

            override fun newArray(size: Int): Array<VipCenter?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * unexpDescList feeds ProfilePO.validTime at index 0 and selectTeam at index 1.
         * expDescList holds clickable lines.
         */
        data class VipDetail(
            val unexpDescList: MutableList<String>? = null,
            val expDescList: MutableList<ExpDesc>? = null
        ) : Parcelable, Serializable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeStringList records a null list by itself, so this list needs no extra flag,
                // unlike expDescList below.
                parcel.writeStringList(unexpDescList)
                expDescList?.apply {
                    parcel.writeInt(1)
                    parcel.writeInt(expDescList.size)
                    expDescList.forEach { it.writeToParcel(parcel, 0) }
                } ?: kotlin.run { parcel.writeInt(0) }

            }

            companion object CREATOR : Parcelable.Creator<VipDetail> {
                override fun createFromParcel(parcel: Parcel): VipDetail {
                    // createStringArrayList returns null for a list written as null, so the null
                    // versus empty distinction survives the round trip.
                    return VipDetail(parcel.createStringArrayList(),
                        if (parcel.readInt() != 0) {
                            parcel.readInt().let { size ->
                                ArrayList<ExpDesc>(size).apply {
                                    for (i in size downTo 1) {
                                        add(ExpDesc.createFromParcel(parcel))
                                    }
                                }
                            }
                        } else null
                    )
                }

                override fun newArray(size: Int): Array<VipDetail?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Description text with an optional jump target, parcelled as the string followed by a
         * flagged AppJumpParam.
         */
        data class ExpDesc(
            val desc: String?,
            val jumpData: AppJumpParam?
        ) : Parcelable, Serializable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(desc)
                jumpData?.apply {
                    parcel.writeInt(1)
                    jumpData.writeToParcel(parcel, 0)
                } ?: kotlin.run { parcel.writeInt(0) }
            }

            companion object CREATOR : Parcelable.Creator<ExpDesc> {
                override fun createFromParcel(parcel: Parcel): ExpDesc {
                    return ExpDesc(
                        parcel.readString(),
                        if (parcel.readInt() != 0) {
                            AppJumpParam.createFromParcel(parcel)
                        } else null
                    )
                }

                override fun newArray(size: Int): Array<ExpDesc?> {
                    return arrayOfNulls(size)
                }
            }
        }


        /**
         * Content shown to non-VIP users. The parcel order is promotionCopy, then a flagged and
         * sized privilegeList, then a flagged more.
         */
        data class NotVipDetail(
            val promotionCopy: String? = "",
            val privilegeList: MutableList<PrivilegeIcon>? = null,
            val more: More? = null
        ) : Parcelable, Serializable {
            /**
             * This getter and the next are both null when more is absent.
             */
            val title: String? get() = more?.title
            val moreJumpData: AppJumpParam? get() = more?.jumpData
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(promotionCopy)
                privilegeList?.apply {
                    parcel.writeInt(1)
                    parcel.writeInt(privilegeList.size)
                    // Each icon writes itself inline, and the reader decodes exactly size icons in
                    // the same order.
                    privilegeList.forEach { it.writeToParcel(parcel, 0) }
                } ?: kotlin.run { parcel.writeInt(0) }
                more?.apply {
                    parcel.writeInt(1)
                    more.writeToParcel(parcel, 0)
                } ?: kotlin.run { parcel.writeInt(0) }
            }

            companion object CREATOR : Parcelable.Creator<NotVipDetail> {
                override fun createFromParcel(parcel: Parcel): NotVipDetail {
                    return NotVipDetail(
                        parcel.readString(),
                        if (parcel.readInt() != 0) {
                            parcel.readInt().let { size ->
                                ArrayList<PrivilegeIcon>(size).apply {
                                    for (i in size downTo 1) {
                                        add(PrivilegeIcon.createFromParcel(parcel))
                                    }
                                }
                            }
                        } else null,
                        if (parcel.readInt() != 0) {
                            More.createFromParcel(parcel)
                        } else null
                    )
                }

                override fun newArray(size: Int): Array<NotVipDetail?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Two nullable strings, icon then name. They need no flags because writeString handles
         * null.
         */
        data class PrivilegeIcon(
            val icon: String?,
            val name: String?
        ) : Parcelable, Serializable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(icon)
                parcel.writeString(name)
            }

            companion object CREATOR : Parcelable.Creator<PrivilegeIcon> {
                override fun createFromParcel(parcel: Parcel): PrivilegeIcon {
                    // Arguments are read left to right, so icon is read before name, as written.
                    return PrivilegeIcon(parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<PrivilegeIcon?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Named group of UserInfo entries, parcelled as name followed by a flagged, sized list.
     */
    data class VisitEntrance(
        val name: String?,
        val list: List<UserInfo>?
    ) : Parcelable, Serializable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            list?.apply {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                // writeParcelable records each element's class name before its data, which is why
                // the reader must supply a class loader.
                list.forEach { parcel.writeParcelable(it, flags) }
            } ?: kotlin.run { parcel.writeInt(0) }
        }

        companion object CREATOR : Parcelable.Creator<VisitEntrance> {
            override fun createFromParcel(parcel: Parcel): VisitEntrance {
                return VisitEntrance(
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt().let { size ->
                            ArrayList<UserInfo>(size).apply {
                                for (i in size downTo 1) {
                                    // Resolves the recorded UserInfo class through VisitEntrance's
                                    // class loader.
                                    add(parcel.readParcelable(VisitEntrance::class.java.classLoader)!!)
                                }
                            }
                        }
                    } else null
                )
            }

            override fun newArray(size: Int): Array<VisitEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Entrance item with a button label. Only buttonText enters the parcel, and nothing held by
     * the EntranceItem superclass is written here. EntranceItem lists elsewhere in this file use
     * writeSerializable instead of this method.
     */
    data class PromotionEntrance(
        val buttonText: String?
    ) : ProfileInfoPO.EntranceItem(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(buttonText)
        }

        companion object CREATOR : Parcelable.Creator<PromotionEntrance> {
            override fun createFromParcel(parcel: Parcel): PromotionEntrance {
                return PromotionEntrance(parcel.readString())
            }

            override fun newArray(size: Int): Array<PromotionEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Titled list of entrance items with an optional More link. It is parcelled as name, then the
     * flagged list of serialized items, then the flagged More.
     */
    data class RecreationEntrance(
        val name: String?,
        val list: List<ProfileInfoPO.EntranceItem>?,
        val more: More?
    ) : Parcelable, Serializable {
        /**
         * Null when more is absent.
         */
        val moreJumpDataJumpData: AppJumpParam? get() = more?.jumpData
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            list?.apply {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                list.forEach { parcel.writeSerializable(it) }
            } ?: kotlin.run { parcel.writeInt(0) }
            more?.apply {
                parcel.writeInt(1)
                more.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
        }


        companion object CREATOR : Parcelable.Creator<RecreationEntrance> {
            override fun createFromParcel(parcel: Parcel): RecreationEntrance {
                return RecreationEntrance(
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt().let { size ->
                            ArrayList<ProfileInfoPO.EntranceItem>(size).apply {
                                for (i in size downTo 1) {
                                    add(parcel.readSerializable() as ProfileInfoPO.EntranceItem)
                                }
                            }
                        }
                    } else null,
                    if (parcel.readInt() != 0) {
                        More.createFromParcel(parcel)
                    } else null
                )
            }

            override fun newArray(size: Int): Array<RecreationEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Banner block whose whRatio arrives as a string and is pushed onto each MarqueeItem through
     * setWhRatioToList.
     */
    data class AdBannerEntrance(
        val title: String? = "",
        val whRatio: String? = "",
        val list: List<ProfileInfoPO.MarqueeItem>? = null
    ) : Parcelable, Serializable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Takes CommonUtil.optFloat's result with 1f as the fallback and replaces any value of
         * zero or below with 1f. Example: a parse of "0" or "-2" becomes 1f, while 1.5 is kept.
         */
        private val whRatioFloat: Float get() = CommonUtil.optFloat(whRatio, 1f).let { if (it > 0) it else 1f }

        /**
         * Copies the ratio onto every item; null items are skipped and a null list does nothing.
         * Parsing or unparcelling does not set the items' ratio, so a caller must invoke this.
         */
        fun setWhRatioToList() {
            list?.forEach {
                it?.whRatio = whRatioFloat
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            // The raw string is parcelled instead of the parsed float, so the reader gets back the
            // original text.
            parcel.writeString(whRatio)
            list?.apply {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                list.forEach { parcel.writeSerializable(it) }
            } ?: kotlin.run { parcel.writeInt(0) }
        }

        companion object CREATOR : Parcelable.Creator<AdBannerEntrance> {
            override fun createFromParcel(parcel: Parcel): AdBannerEntrance {
                return AdBannerEntrance(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt().let { size ->
                            ArrayList<ProfileInfoPO.MarqueeItem>(size).apply {
                                for (i in size downTo 1) {
                                    add(parcel.readSerializable() as ProfileInfoPO.MarqueeItem)
                                }
                            }
                        }
                    } else null
                )
            }

            override fun newArray(size: Int): Array<AdBannerEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike RecreationEntrance, this writes more before list, and its reader follows that same
     * order.
     */
    data class WowEntrance(
        val name: String?,
        val more: More?,
        val list: List<ProfileInfoPO.MarqueeItem>?
    ) : Parcelable, Serializable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            more?.apply {
                parcel.writeInt(1)
                more.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
            // Items go through Java serialization, so each MarqueeItem is read back with
            // readSerializable and a cast.
            list?.apply {
                parcel.writeInt(1)
                parcel.writeInt(list.size)
                list.forEach { parcel.writeSerializable(it) }
            } ?: kotlin.run { parcel.writeInt(0) }
        }

        companion object CREATOR : Parcelable.Creator<WowEntrance> {
            override fun createFromParcel(parcel: Parcel): WowEntrance {
                return WowEntrance(
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        More.createFromParcel(parcel)
                    } else null,
                    if (parcel.readInt() != 0) {
                        parcel.readInt().let { size ->
                            ArrayList<ProfileInfoPO.MarqueeItem>(size).apply {
                                for (i in size downTo 1) {
                                    add(parcel.readSerializable() as ProfileInfoPO.MarqueeItem)
                                }
                            }
                        }
                    } else null
                )
            }

            override fun newArray(size: Int): Array<WowEntrance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Titled link reused by NotVipDetail, RecreationEntrance and WowEntrance. It is parcelled as
     * title followed by a flagged jumpData.
     */
    data class More(
        val title: String? = "",
        val jumpData: AppJumpParam? = null
    ) : Parcelable, Serializable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            jumpData?.apply {
                parcel.writeInt(1)
                jumpData.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<More> {
            override fun createFromParcel(parcel: Parcel): More {
                // Reads title first, then the presence flag that decides whether an AppJumpParam
                // follows.
                return More(
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        AppJumpParam.createFromParcel(parcel)
                    } else null
                )
            }

            override fun newArray(size: Int): Array<More?> {
                return arrayOfNulls(size)
            }
        }
    }
}
