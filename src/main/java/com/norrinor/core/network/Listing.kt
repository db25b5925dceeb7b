/*
 * Bundles a paged LiveData list with its load and refresh NetworkState streams and the callbacks
 * to refresh or retry.
 */
package com.norrinor.core.network

import android.arch.lifecycle.LiveData
import android.arch.paging.PagedList

data class Listing<T>(
        val pagedList: LiveData<PagedList<T>>,
        val networkState: LiveData<NetworkState>,
        val refreshState: LiveData<NetworkState>,
        val refresh: () -> Unit,
        val retry: () -> Unit
)
