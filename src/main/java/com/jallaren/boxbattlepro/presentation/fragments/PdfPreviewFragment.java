package com.jallaren.boxbattlepro.presentation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PdfPageAdapter;

import binding.ViewBindingDelegate;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.Lazy;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentPdfPreviewBinding;

import flows.FlowObservers;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

import java.util.Collections;





import producers.IndexedProducer;




import util.UiHelpers;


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
    public static final KProperty[] viewBindingProperties;

    /** Handles the drawing and data-binding of individual rows in the PDF viewer list. */
    public PdfPageAdapter pdfAdapter;

    /** ViewModel whose state is observed by this fragment. */
    public final ViewModelLazy viewModel;

    /** View binding delegated to handle fragment view attachment and detachment safely. */
    public final ViewBindingDelegate viewBinding;

    static {
        // The signature string only identifies the property for the binding delegate; getBinding()
        // reads it back as index 0.
        PropertyReference1Impl property = new PropertyReference1Impl(
                PdfPreviewFragment.class, "viewBinding",
                "getViewBinding()Lcom/jallaren/boxbattlepro/databinding/FragmentPdfPreviewBinding;"
        , 0);
        Reflection.property1(property);
        viewBindingProperties = new KProperty[]{
                property
        };
    }

    /**
     * Initializes the fragment, its lazily created {@link PdfPreviewViewModel}
     * and the view binding delegate.
     */
    public PdfPreviewFragment() {
        super(0);
        final IndexedProducer fragmentProducer = new IndexedProducer(3, this);
        final IndexedProducer ownerProducer = new IndexedProducer(4, fragmentProducer);
        // One lazily resolved owner feeds the store producer and the factory
        // producer, so all of them use the same owner.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PdfPreviewViewModel.class);
        ViewModelOwnerLambda storeProducer = new ViewModelOwnerLambda(owner, 0);
        FactoryProducer factoryProducer = new FactoryProducer(2, this, owner);
        viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer);
        PdfPreviewBindingAdapter binder = PdfPreviewBindingAdapter.BINDER;
        viewBinding = new ViewBindingDelegate(this, binder);
    }

    /**
     * Detaches the list adapter, hands it an empty list, releases the adapter
     * reference and releases the preview view.
     */
    @Override
    public final void onDestroyView() {
        // pdfAdapter may already be null; then only the list and the preview view are released.
        getBinding().rvPdfPages.setAdapter(null);
        if (pdfAdapter != null) pdfAdapter.submitPages(Collections.emptyList());
        pdfAdapter = null;
        getBinding().progress.cancelAnimation();
        super.onDestroyView();
    }

    /**
     * Applies the main background color to the host activity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        UiHelpers.applyBackgroundColor(requireActivity(), com.jallaren.boxbattlepro.R.color.main_background);
    }

    /**
     * Applies window inset padding to the root, sets up the page list and the
     * click listeners, registers a back callback and observes the ViewModel state.
     *
     * @param view The fragment's view.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        ConstraintLayout root = getBinding().root;
        InsetsPaddingListener insets = new InsetsPaddingListener(1);
        ViewCompat.setOnApplyWindowInsetsListener(root, insets);

        // A new adapter is made for each view; the field is kept so onDestroyView() can empty
        // and drop it.
        PdfPageAdapter adapter = pdfAdapter = new PdfPageAdapter();
        RecyclerView list = getBinding().rvPdfPages;
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        getBinding().btnClose.setOnClickListener(new PdfPreviewClickListener(this, 0));
        getBinding().btnRetry.setOnClickListener(new PdfPreviewClickListener(this, 1));
        // Added with the view's lifecycle owner on each onViewCreated, so every recreated view
        // registers its own callback.
        PdfPreviewStateCallback backAction = new PdfPreviewStateCallback(this, 1);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backAction.invoke(this);
            }
        });

        FlowObservers.observe(((PdfPreviewViewModel) viewModel.getValue()).state, getViewLifecycleOwner(), new PdfPreviewStateCallback(this, 0));
    }

    /**
     * Navigates up when the back stack allows it; otherwise the host activity is finished.
     */
    public final void navigateUpOrFinish() {
        if (!NavHostFragment.findNavController(this).navigateUp()) {
            requireActivity().finish();
        }
    }

    /**
     * Returns the view binding of this fragment.
     */
    public final FragmentPdfPreviewBinding getBinding() {
        KProperty property = viewBindingProperties[0];
        Object value = viewBinding.getValue(this, property);
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (FragmentPdfPreviewBinding) value;
    }
}
