/*
 * Keeps the admin team list for the selected organization in a LiveData of Resource states, filled
 * by loadTeams from the ProManagerAPI call. Both injected fields must be set before any method
 * runs, and the team click event is only exposed here.
 */
package com.norrinor.ui.admin.team.list

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.models.Team
import com.norrinor.core.models.User
import com.norrinor.core.network.Resource
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.livedata.SingleLiveEvent
import com.norrinor.network.ProManagerAPI
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import javax.inject.Inject

class AdminTeamListViewModel : ViewModel() {

    @Inject
    lateinit var proManagerAPI: ProManagerAPI

    @Inject
    lateinit var appState: AppState

    private val teamsLiveData = MutableLiveData<Resource<List<Team>>>()
    fun getTeams() = teamsLiveData

    private val teamClickEvent = SingleLiveEvent<Pair<AdminTeamsListAdapter.AdminTeamListViewHolder, Team>>()
    fun getTeamClick() = teamClickEvent


    fun canCreateTeam(): Boolean {
        // Yields false when no user is stored in appState.
        return appState.user?.hasPermission(User.UserPermissions.CREATE_TEAM) ?: false
    }

    fun loadTeams() {
        // doOnSubscribe sits below subscribeOn, so the loading state is set on the calling thread;
        // call this from the main thread. Results and errors arrive on the main thread.
        proManagerAPI.getAdminTeamList(appState.getSelectedOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    teamsLiveData.value = Resource.loading()
                }
                .subscribe(
                        {
                            teamsLiveData.value = Resource.success(it)
                        },
                        {
                            teamsLiveData.value = Resource.error(it.localizedMessage, null)
                        }
                )
    }
}
