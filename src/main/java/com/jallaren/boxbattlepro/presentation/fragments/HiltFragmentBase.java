/*
 * Supplies Hilt injection for three fragment screens, with the constructor's variant choosing both
 * the layout and which injector the component is cast to: 0 is PDF preview, 1 is tenant and 2 is
 * web view. On attach it wraps the host context once, lazily builds a FragmentComponentManager and
 * injects at most once. Only the web view branch receives a dependency, the presenter stored in
 * WebViewFragment. getContext, the layout inflater and the default view model factory are routed
 * through Hilt's wrappers, so views and view models made for the fragment resolve against this
 * fragment's component. The view, resume and destroy-view callbacks call the framework first and
 * then the overridable hooks.
 */
package com.jallaren.boxbattlepro.presentation.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.webview.WebViewPresenter;

import com.jallaren.boxbattlepro.R;

import androidx.fragment.app.Fragment;

import di.FragmentCImpl;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Guards only the lazy creation of componentManager in getOrCreateComponent().
     */
    public final Object lock = new Object();

    /**
     * Volatile so the unlocked first read in getOrCreateComponent() sees a fully constructed
     * instance published by another thread.
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * Hilt context wrapper around the host context. It is created once by an
     * ensureComponentContext method and then returned by getContext(), so code that takes its
     * context from this fragment gets the wrapper rather than the activity.
     */
    public ContextWrapper componentContext;

    /**
     * Read from Hilt's FragmentGetContextFix flag when the wrapper is first built. While it is
     * false, getContext() returns null whenever the framework context is null, for example after
     * detach, instead of handing out the cached wrapper.
     */
    public boolean disableGetContextFix = false;

    /**
     * Both onAttach overloads can run for one attach. The flag is set before getOrCreateComponent()
     * is called, so injection happens at most once per instance, even if the cast that follows
     * fails.
     */
    public boolean injected = false;

    // 0: PDF preview, 1: tenant, 2: web view.
    public final int variant;

    /**
     * Set by the fragments' view and resume hooks, which run after the framework's own method has
     * been called here.
     */
    public boolean superCalled = false;

    /**
     * Passing the layout to Fragment(int) lets the framework inflate it in onCreateView, so the
     * subclasses need no inflation code of their own.
     */
    public HiltFragmentBase(int variant) {
        super(layoutFor(variant));
        this.variant = variant;
    }

    /**
     * Example: variant 1 gives fragment_tenant and 2 gives fragment_web_view, while 0 and any
     * value not listed fall to fragment_pdf_preview.
     */
    private static int layoutFor(int variant) {
        switch (variant) {
            case 1:
                return R.layout.fragment_tenant;
            case 2:
                return R.layout.fragment_web_view;
            default:
                return R.layout.fragment_pdf_preview;
        }
    }

    /** @noinspection ContextWrapperAbuse*/
    public void ensureComponentContextPdf() {
        // The wrapper is built on the first call only and later attaches reuse it, which is why
        // onAttach(Activity) checks that a repeat attach targets the same activity.
        if (componentContext == null) {
            Context parentContext = super.getContext();

            // Passing this fragment lets Hilt find the fragment's component from any view inflated
            // under the wrapper.
            componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);

            // super.getContext() is needed here because this class's own getContext() calls back
            // into this method and would recurse.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    /** @noinspection ContextWrapperAbuse*/
    public void ensureComponentContextTenant() {
        // Same steps as the PDF variant, reached from the tenant branches of onAttach and
        // getContext.
        if (componentContext == null) {
            Context parentContext = super.getContext();

            componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);

            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    /** @noinspection ContextWrapperAbuse*/
    public void ensureComponentContextWeb() {
        if (componentContext == null) {
            Context parentContext = super.getContext();

            componentContext = FragmentComponentManager.createContextWrapper(parentContext, this);

            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Older overload that receives the activity. Before reusing the cached wrapper it checks that
     * the wrapper still points to this activity, because a fragment kept across attaches would
     * otherwise keep the first activity's component.
     */
    @Override
    public final void onAttach(Activity activity) {
        switch (variant) {
            case 0: {
                super.onAttach(activity);
                // On the first attach componentContext is null and the check passes. Later,
                // findActivity unwraps the wrapper to its activity for the identity comparison.
                Preconditions.checkState(
                        componentContext == null
                                || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments"
                                + " should not be retained.");
                ensureComponentContextPdf();
                if (!injected) {
                    injected = true;
                    // The cast throws ClassCastException if the component returned by
                    // getOrCreateComponent() does not implement this variant's injector.
                    PdfPreviewFragment_GeneratedInjector injector = (PdfPreviewFragment_GeneratedInjector) getOrCreateComponent();
                    // Nothing to inject for this fragment.
                    injector.getClass();
                }
                break;
            }
            case 1: {
                super.onAttach(activity);
                Preconditions.checkState(
                        componentContext == null
                                || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments"
                                + " should not be retained.");
                ensureComponentContextTenant();
                if (!injected) {
                    injected = true;
                    TenantFragment_GeneratedInjector injector = (TenantFragment_GeneratedInjector) getOrCreateComponent();
                    // Nothing to inject for this fragment.
                    injector.getClass();
                }
                break;
            }
            default: {
                super.onAttach(activity);
                Preconditions.checkState(
                        componentContext == null
                                || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments"
                                + " should not be retained.");
                ensureComponentContextWeb();
                if (!injected) {
                    injected = true;
                    // The component is cast to FragmentCImpl so webViewPresenterProvider can be
                    // read directly. The presenter it yields is written into WebViewFragment's
                    // webViewController, so this branch only works when the instance really is a
                    // WebViewFragment.
                    WebViewFragment_GeneratedInjector injector = (WebViewFragment_GeneratedInjector) getOrCreateComponent();
                    ((WebViewFragment) this).webViewController =
                            (WebViewPresenter) ((FragmentCImpl) injector).webViewPresenterProvider.get();
                }
                break;
            }
        }
    }

    /**
     * Newer overload with no activity check. It shares the injected flag with the other overload,
     * so whichever runs first does the injection and the other only makes sure the wrapper exists.
     */
    @Override
    public final void onAttach(Context context) {
        switch (variant) {
            case 0: {
                super.onAttach(context);
                ensureComponentContextPdf();
                if (!injected) {
                    injected = true;
                    PdfPreviewFragment_GeneratedInjector injector = (PdfPreviewFragment_GeneratedInjector) getOrCreateComponent();
                    // Nothing to inject for this fragment.
                    injector.getClass();
                }
                break;
            }
            case 1: {
                super.onAttach(context);
                ensureComponentContextTenant();
                if (!injected) {
                    injected = true;
                    TenantFragment_GeneratedInjector injector = (TenantFragment_GeneratedInjector) getOrCreateComponent();
                    // Nothing to inject for this fragment.
                    injector.getClass();
                }
                break;
            }
            default: {
                super.onAttach(context);
                ensureComponentContextWeb();
                if (!injected) {
                    injected = true;
                    WebViewFragment_GeneratedInjector injector = (WebViewFragment_GeneratedInjector) getOrCreateComponent();
                    ((WebViewFragment) this).webViewController =
                            (WebViewPresenter) ((FragmentCImpl) injector).webViewPresenterProvider.get();
                }
                break;
            }
        }
    }

    /**
     * Double-checked creation. If two threads both see null, one builds the manager under lock and
     * the other finds it set inside the lock and skips, so both return the same component. The
     * three branches are identical.
     */
    public final Object getOrCreateComponent() {
        switch (variant) {
            case 0: {
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return componentManager.generatedComponent();
            }
            case 1: {
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return componentManager.generatedComponent();
            }
            default: {
                if (componentManager == null) {
                    synchronized (lock) {
                        if (componentManager == null) {
                            componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return componentManager.generatedComponent();
            }
        }
    }

    /**
     * Interface entry point that Hilt uses to reach this fragment's component, for example from
     * the context wrappers. It goes through the same lazy creation as injection.
     */
    @Override
    public final Object generatedComponent() {
        return getOrCreateComponent();
    }

    /**
     * Wraps the framework's default factory with Hilt's fragment factory. View models requested
     * without an explicit factory can then be built from the Hilt graph, with the super factory
     * passed in for the rest.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (variant) {
            case 0: {
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            }
            case 1: {
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            }
            default: {
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            }
        }
    }

    @Override
    public final Context getContext() {
        switch (variant) {
            case 0: {
                // While detached, super.getContext() is null, and with the flag false the result
                // is null rather than a stale wrapper. Otherwise the wrapper is created if needed
                // and returned.
                if (super.getContext() == null && !disableGetContextFix) {
                    return null;
                }
                ensureComponentContextPdf();
                return componentContext;
            }
            case 1: {
                if (super.getContext() == null && !disableGetContextFix) {
                    return null;
                }
                ensureComponentContextTenant();
                return componentContext;
            }
            default: {
                if (super.getContext() == null && !disableGetContextFix) {
                    return null;
                }
                ensureComponentContextWeb();
                return componentContext;
            }
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        switch (variant) {
            case 0: {
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                // Clones the framework inflater with a Hilt wrapper around it, so views inflated
                // for this fragment can be injected from its component.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            }
            case 1: {
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            }
            default: {
                LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the framework callback has finished, so overriding onViewReady needs no super
        // call.
        onViewReady(view);
    }

    /** Runs once the fragment's view has been created. */
    public void onViewReady(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, after Fragment.onResume.
        onResumed();
    }

    /** Runs each time the fragment resumes. */
    public void onResumed() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the framework's onDestroyView, at the end of the view's lifecycle.
        onViewDestroyed();
    }

    /** Runs when the fragment's view is destroyed. */
    public void onViewDestroyed() {
    }
}
