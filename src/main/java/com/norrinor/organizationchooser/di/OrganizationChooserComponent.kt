/*
 * Declares the injection targets of the organization chooser: two view models and the search
 * activity, each with its own inject overload.
 */
package com.norrinor.organizationchooser.di

import com.norrinor.organizationchooser.detail.OrganizationDetailViewModel
import com.norrinor.organizationchooser.search.OrganizationSearchActivity
import com.norrinor.organizationchooser.search.OrganizationSearchViewModel

interface OrganizationChooserComponent {
    fun inject(viewModel: OrganizationSearchViewModel)
    fun inject(viewModel: OrganizationDetailViewModel)

    fun inject(activity: OrganizationSearchActivity)
}
