/*
 * Singleton-scoped Dagger graph built from GalleryModule; each inject overload fills the @Inject
 * fields of one of the three gallery view models.
 */
package com.norrinor.gallery.di

import com.norrinor.gallery.detail.GalleryDetailViewModel
import com.norrinor.gallery.list.GalleryListViewModel
import com.norrinor.gallery.photo.PhotoPagerViewModel
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [GalleryModule::class])
interface GalleryComponent {
    fun inject(viewModel: GalleryListViewModel)
    fun inject(viewModel: GalleryDetailViewModel)
    fun inject(viewModel: PhotoPagerViewModel)
}
