/*
 * Supplies one of the two pieces a view-model lookup needs, a ViewModelStore or a
 * ViewModelProvider.Factory, from a lazily resolved owner, as a no-argument Kotlin function. The
 * kind is fixed per instance, so one owner Lazy can feed two instances, one for each piece.
 * Because the owner is read on every invoke, an uninitialized Lazy is first forced when invoke
 * runs.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * The owner Lazy is resolved on each call, not at construction. Kinds 0, 2 and 4 return the
 * owner's ViewModelStore. Kinds 1, 3 and anything higher return its default view-model factory,
 * or a NewInstanceFactory.
 */
public final class ViewModelOwnerLambda extends Lambda implements Function0 {
  /**
   * Stored as Object and cast back to Lazy at each use. The constructor accepts only a Lazy, so
   * that cast cannot fail.
   */
  public final Object owner;

  public final int kind;

  public ViewModelOwnerLambda(Lazy owner, int kind) {
    // Arity 0 matches Function0, so invoke takes no arguments.
    super(0);

    this.kind = kind;

    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        // An owner that is not a ViewModelStoreOwner throws ClassCastException at this cast.
        return ((ViewModelStoreOwner) ((Lazy)owner).getValue()).getViewModelStore();
      }
      case 1: {

        ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy)owner).getValue();
        // An owner without a default factory yields a NewInstanceFactory instead of its own
        // factory.
        HasDefaultViewModelProviderFactory hasProvider = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
        Object factory;
        if (hasProvider != null) {

          factory = hasProvider.getDefaultViewModelProviderFactory();
        } else {

          factory = new ViewModelProvider.NewInstanceFactory();

        }
        return factory;
      }
      case 2: {
        return ((ViewModelStoreOwner) ((Lazy)owner).getValue()).getViewModelStore();
      }
      case 3: {

        ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy)owner).getValue();
        // Same choice as kind 1. An owner that is a ViewModelStoreOwner but not a
        // HasDefaultViewModelProviderFactory gets a new NewInstanceFactory on every call.
        HasDefaultViewModelProviderFactory hasProvider = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
        Object factory;
        if (hasProvider != null) {

          factory = hasProvider.getDefaultViewModelProviderFactory();
        } else {

          factory = new ViewModelProvider.NewInstanceFactory();

        }
        return factory;
      }
      case 4: {
        return ((ViewModelStoreOwner) ((Lazy)owner).getValue()).getViewModelStore();
      }
      // Kinds above 4, and negative kinds, land here and behave like kinds 1 and 3.
      default: {

        ViewModelStoreOwner value = (ViewModelStoreOwner) ((Lazy)owner).getValue();
        HasDefaultViewModelProviderFactory hasProvider = value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
        Object factory;
        if (hasProvider != null) {

          factory = hasProvider.getDefaultViewModelProviderFactory();
        } else {

          factory = new ViewModelProvider.NewInstanceFactory();

        }
        return factory;
      }
    }
  }
}
