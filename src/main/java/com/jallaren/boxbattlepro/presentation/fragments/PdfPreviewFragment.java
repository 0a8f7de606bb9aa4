package com.jallaren.boxbattlepro.presentation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.a1;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PdfPageAdapter;

import binding.ViewBindingDelegate;

import collections.ArrayConversions;
import collections.CollectionErrors;
import collections.EmptyItems;
import collections.ListAccess;

import core.KeyValuePair;
import core.LazyMode;
import core.LazyValue;

import databinding.FragmentPdfPreviewBinding;

import flows.FlowObservers;

import jvm.Intrinsics;
import jvm.KClassRef;
import jvm.PropertyRef;
import jvm.Reflections;

import ktx.Extensions;

import navext.NavLookup;

import navigation.Destination;
import navigation.DestinationGraph;
import navigation.LinkDestination;
import navigation.LinkMatch;
import navigation.RouteController;

import navimpl.DestinationCore;

import navinternal.ControllerCore;

import producers.IndexedProducer;

import reflect.PropertyHandle;

import requests.LinkRequest;

import w8.HiltFragmentBase;
import w8.InsetsPaddingListener;
import w8.PdfPreviewBindingAdapter;
import w8.PdfPreviewClickListener;
import w8.PdfPreviewStateCallback;
import w8.ViewModelOwnerLambda;

import util.UiHelpers;

import viewcompat.InsetsCompat;
import viewcompat.ViewTags;

import app.connectivity.PdfPreviewViewModel;

import vmfactory.FactoryProducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Shows the pages of a PDF document in a list and handles navigating up
 * from the preview.
 */
public final class PdfPreviewFragment extends HiltFragmentBase {

    /** Property references used to resolve the view binding delegate. */
    public static final PropertyHandle[] viewBindingProperties;

    /** Handles the drawing and data-binding of individual rows in the PDF viewer list. */
    public PdfPageAdapter pdfAdapter;

    /** ViewModel whose state is observed by this fragment. */
    public final a1 viewModel;

    /** View binding delegated to handle fragment view attachment and detachment safely. */
    public final ViewBindingDelegate viewBinding;

    static {
        // The signature string only identifies the property for the binding delegate; getBinding()
        // reads it back as index 0.
        PropertyRef property = new PropertyRef(
                PdfPreviewFragment.class,
                "getViewBinding()Lcom/jallaren/boxbattlepro/databinding/FragmentPdfPreviewBinding;"
        );
        Reflections.factory.getClass();
        viewBindingProperties = new PropertyHandle[]{
                property
        };
    }

    /**
     * Initializes the fragment, its lazily created {@link PdfPreviewViewModel}
     * and the view binding delegate.
     */
    public PdfPreviewFragment() {
        super(0);
        final IndexedProducer lambda = new IndexedProducer(3, this);
        final IndexedProducer lambda1 = new IndexedProducer(4, lambda);
        // One lazily resolved owner feeds both ViewModelOwnerLambda arguments and the factory
        // producer, so all of them use the same owner.
        LazyValue owner = UiHelpers.lazyOf(LazyMode.NONE, lambda1);
        KClassRef viewModelClass = Reflections.classOf(PdfPreviewViewModel.class);
        ViewModelOwnerLambda factory1 = new ViewModelOwnerLambda(owner, 0);
        ViewModelOwnerLambda factory2 = new ViewModelOwnerLambda(owner, 1);
        FactoryProducer factory = new FactoryProducer(2, this, owner);
        viewModel = new a1(viewModelClass, factory1, factory, factory2);
        PdfPreviewBindingAdapter binder = PdfPreviewBindingAdapter.BINDER;
        viewBinding = new ViewBindingDelegate(this, binder);
    }

    /**
     * Detaches the list adapter, hands it an empty list, releases the adapter
     * reference and releases the preview view.
     */
    @Override
    public final void onViewDestroyed() {
        // pdfAdapter may already be null; then only the list and the preview view are released.
        getBinding().pageList.setAdapter(null);
        if (pdfAdapter != null) pdfAdapter.submitItems(EmptyItems.INSTANCE);
        pdfAdapter = null;
        getBinding().pdfView.release();
        superCalled = true;
    }

    /**
     * Applies the main background color to the host activity.
     */
    @Override
    public final void onResumed() {
        superCalled = true;
        UiHelpers.applyBackgroundColor(requireHostActivity(), com.jallaren.boxbattlepro.R.color.main_background);
    }

