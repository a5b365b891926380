/*
 * Turns on Timber's debug logging when the app is a debug build.
 */
package com.erp.mobile

import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class ErpApp : Hilt_ErpApp() {
    override fun onCreate() {
        super.onCreate()
        if (BuildConfig.DEBUG) Timber.plant(Timber.DebugTree())
    }
}
