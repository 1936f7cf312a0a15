package com.tencent.qqsports.anchor.profile

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Income stays a string here and is parsed only when shown.
 */
@Parcelize
data class WithdrawPO(val income: String?): Parcelable
