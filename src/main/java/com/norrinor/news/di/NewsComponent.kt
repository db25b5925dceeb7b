/*
 * Exposes a NewsViewModel through a component interface.
 */
package com.norrinor.news.di

import com.norrinor.news.NewsViewModel

interface NewsComponent {
    val viewModel : NewsViewModel
}
