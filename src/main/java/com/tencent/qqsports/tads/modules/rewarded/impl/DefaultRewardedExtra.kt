package com.tencent.qqsports.tads.modules.rewarded.impl

import com.tencent.qqsports.tads.common.data.IAdvert

/**
 * @description: different rewarded sdk extra data
 */
internal data class DefaultRewardedExtra(
        val defaultRewardedAdOrder: DefaultRewardedAdOrder?,
        val advert: IAdvert?
)