    /**
     * Applies window inset padding to the root, sets up the page list and the
     * click listeners, registers a back callback and observes the ViewModel state.
     *
     * @param view The fragment's view.
     */
    @Override
    public final void onViewReady(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ConstraintLayout root = getBinding().root;
        InsetsPaddingListener insets = new InsetsPaddingListener(1);
        WeakHashMap tags = ViewTags.registry;
        InsetsCompat.setInsetsListener(root, insets);

        // A new adapter is made for each view; the field is kept so onViewDestroyed() can empty
        // and drop it.
        PdfPageAdapter da = pdfAdapter = new PdfPageAdapter();
        RecyclerView list = getBinding().pageList;
        requireHostContext();
        list.setLayoutManager(new LinearLayoutManager(1));
        list.setItemAnimator(null);
        list.setAdapter(da);
        getBinding().buttonPrimary.setOnClickListener(new PdfPreviewClickListener(this, 0));
        getBinding().buttonSecondary.setOnClickListener(new PdfPreviewClickListener(this, 1));
        // Added with the view's lifecycle owner on each onViewReady, so every recreated view
        // registers its own callback.
        Extensions.addBackCallback(requireHostActivity().backDispatcher(), viewLifecycleOwner(), new PdfPreviewStateCallback(this, 1));

        FlowObservers.observe(((PdfPreviewViewModel) viewModel.getValue()).uiState, viewLifecycleOwner(), new PdfPreviewStateCallback(this, 0));
    }

