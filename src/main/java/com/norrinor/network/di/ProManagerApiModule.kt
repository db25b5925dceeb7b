/*
 * Supplies ProManagerAPI to Dagger by having the injected Retrofit instance generate an
 * implementation of that interface.
 */
package com.norrinor.network.di

import com.norrinor.network.ProManagerAPI
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ProManagerApiModule {
    @Provides
    fun provideProManagerAPI(retrofit: Retrofit): ProManagerAPI = retrofit.create(ProManagerAPI :: class.java)
}
