/*
 * Builds the stream network layer. Retrofit creates the StreamAPI, and that API together with
 * AppState constructs the StreamRepository.
 */
package com.norrinor.stream.di

import com.norrinor.core.utils.AppState
import com.norrinor.stream.network.StreamAPI
import com.norrinor.stream.network.StreamRepository

import retrofit2.Retrofit

class StreamModule {
    fun provideStreamAPI(retrofit: Retrofit): StreamAPI {
        return retrofit.create(StreamAPI::class.java)
    }

    fun provideStreamRepository(streamAPI: StreamAPI, appState: AppState): StreamRepository {
        return StreamRepository(streamAPI, appState)
    }
}
