/*
 * Dagger module that makes OrgChooserAPI by having the Retrofit instance supplied by the graph
 * implement the interface.
 */
package com.norrinor.organizationchooser.di

import com.norrinor.organizationchooser.network.OrgChooserAPI

import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class OrganizationChooserModule {


    @Provides
    fun provideOrgChooserAPI(retrofit: Retrofit): OrgChooserAPI {
        return retrofit.create(OrgChooserAPI::class.java)
    }
}
