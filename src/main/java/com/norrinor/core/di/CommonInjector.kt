/*
 * Keeps one CommonComponent for the whole process. init must run exactly once, before any
 * getComponent call, and builds the component from the given config and the application context. A
 * repeated init, or a getComponent before init, throws a RuntimeException.
 */
package com.norrinor.core.di

import android.content.Context
import com.norrinor.core.CommonConfig
import com.norrinor.core.network.NetworkModule

object CommonInjector {

    private var component: CommonComponent? = null

    @JvmStatic
    fun init(context: Context, commonConfig: CommonConfig) {
        if (component != null) {
            throw RuntimeException("CommonComponent already initialized!")
        }
        component = DaggerCommonComponent
            .builder()
            .setCommonConfigModule(CommonConfigModule(commonConfig))
            .setCommonModule(CommonModule(context.applicationContext))
            .setNetworkModule(NetworkModule())
            .build()
    }

    @JvmStatic
    fun getComponent(): CommonComponent {
        return component ?: throw RuntimeException(
            "Injector not yet initialized. Please call CommonInjector.init(Context, CommonConfig) first"
        )
    }

}
