/*
 * Wires the gallery view models to their dependencies. A Builder collects a CommonComponent and a
 * GalleryModule, the private constructor runs initialize once to build the provider graph, and
 * each inject overload passes the view model to its matching members injector. Retrofit, Context
 * and NorrinorAPI are fetched from the CommonComponent on every get. GalleryAPI is made by the
 * module from that Retrofit, and Navigator comes from Navigator_Factory fed with the Context
 * provider. No provider in this class caches, so every injection asks upstream again.
 */
package com.norrinor.gallery.di;

import android.content.Context;

import com.norrinor.core.di.CommonComponent;
import com.norrinor.core.di.Navigator;
import com.norrinor.core.di.Navigator_Factory;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.gallery.api.GalleryAPI;
import com.norrinor.gallery.detail.GalleryDetailViewModel;
import com.norrinor.gallery.detail.GalleryDetailViewModel_MembersInjector;
import com.norrinor.gallery.list.GalleryListViewModel;
import com.norrinor.gallery.list.GalleryListViewModel_MembersInjector;
import com.norrinor.gallery.photo.PhotoPagerViewModel;
import com.norrinor.gallery.photo.PhotoPagerViewModel_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Gallery component that depends on CommonComponent for Retrofit, Context and NorrinorAPI. It builds
 * the gallery-specific bindings on top of them.
 */
public final class DaggerGalleryComponent implements GalleryComponent {
  /**
   * Each provider field is assigned exactly once, in initialize, before the constructor returns
   * and so before any inject method can run.
   */
  private Provider<Retrofit> retrofit;

  private Provider<GalleryAPI> galleryAPI;

  private MembersInjector<GalleryListViewModel> galleryListViewModelMembersInjector;

  private Provider<NorrinorAPI> norrinorAPI;

  private MembersInjector<GalleryDetailViewModel> galleryDetailViewModelMembersInjector;

  private MembersInjector<PhotoPagerViewModel> photoPagerViewModelMembersInjector;

  private Provider<Context> context;

  private Provider<Navigator> navigator;

  private DaggerGalleryComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters because each create call captures the field's current value, and a field still
   * null at that moment would stay null inside the injector. GalleryAPI needs retrofit, navigator
   * needs context, and the list injector needs both galleryAPI and navigator.
   */
  private void initialize(final Builder builder) {  
    this.retrofit = new Factory<Retrofit>() {
      // Each anonymous factory copies the CommonComponent reference when it is created and defers
      // to it on every get. Preconditions.checkNotNull turns a null answer into a
      // NullPointerException with the given message.
      private final CommonComponent commonComponent = builder.commonComponent;

      @Override
      public Retrofit get() {  
        return Preconditions.checkNotNull(commonComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.galleryAPI = GalleryModule_ProvideGalleryAPIFactory.create(builder.galleryModule, retrofit);

    this.context = new Factory<Context>() {
      private final CommonComponent commonComponent = builder.commonComponent;

      @Override
      public Context get() {
        return Preconditions.checkNotNull(commonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.navigator = Navigator_Factory.create(context);

    this.galleryListViewModelMembersInjector = GalleryListViewModel_MembersInjector.create(galleryAPI, navigator);

    this.norrinorAPI = new Factory<NorrinorAPI>() {
      private final CommonComponent commonComponent = builder.commonComponent;

      @Override
      public NorrinorAPI get() {
        return Preconditions.checkNotNull(commonComponent.getNorrinorApi(), "Cannot return null from a non-@Nullable component method");
      }
    };

    // The detail injector needs norrinorAPI, which only exists after the factory above is assigned.
    this.galleryDetailViewModelMembersInjector = GalleryDetailViewModel_MembersInjector.create(norrinorAPI, galleryAPI, navigator);

    this.photoPagerViewModelMembersInjector = PhotoPagerViewModel_MembersInjector.create(galleryAPI);
  }

  @Override
  public void inject(GalleryListViewModel viewModel) {
    galleryListViewModelMembersInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(GalleryDetailViewModel viewModel) {
    galleryDetailViewModelMembersInjector.injectMembers(viewModel);
  }

  @Override
  public void inject(PhotoPagerViewModel viewModel) {
    photoPagerViewModelMembersInjector.injectMembers(viewModel);
  }

  /**
   * commonComponent is required, and build throws if it is missing. galleryModule falls back to
   * a default instance.
   */
  public static final class Builder {
    private GalleryModule galleryModule;

    private CommonComponent commonComponent;

    private Builder() {}

    public GalleryComponent build() {  
      // The default module is filled in before the commonComponent check, so a build that then
      // fails still leaves that default set on this builder.
      if (galleryModule == null) {  
        this.galleryModule = new GalleryModule();
      }
      if (commonComponent == null) {  
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGalleryComponent(this);
    }

    public Builder commonComponent(CommonComponent commonComponent) {
      // A null argument throws NullPointerException here, at setter time, rather than later in
      // build.
      this.commonComponent = Preconditions.checkNotNull(commonComponent);
      return this;
    }
  }
}
