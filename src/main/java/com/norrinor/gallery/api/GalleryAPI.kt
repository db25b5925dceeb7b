/*
 * Declares the Retrofit endpoints for galleries attached to an entity, with RxJava Single or
 * Completable results. The entity type fills the first path segment, and a gallery id addresses
 * one gallery and its photos.
 */
package com.norrinor.gallery.api

import com.norrinor.core.models.EnjResponse
import com.norrinor.core.models.Gallery
import com.norrinor.core.models.GalleryEntityType
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Completable
import rx.Single

interface GalleryAPI {
    /**
     * Listing and fetching wrap their results in EnjResponse, while create and rename return a
     * bare Gallery.
     */
    @GET("{entityType}/{entityId}/gallery")
    fun getGalleryList(@Path("entityType") galleryEntityType: GalleryEntityType, @Path("entityId") entityId : Int): Single<EnjResponse<List<Gallery>>>

    @GET("gallery/{galleryId}")
    fun getGallery(@Path("galleryId") galleryId : Int): Single<EnjResponse<Gallery>>

    @FormUrlEncoded
    @POST("{entityType}/{entityId}/gallery")
    fun createGallery(@Path("entityType") galleryEntityType: GalleryEntityType, @Path("entityId") entityId: Int, @Field("name") galleryName: String): Single<Gallery>

    @FormUrlEncoded
    @POST("gallery/{galleryId}")
    fun renameGallery(@Path("galleryId") galleryId: Int, @Field("name") galleryName: String): Single<Gallery>

    @DELETE("gallery/{galleryId}")
    fun deleteGallery(@Path("galleryId") galleryId: Int): Completable

    @Multipart
    @POST("gallery/{galleryId}/photo")
    fun uploadPhoto(@Path("galleryId") galleryId: Int)

    /**
     * Completable reports only success or error, and no response body is read.
     */
    @DELETE("gallery/{galleryId}/photo/{photoId}")
    fun deletePhoto(@Path("galleryId") galleryId: Int, @Path("photoId") photoId: Int): Completable
}
