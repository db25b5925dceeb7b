package com.norrinor.ui.search

import com.norrinor.application.AppComponent2
import com.norrinor.ui.search.page.SearchPageFragment
import dagger.Component

/**
 * There are no modules, so everything injected must be exposed by AppComponent2.
 */
@Component(
        modules = [],
        dependencies = [AppComponent2::class]
)
interface SearchComponent {

    fun inject(fragment: SearchFragment)

    fun inject(fragment: SearchPageFragment)

}
