/*
 * Builds the paged tournament list. A factory creates a new TournamentDataSource for each load
 * generation; the source requests numbered pages from ProManagerAPI and reports progress to the
 * shared networkState and refreshState LiveData. setListType, refresh and retry act on the most
 * recently created source: invalidating it makes the factory create a new one, which reads the
 * current list type.
 */
package com.norrinor.ui.tournament.list

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.paging.DataSource
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PageKeyedDataSource
import android.arch.paging.PagedList
import com.norrinor.beachsoccerostia.R
import com.norrinor.core.models.Tournament
import com.norrinor.core.network.Listing
import com.norrinor.core.network.NetworkState
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Pages the tournaments of the selected organization for one list type, starting at page 0 and
 * stopping at the first empty page.
 */
class TournamentListViewModel(
        private val proManagerAPI: ProManagerAPI,
        private val appState: AppState
) : ViewModel() {

    /**
     * Read only when the factory creates a source, so a change reaches the list at the next
     * invalidation.
     */
    private var listType: TournamentListType? = null
    /**
     * The source that is live now, set by the factory on each create; it stays null until the list
     * is first observed.
     */
    private var dataSource: TournamentDataSource? = null

    /**
     * A string resource with the arguments formatted after it, e.g. "You follow" and the name.
     */
    val messages = MutableLiveData<Pair<Int, List<String>>>()

    /**
     * Kotlin runs property initializers in order, so this must stay above the three properties
     * that read listing, or they would see it unset.
     */
    private val listing: Listing<Tournament> = createListing()

    val pagedList: LiveData<PagedList<Tournament>> = listing.pagedList
    val listState: LiveData<NetworkState> = listing.networkState
    val refreshState: LiveData<NetworkState> = listing.refreshState

    /**
     * The list loads once it is observed; a new type reloads it from the first page.
     */
    fun setListType(type: TournamentListType?) {
        if (listType == type) return
        listType = type
        // When no source exists yet, nothing is invalidated; the first source made later reads the
        // new type anyway.
        dataSource?.invalidate()
    }

    fun refresh() = listing.refresh()

    fun retry() = listing.retry()

    fun follow(tournamentId: Int, name: String) {
        // The result is observed on the main thread, so messages is set directly.
        proManagerAPI.followEntity(ProManagerAPI.FollowEntityType.TOURNAMENT, tournamentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    messages.value = Pair(R.string.gl_you_follow, listOf(name))
                }, {
                    messages.value = Pair(com.norrinor.core.R.string.generic_error_message, emptyList())
                })
    }

    private fun createListing(): Listing<Tournament> {
        val networkState = MutableLiveData<NetworkState>()
        val refreshState = MutableLiveData<NetworkState>()
        val factory = object : DataSource.Factory<Int, Tournament>() {
            // Each source takes the type current at creation, so invalidating is enough to switch
            // lists.
            override fun create(): DataSource<Int, Tournament> =
                    TournamentDataSource(listType, networkState, refreshState).also { dataSource = it }
        }
        // refresh and retry go to whichever source the factory made last.
        return Listing(
                pagedList = LivePagedListBuilder(factory, PAGE_SIZE).build(),
                networkState = networkState,
                refreshState = refreshState,
                refresh = { dataSource?.invalidate() },
                retry = { dataSource?.retry() }
        )
    }

    private inner class TournamentDataSource(
            private val type: TournamentListType?,
            private val networkState: MutableLiveData<NetworkState>,
            private val refreshState: MutableLiveData<NetworkState>
    ) : PageKeyedDataSource<Int, Tournament>() {

        private var retryLoad: (() -> Unit)? = null

        /**
         * The pending load is cleared before it runs, so a second retry while the first is in
         * flight does nothing. A failure sets a new retryLoad, and a success clears it.
         */
        fun retry() {
            val load = retryLoad
            retryLoad = null
            load?.invoke()
        }

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Tournament>) {
            // Paging may call the loaders off the main thread, so they use postValue. The
            // subscribers run on the main thread and set value directly.
            networkState.postValue(NetworkState.loading)
            refreshState.postValue(NetworkState.loading)
            // The organization is read on every load, so a refresh uses the one selected at that
            // moment.
            proManagerAPI.getTournamentList(appState.getSelectedOrgId(), 0, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        retryLoad = null
                        networkState.value = NetworkState.success
                        refreshState.value = NetworkState.success
                        // Page 0 has nothing before it. An empty page gives no next key and ends
                        // paging; otherwise the next key is page 1.
                        callback.onResult(it, null, if (it.isEmpty()) null else 1)
                    }, {
                        // Keeps this exact call, with the same callback, for retry to repeat.
                        retryLoad = { loadInitial(params, callback) }
                        val error = NetworkState.error(com.norrinor.core.R.string.generic_error_message)
                        networkState.value = error
                        refreshState.value = error
                    })
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Tournament>) {
            // Pages are only appended.
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Tournament>) {
            networkState.postValue(NetworkState.loading)
            // Requests send only the page number, not PAGE_SIZE. For example, if pages 0 and 1
            // have items and page 2 is empty, three requests are made and paging stops.
            proManagerAPI.getTournamentList(appState.getSelectedOrgId(), params.key, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        retryLoad = null
                        networkState.value = NetworkState.success
                        // Key k leads to k + 1 until a page comes back empty.
                        callback.onResult(it, if (it.isEmpty()) null else params.key + 1)
                    }, {
                        retryLoad = { loadAfter(params, callback) }
                        networkState.value = NetworkState.error(com.norrinor.core.R.string.generic_error_message)
                    })
        }
    }

    companion object {
        /**
         * Page size given to the paged-list builder.
         */
        private const val PAGE_SIZE = 20
    }
}
