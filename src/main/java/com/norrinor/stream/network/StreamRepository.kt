/*
 * Wraps StreamAPI so callers pass only the stream type, page and ids, while the organization id
 * comes from AppState. getPosts picks the endpoint by StreamType and turns tournament news into
 * NewsPost items. Every returned Single subscribes on the IO scheduler and delivers on the Android
 * main thread.
 */
package com.norrinor.stream.network

import com.norrinor.core.models.BasePost
import com.norrinor.core.models.News
import com.norrinor.core.models.NewsPost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.TournamentNewsResponse
import com.norrinor.core.utils.AppState
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class StreamRepository(
    private val streamAPI: StreamAPI,
    private val appState: AppState
) {

    /**
     * Read on each access, so a request uses the organization selected when the request is built.
     */
    private val orgId: Int
        get() = appState.getSelectedOrgId()

    fun getStreamPost(streamType: StreamType, postType: PostType, entityId: Int): Single<BasePost> {
        return streamAPI.getSingleStreamPost(orgId, streamType, postType, entityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPosts(streamType: StreamType, page: Int, tournamentId: Int): Single<List<BasePost>> {
        return when (streamType) {
            StreamType.NEWS -> streamAPI.getNewsPosts(orgId, page)
            StreamType.MATCH -> streamAPI.getMatchPosts(orgId, page)
            StreamType.MEDIA -> streamAPI.getMediaPosts(orgId, page)
            // Only this branch uses tournamentId, and the other branches ignore it.
            StreamType.TOURNAMENT_NEWS -> streamAPI.getTournamentNews(tournamentId, page)
                .flatMap { response: TournamentNewsResponse? ->
                    if (response == null) {
                        return@flatMap Single.error(Exception("Null response"))
                    }
                    // Each News becomes a NewsPost of type NEWS that keeps the News date and holds
                    // the News itself as its entity.
                    val newsPosts: List<BasePost> = response.news!!.map { news: News ->
                        val post = NewsPost()
                        post.type = PostType.NEWS
                        post.date = news.date
                        post.entity = news
                        post
                    }
                    Single.just(newsPosts)
                }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


}
