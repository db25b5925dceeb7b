/*
 * Declares the entry point that injects dependencies into a StreamPageViewModel.
 */
package com.norrinor.stream.di

import com.norrinor.stream.page.StreamPageViewModel

interface StreamComponent {
    fun inject(streamPageViewModel: StreamPageViewModel)
}
