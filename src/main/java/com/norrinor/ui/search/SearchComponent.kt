package com.norrinor.ui.search

import com.norrinor.application.AppComponent
import com.norrinor.ui.search.page.SearchPageFragment
import dagger.Component

/**
 * There are no modules, so everything injected must be exposed by AppComponent.
 */
@Component(
        modules = [],
        dependencies = [AppComponent::class]
)
interface SearchComponent {

    fun inject(fragment: SearchFragment)

    fun inject(fragment: SearchPageFragment)

}
