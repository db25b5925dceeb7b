/*
 * Runs paged searches against the API for the chosen search type and publishes each outcome as
 * LiveData for the UI. search() reads the current query and page fields, picks the API call by
 * type, cancels any earlier search, and then posts loading, then success or error, into results on
 * the main thread. The search subscription is kept so that a newer search or onCleared can cancel
 * it. follow() sends a follow request for tournaments or teams and ignores the outcome.
 */
package com.norrinor.ui.search.page

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.network.ProManagerAPI
import com.norrinor.ui.search.SearchType
import eu.davidea.flexibleadapter.items.IFlexible
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SearchPageViewModel(
        private val proManagerAPI: ProManagerAPI,
        val appState: AppState
) : ViewModel() {
    companion object {
        enum class SearchState {
            WAITING_FOR_INPUT, NO_RESULT, SHOWING_RESULT
        }
    }

    /**
     * search() reads page and query when it is called, so callers set them before each search.
     */
    var page = 0
    var query = ""

    val results = MutableLiveData<Resource<List<IFlexible<*>>>>()
    val searchState = MutableLiveData<SearchState>()

    private var searchSubscription: Subscription? = null

    init {
        // The UI starts in the waiting state until a search is made.
        searchState.value = SearchState.WAITING_FOR_INPUT
    }

    fun search(type: SearchType) {
        val orgId = appState.getSelectedOrgId()
        val searchObs = when (type) {
            SearchType.TOURNAMENT -> proManagerAPI.searchTournament(orgId, query, page)
            SearchType.PLAYER -> proManagerAPI.searchPlayer(orgId, query, page)
            SearchType.TEAM -> proManagerAPI.searchTeam(orgId, query, page)
        }

        // Cancelling the previous search first stops a slower, older response from overwriting the
        // results of the newer query.
        searchSubscription?.unsubscribe()
        searchSubscription = searchObs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { results.value = Resource.loading() }
                .subscribe({
                    // A null payload is reported the same way as a failed request.
                    results.value = if (it == null)
                        Resource.error("Error")
                    else
                        Resource.success(it)
                }, {
                    results.value = Resource.error("Error")
                })
    }

    override fun onCleared() {
        // Cancels any search still running, so no result reaches results after the ViewModel is
        // cleared.
        searchSubscription?.unsubscribe()
        super.onCleared()
    }

    /**
     * Only TOURNAMENT and TEAM send a request, and PLAYER does nothing. These subscriptions are
     * not stored, so onCleared does not cancel them.
     */
    fun follow(type: SearchType, id: Int) {
        when (type) {
            SearchType.TOURNAMENT -> {
                proManagerAPI.followEntity(ProManagerAPI.FollowEntityType.TOURNAMENT, id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            //TODO: What if the follow fails on the server?
                        }, {

                        })
            }
            SearchType.TEAM -> {
                proManagerAPI.followTeam(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                        }, {

                        })
            }
            else -> {
                //Ignored.
            }
        }
    }
}
