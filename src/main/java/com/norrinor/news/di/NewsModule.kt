/*
 * Dagger module that builds the PagesAPI service from an injected Retrofit instance.
 */
package com.norrinor.news.di

import com.norrinor.news.network.PagesAPI
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class NewsModule {

    @Provides
    fun providePagesAPI(retrofit: Retrofit): PagesAPI {
        return retrofit.create(PagesAPI::class.java)
    }
}
