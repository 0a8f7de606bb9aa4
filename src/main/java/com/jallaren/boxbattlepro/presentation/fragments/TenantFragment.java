package com.jallaren.boxbattlepro.presentation.fragments;

import android.text.Editable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;

import binding.ViewBindingDelegate;

import callbacks.TenantStateObserver;

import listeners.AboutClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import databinding.FragmentTenantBinding;

import flows.FlowObservers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import listeners.TenantSubmitClickListener;

import producers.IndexedProducer;

import kotlin.reflect.KProperty;

import app.state.BusyState;

import kotlin.text.StringsKt;


import util.UiHelpers;

import androidx.core.view.ViewCompat;

import app.connectivity.StartViewModel;

import vmfactory.FactoryProducer;

import java.util.WeakHashMap;

/**
 * Prompts the user for their tenant identifier.
 */
public final class TenantFragment extends HiltFragmentBase {

    /** Property references used to resolve the view binding delegate. */
    public static final KProperty[] viewBindingProperties;

    /** ViewModel managing the tenant submission state. */
    public final ViewModelLazy viewModel;

    /** Delegated view binding holding references to the UI layout views. */
    public final ViewBindingDelegate viewBinding;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(TenantFragment.class), "viewBinding",
                "getViewBinding()Lcom/jallaren/boxbattlepro/databinding/FragmentTenantBinding;"
        );
        Reflection.property1(property);
        viewBindingProperties = new KProperty[]{
                property
        };
    }

    /**
     * Initializes the fragment, its lazily created {@link StartViewModel}
     * and the view binding delegate.
     */
    public TenantFragment() {
        super(1);
        final IndexedProducer fragmentProducer = new IndexedProducer(5, this);
        final IndexedProducer ownerProducer = new IndexedProducer(6, fragmentProducer);
        // One lazily resolved owner supplies the store producer and the factory
        // producer.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(StartViewModel.class);
        ViewModelOwnerLambda storeProducer = new ViewModelOwnerLambda(owner, 2);
        FactoryProducer factoryProducer = new FactoryProducer(3, this, owner);
        viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer);
        TenantBindingAdapter binder = TenantBindingAdapter.BINDER;
        viewBinding = new ViewBindingDelegate(this, binder);
    }

    /**
     * Applies the tenant background color to the host activity.
     */
    @Override
    public final void onResumed() {
        superCalled = true;
        UiHelpers.applyBackgroundColor(requireActivity(), com.jallaren.boxbattlepro.R.color.tenant_background);
    }

    /**
     * Applies window inset padding to the root, registers the input watcher and
     * the click listeners, and observes the StartViewModel state.
     *
     * @param view The inflated view layout container.
     */
    @Override
    public final void onViewReady(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Initialize local view variables
        KProperty property = viewBindingProperties[0];
        Object value = this.viewBinding.getValue(this, property);
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        FragmentTenantBinding binding = (FragmentTenantBinding) value;
        final ConstraintLayout root = binding.root;
        final InsetsPaddingListener insets = new InsetsPaddingListener(0);
        ViewCompat.setOnApplyWindowInsetsListener(root, insets);

        // Watches changes of the tenant input.
        final TenantTextWatcher watcher = new TenantTextWatcher(this);
        binding.tenantInput.addTextChangedListener(watcher);

        // The listener receives the binding of this view, so it acts on the views that were
        // current when onViewReady ran.
        binding.submitButton.setOnClickListener(new TenantSubmitClickListener(2, this, binding));

        binding.aboutLink.setOnClickListener(new AboutClickListener(this));

        // Tied to the view's lifecycle owner, not the fragment's.
        FlowObservers.observe(((StartViewModel) viewModel.getValue()).uiState, getViewLifecycleOwner(), new TenantStateObserver(6, this));
    }

    /**
     * Enables the submit button only when the trimmed tenant input is not empty
     * and the ViewModel is not in its busy state.
     */
    public final void updateSubmitButton() {
        KProperty property = viewBindingProperties[0];
        Object value = viewBinding.getValue(this, property);
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        FragmentTenantBinding binding = (FragmentTenantBinding) value;

        Editable editable = binding.tenantInput.getText();
        String text = null;
        // textLen stays 0 when the input has no text, which leaves the button disabled.
        int textLen = 0;
        int canSubmit = 0;

        if (editable != null) {
            String inputText = editable.toString();
            if (inputText != null) text = inputText;
            if (text != null) {
                // Trimming makes whitespace-only input count as empty: "  " gives length 0, while
                // " ab " trims to "ab" with length 2.
                String trimmed = StringsKt.trim(text).toString();
                if (trimmed != null) textLen = trimmed.length();
            }
        }

        // The state is read once per call; the button keeps this result until the method runs
        // again.
        boolean busy = ((StartViewModel) viewModel.getValue()).state.getValue() instanceof BusyState;
        // canSubmit serves only as a 0/1 flag: "ab" while not busy gives 1 and enables the button;
        // any busy state gives 0.
        if (textLen > 0 && !busy) canSubmit = 1;
        binding.submitButton.setEnabled(canSubmit != 0);
    }

}
