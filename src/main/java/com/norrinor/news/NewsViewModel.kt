/*
 * Loads one News by news id or by page id, publishes it through newsLiveData, and sends the user's
 * reaction for the current news id. A fetch starts when newsId or pageId is set. It runs on the IO
 * scheduler, and its result is written on the main thread. Errors are dropped, so the LiveData
 * keeps its previous value.
 */
package com.norrinor.news

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.norrinor.core.models.News
import com.norrinor.core.models.PostType
import com.norrinor.core.network.NorrinorAPI
import com.norrinor.core.utils.AppState
import com.norrinor.news.network.PagesAPI
import com.norrinor.reactions.Reaction
import kotlin.properties.Delegates
import kotlin.reflect.KProperty
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NewsViewModel(
	private val norrinorApi: NorrinorAPI,
	private val pagesApi: PagesAPI,
	private val appState: AppState
) : ViewModel() {

	/**
	 * The observable delegate fires on every assignment, even of an unchanged value, so each set
	 * issues a new request; the initial 0 triggers none.
	 */
	var newsId: Int by Delegates.observable(0) { _: KProperty<*>, _: Int, new: Int ->
		norrinorApi.getNews(new)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				newsLiveData.value = it
			}, { })
	}

	/**
	 * Page lookups use the organization selected in AppState at the moment of assignment.
	 */
	var pageId: Int by Delegates.observable(0) { _: KProperty<*>, _: Int, new: Int ->
		pagesApi.getPage(appState.getSelectedOrgId(), new)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				newsLiveData.value = it
			}, { })
	}

	val newsLiveData = MutableLiveData<News>()

	/**
	 * A null reaction means it was cleared and maps to a delete. Otherwise the reaction id is
	 * posted against newsId as a NEWS post, and both success and error are ignored.
	 */
	fun setReaction(reaction: Reaction?) {
		if (reaction == null) {
			deleteReaction()
			return
		}

		norrinorApi.setReactionOnPost(PostType.NEWS.toString(), newsId, reaction.id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ }, { })
	}

	private fun deleteReaction() {
		norrinorApi.deleteReaction(PostType.NEWS.toString(), newsId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ }, { })
	}

}
