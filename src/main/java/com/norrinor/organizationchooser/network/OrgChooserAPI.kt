/*
 * Declares the Retrofit HTTP endpoints for searching organizations by name and for reading, adding
 * and removing the user's favourite organizations.
 */
package com.norrinor.organizationchooser.network

import com.norrinor.core.models.Organization

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Completable
import rx.Single

interface OrgChooserAPI {

    @GET("organization")
    fun searchOrganization(@Query("name") name: String): Single<MutableList<Organization>>

    @GET("user/organization")
    fun getFavouriteOrganizations(): Single<MutableList<Organization>>

    /**
     * Adding and removing differ only in HTTP method; both put the id in the path and report only
     * completion or error.
     */
    @POST("user/organization/{orgId}")
    fun addFavouriteOrganization(@Path("orgId") orgId: Int): Completable

    @DELETE("user/organization/{orgId}")
    fun removeFavouriteOrganization(@Path("orgId") orgId: Int): Completable
}
