// Placeholder for checks only (FIXPOINT_PROVISIONAL): never part of the build.
package com.norvonor.veldadex.android

import app.injection.AppInjector

class Application : android.app.Application() {
    companion object accessor {
        @JvmStatic lateinit var component: AppInjector
        @JvmStatic var storage: de.veldadex.util.DeviceUuid? = null
        @JvmStatic lateinit var instance: Application
    }
}
