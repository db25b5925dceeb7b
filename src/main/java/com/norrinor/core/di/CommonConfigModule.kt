/*
 * Hands the CommonConfig given at construction to the graph, returning that same instance on every
 * request.
 */
package com.norrinor.core.di

import com.norrinor.core.CommonConfig
import dagger.Module
import dagger.Provides

@Module
class CommonConfigModule(private val commonConfig: CommonConfig) {

    @Provides
    fun provideCommonConfig(): CommonConfig = commonConfig
}
