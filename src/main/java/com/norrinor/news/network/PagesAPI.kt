/*
 * Retrofit interface that fetches one News page by organization id and page id, returned as an
 * RxJava Single.
 */
package com.norrinor.news.network

import com.norrinor.core.models.News
import retrofit2.http.GET
import retrofit2.http.Path
import rx.Single

interface PagesAPI {

    @GET("organization/{organizationId}/page/{pageId}")
    fun getPage(@Path("organizationId") organizationId: Int,
                @Path("pageId") pageId: Int): Single<News>
}
