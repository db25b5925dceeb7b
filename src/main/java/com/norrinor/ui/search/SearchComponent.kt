package com.norrinor.ui.search

import com.norrinor.application.AppComponent
import com.norrinor.ui.search.page.SearchPageFragment
import dagger.Component

/**
 * SearchFragmentModule supplies the search pages' view model factory; the rest comes from AppComponent.
 */
@Component(
        modules = [SearchFragmentModule::class],
        dependencies = [AppComponent::class]
)
interface SearchComponent {

    fun inject(fragment: SearchFragment)

    fun inject(fragment: SearchPageFragment)

}
