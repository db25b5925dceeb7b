/*
 * Declares the Retrofit GET endpoints for organization post streams and tournament news. Each
 * returns an RxJava Single that sends its request when subscribed.
 */
package com.norrinor.stream.network

import com.norrinor.core.models.BasePost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.TournamentNewsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Single

interface StreamAPI {

    /**
     * The news, match and media list calls differ only in their path segment, and page is sent as
     * a query parameter.
     */
    @GET("organization/{orgId}/post/news")
    fun getNewsPosts(
        @Path("orgId") orgId: Int,
        @Query("page") page: Int,
    ): Single<List<BasePost>>

    @GET("organization/{orgId}/post/match")
    fun getMatchPosts(
        @Path("orgId") orgId: Int,
        @Query("page") page: Int,
    ): Single<List<BasePost>>

    @GET("organization/{orgId}/post/media")
    fun getMediaPosts(
        @Path("orgId") orgId: Int,
        @Query("page") page: Int,
    ): Single<List<BasePost>>

    /**
     * Fetches one post. Retrofit's converters write the enum arguments into the path as strings.
     */
    @GET("organization/{orgId}/post/{streamType}/{postType}/{entityId}")
    fun getSingleStreamPost(
        @Path("orgId") orgId: Int,
        @Path("streamType") streamType: StreamType,
        @Path("postType") postType: PostType,
        @Path("entityId") entityId: Int
    ): Single<BasePost>

    @GET("news/tournament/{tournamentId}")
    fun getTournamentNews(
        @Path("tournamentId") tournamentId: Int,
        @Query("page") page: Int,
    ): Single<TournamentNewsResponse>
}
