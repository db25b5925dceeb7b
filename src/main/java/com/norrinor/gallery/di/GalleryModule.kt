/*
 * Supplies one shared GalleryAPI per component, generated by Retrofit from the interface using the
 * Retrofit instance the graph provides.
 */
package com.norrinor.gallery.di

import com.norrinor.gallery.api.GalleryAPI
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class GalleryModule {

    @Provides @Singleton
    fun createGalleryApi(retrofit: Retrofit): GalleryAPI =
            retrofit.create(GalleryAPI::class.java)
}