    /**
     * Navigates up: pops the back stack when possible; otherwise rebuilds the task
     * from the deep link extras or from the parent graph. If none of this applies,
     * the host activity is finished.
     */
    public final void handleDeepLink() {
        RouteController controller = NavLookup.findController(this);
        ControllerCore graph = controller.impl;
        Activity activity = controller.activity;
        // A count of exactly one means this is the only destination, so up must leave the activity
        // or rebuild its task; any other count tries a pop first.
        int count = controller.destinationCountOnBackStack();
        int index = 0;
        if (count != 1) {
            ControllerCore core = controller.impl;
            // With an empty back queue nothing is popped and control falls through to finishing
            // the activity.
            if (!core.backQueue.isEmpty()) {
                Destination current = core.currentDestination();
                Intrinsics.checkNotNull(current);
                // Pops the current destination inclusively; returns only when both the pop and the
                // change notification succeed, otherwise the activity is finished.
                if (core.popBackStack(current.impl.id, true, false) && core.notifyDestinationChanged()) {
                    return;
                }
            }
        } else {
            Intent intent;
            BaseBundle bundle;
            if (activity != null && (intent = activity.getIntent()) != null) {
                bundle = intent.getExtras();
            } else {
                bundle = null;
            }
            if ((bundle != null ? bundle.getIntArray("android-support-nav:controller:deepLinkIds") : null) != null) {
                // The activity was started from a deep link; rebuild its task.
                if (controller.deepLinkHandled) {
                    Intrinsics.checkNotNull(activity);
                    Intent intent1 = activity.getIntent();
                    Bundle extras = intent1.getExtras();
                    Intrinsics.checkNotNull(extras);
                    int[] deepLink = extras.getIntArray("android-support-nav:controller:deepLinkIds");
                    Intrinsics.checkNotNull(deepLink);
                    ArrayList deepLinkList = ArrayConversions.toIntList(deepLink);
                    ArrayList arrayList = extras.getParcelableArrayList("android-support-nav:controller:deepLinkArgs");
                    // The last id is the current target and is dropped; the rest are rebuilt.
                    // Example: ids [10, 20, 30] give i = 30 and the list [10, 20].
                    if (deepLinkList.size() >= 2) {
                        int i = ((Number) ListAccess.removeLast(deepLinkList)).intValue();
                        if (arrayList != null) {
                            // The last args bundle is removed too, so arrayList stays aligned by
                            // index with deepLinkList in the loop below.
                            Bundle parcelable = (Bundle) ListAccess.removeLast(arrayList);
                        }
                        Destination destination = ControllerCore.findDestination(i, graph.rootDestination(), null, false);
                        // When the id names a graph, i becomes the id taken from that graph before
                        // it is compared with the current destination.
                        if (destination instanceof DestinationGraph) {
                            int id = DestinationGraph.companionValue;
                            i = android.support.v4.media.session.a_2.k((DestinationGraph) destination).impl.id;
                        }
                        Destination currentDestination = graph.currentDestination();
                        if (currentDestination != null && i == currentDestination.impl.id) {
                            a1 navDeepLinkBuilder = new a1(controller);
                            Bundle bundle2 = Extensions.bundleOf(Arrays.copyOf(new KeyValuePair[0], 0));
                            bundle2.putParcelable("android-support-nav:controller:deepLinkIntent", intent1);
                            Bundle bundle3 = extras.getBundle("android-support-nav:controller:deepLinkExtras");
                            if (bundle3 != null) {
                                bundle2.putAll(bundle3);
                            }
                            ((Intent) navDeepLinkBuilder.i).putExtra("android-support-nav:controller:deepLinkExtras", bundle2);
                            // Each remaining id is paired with the args at the same index;
                            // arrayList must hold at least as many bundles as ids, or get()
                            // throws.
                            for (Object item : deepLinkList) {
                                int nextIndex = index + 1;
                                // index turns negative only on int overflow, which raises an
                                // error.
                                if (index < 0) {
                                    CollectionErrors.indexOverflow();
                                    throw null;
                                }
                                int destId = ((Number) item).intValue();
                                Bundle arg = arrayList != null ? (Bundle) arrayList.get(index) : null;
                                ((ArrayList) navDeepLinkBuilder.k_2).add(new LinkDestination(destId, arg));
                                if ((DestinationGraph) navDeepLinkBuilder.j != null) {
                                    navDeepLinkBuilder.p();
                                }
                                index = nextIndex;
                            }
                            navDeepLinkBuilder.i().b();
                            // Returning here keeps the finish call at the end from running a
                            // second time.
                            activity.finish();
                            return;
                        }
                    }
                }
            } else {
                // Walk up the parent graphs until one whose start destination is not the current one.
                Destination invoke = graph.currentDestination();
                Intrinsics.checkNotNull(invoke);
                int restoredId = invoke.impl.id;
                for (DestinationGraph node = invoke.parent; node != null; node = node.parent) {
                    DestinationCore id = node.impl;
                    if (node.graphCore.startDestinationId != restoredId) {
                        Bundle bundle4 = Extensions.bundleOf(Arrays.copyOf(new KeyValuePair[0], 0));
                        // The intent and its matched args, merged with the destination defaults,
                        // are added only when the launch intent has a data URI.
                        if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                            Intent data = activity.getIntent();
                            Intrinsics.checkNotNullExpressionValue(data, "getIntent(...)");
                            bundle4.putParcelable("android-support-nav:controller:deepLinkIntent", data);
                            DestinationGraph graphNode = graph.requireGraph();
                            Intent intent2 = activity.getIntent();
                            Intrinsics.checkNotNullExpressionValue(intent2, "getIntent(...)");
                            LinkMatch match = graphNode.matchDeepLink(new LinkRequest(intent2.getData(), intent2.getAction(), intent2.getType(), 18), graphNode);
                            if ((match != null ? match.matchingArgs : null) != null) {
                                Bundle matchingArgs = match.destination.addDefaultArgs(match.matchingArgs);
                                if (matchingArgs != null) {
                                    bundle4.putAll(matchingArgs);
                                }
                            }
                        }
                        a1 navDeepLinkBuilder1 = new a1(controller);
                        int val = id.id;
                        ArrayList destIds = (ArrayList) navDeepLinkBuilder1.k_2;
                        destIds.clear();
                        destIds.add(new LinkDestination(val, null));
                        if ((DestinationGraph) navDeepLinkBuilder1.j != null) {
                            navDeepLinkBuilder1.p();
                        }
                        ((Intent) navDeepLinkBuilder1.i).putExtra("android-support-nav:controller:deepLinkExtras", bundle4);
                        navDeepLinkBuilder1.i().b();
                        // Without an activity nothing is finished, but the method still returns.
                        if (activity != null) {
                            activity.finish();
                            return;
                        }
                        return;
                    }
                    restoredId = id.id;
                }
            }
        }
        // Reached when the pop fails, when no deep link rebuild applies, or when the walk reaches
        // the root with no qualifying graph.
        requireHostActivity().finish();
    }

    /**
     * Returns the view binding of this fragment.
     */
    public final FragmentPdfPreviewBinding getBinding() {
        PropertyHandle property = viewBindingProperties[0];
        Object value = viewBinding.getValue(this, property);
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (FragmentPdfPreviewBinding) value;
    }
}
