/*
 * Process-wide holder for the IAppAdService given to inject; calling getAppAdService before any
 * inject throws, because the lateinit property is still unset.
 */
package com.tencent.qqsports.tads.injector

object AppAdServiceManager {
    private lateinit var appAdService: IAppAdService

    fun inject(appAdService: IAppAdService) {
        this.appAdService = appAdService
    }

    @JvmStatic
    fun getAppAdService(): IAppAdService {
        return this.appAdService
    }
}
