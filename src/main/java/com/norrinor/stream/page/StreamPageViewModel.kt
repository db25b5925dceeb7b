/*
 * Loads stream posts through the repository, wraps each post in an adapter item chosen by its post
 * type, and publishes the list as a Resource in LiveData for the view to observe. setStream must
 * run before either loader, because it sets the lateinit stream type they read and picks SINGLE or
 * NORMAL mode. A paged load either replaces the list or appends only items not already held.
 * Reactions are sent straight to the API, and their outcome is ignored.
 */
package com.norrinor.stream.page

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.models.AdvPost
import com.norrinor.core.models.AlbumPost
import com.norrinor.core.models.BasePost
import com.norrinor.core.models.MatchPost
import com.norrinor.core.models.NewsPost
import com.norrinor.core.models.PostType
import com.norrinor.core.models.SuggestionPost
import com.norrinor.core.models.Team
import com.norrinor.core.models.VideoPost
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.network.Resource
import com.norrinor.core.network.Status
import com.norrinor.core.utils.AppState
import com.norrinor.stream.di.DaggerStreamComponent
import com.norrinor.stream.di.StreamModule
import com.norrinor.stream.items.AdvPostItem
import com.norrinor.stream.items.AlbumPostItem
import com.norrinor.stream.items.MatchPostItem
import com.norrinor.stream.items.NewsPostItem
import com.norrinor.stream.items.SuggestionPostItem
import com.norrinor.stream.items.VideoPostItem
import com.norrinor.stream.network.StreamRepository
import com.norrinor.stream.network.StreamType
import eu.davidea.flexibleadapter.items.IFlexible
import java.security.InvalidParameterException
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Dependencies are injected in init, so the injected fields are set by the time construction
 * finishes.
 */
class StreamPageViewModel : ViewModel() {

    private var postType: PostType? = null
    private var sourceId = 0

    private lateinit var streamType: StreamType

    @Inject
    lateinit var norrinorAPI: NorrinorAPI
    @Inject
    lateinit var appState: AppState
    @Inject
    lateinit var repository: StreamRepository

    val resources = MutableLiveData<Resource<List<IFlexible<*>>>>()
    val streamMode = MutableLiveData<StreamMode>()

    var refreshing: Boolean = false
    var page: Int = 0
    private var items: MutableList<IFlexible<*>> = mutableListOf()

    companion object {
        enum class StreamMode {NORMAL, SINGLE}
    }

    init {
        injectDependencies()
    }

    fun setStream(streamType: StreamType, postType: PostType?, sourceId: Int) {
        this.streamType = streamType
        this.postType = postType
        this.sourceId = sourceId
        // For example, sourceId 5 on a stream other than tournament news gives SINGLE, while
        // sourceId 0, or tournament news with any id, gives NORMAL.
        streamMode.value = if (sourceId != 0 && streamType != StreamType.TOURNAMENT_NEWS) StreamMode.SINGLE else StreamMode.NORMAL
    }

    fun loadSinglePost() {
        // Without a post type no request can be built, so the call returns and changes no state.
        if (postType == null) return
        // Posts a success with no data before the request, so the previously shown items are
        // cleared.
        resources.value = Resource(Status.SUCCESS, null, null)
        repository.getStreamPost(streamType, postType!!, sourceId).subscribe(
            {
                // The held list is replaced by exactly the one fetched post.
                items = mutableListOf(createItem(it))
                resources.value = Resource.success(items)
            },
            {
                resources.value = Resource.error("Error")
                it.printStackTrace()
            }
        )
    }

    fun loadPosts(replaceItems: Boolean = false) {
        // Only a replacing load shows loading, and it carries the current items so they stay
        // visible until the new page arrives.
        if (replaceItems) resources.value = Resource.loading(items)
        // The page is not advanced here, so the caller sets page before each load. The post type
        // is not passed for paged loads.
        repository.getPosts(this.streamType, page, sourceId).subscribe(
            {
                val newItems = it.map(this::createItem).toList()
                if (replaceItems) items = newItems.toMutableList()
                else newItems
                    .forEach { i -> if (!items.contains(i)) items.add(i) }
                resources.value = Resource.success(items)

            },
            {
                resources.value = Resource.error("Error")
                it.printStackTrace()
            })
    }

    private fun createItem(post: BasePost): IFlexible<*> {
        // A null or unlisted type throws, and each cast relies on the post's class matching its
        // type.
        return when (post.type ?: throw InvalidParameterException("Unknown post type")) {
            PostType.SUGGESTION -> SuggestionPostItem(post as SuggestionPost)
            PostType.NEWS -> NewsPostItem(post as NewsPost)
            PostType.MATCH -> {
                val matchPost = post as MatchPost
                // First known team playing in this match, 0 when none
                var team: Team? = null
                // Scans appState.teams in order and keeps the first id that matches either side.
                // For example, teams [7, 3] and a match of 3 against 9 give 3.
                for (t in appState.teams) if (t.id == matchPost.entity.teamA.id || t.id == matchPost.entity.teamB.id) {
                    team = t
                    break
                }
                MatchPostItem(team?.id ?: 0, matchPost)
            }
            PostType.ALBUM -> AlbumPostItem(post as AlbumPost)
            PostType.VIDEO -> VideoPostItem(post as VideoPost)
            PostType.ADV -> AdvPostItem(post as AdvPost)
            else -> throw InvalidParameterException("Unknown post type")
        }
    }

    fun setReaction(postType: String, postId: Int, reactionName: String) {
        // The request runs on the IO scheduler and delivers on the main thread. Both the result
        // and any error are dropped, so the UI gets no feedback.
        norrinorAPI.setReactionOnPost(postType, postId, reactionName).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    fun deleteReaction(postType: String, postId: Int) {
        norrinorAPI.deleteReaction(postType, postId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    private fun injectDependencies() {
        DaggerStreamComponent.builder()
            .commonComponent(CommonInjector.getComponent())
            .streamModule(StreamModule())
            .build()
            .inject(this)
    }
}
