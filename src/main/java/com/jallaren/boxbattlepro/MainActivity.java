package com.jallaren.boxbattlepro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import compat.ContextReadyListener;

import dagger.hilt.internal.GeneratedComponentManager;

import di.ActivityProvider;
import di.ActivityCImpl;
import di.PushDeepLinkViewModel;

import edge.BarStyle;
import edge.DarkModeDetector;
import edge.EdgeToEdgeApi30;
import edge.EdgeToEdgeApi35;
import edge.EdgeToEdgeConfig;
import edge.EdgeToEdgeImpl;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import kotlin.jvm.functions.Function1;


import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;





import java.util.Objects;

/**
 * Main activity for the ValnoNia Pro application.
 *
 * Sets up edge-to-edge system bars, inflates the main layout and forwards the
 * launch intent and every new intent to the {@link PushDeepLinkViewModel}.
 */
public final class MainActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    public final ViewModelLazy viewModel;
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully constructed manager
     * published by another thread.
     */
    public volatile ActivityComponentManager componentManager = null;
    public final Object componentLock;
    public boolean injected = false;

    /**
     * Registers the saved-state provider and the context listeners and sets up
     * the lazily created {@link PushDeepLinkViewModel}.
     */
    public MainActivity() {
        super();
        componentLock = new Object();
        injected = false;
        addOnContextAvailableListener(new ContextReadyListener(this, 1));
        ActivityProvider factoryProducer = new ActivityProvider(this, 0);
        // Only the view model class and its providers are stored here; the view model is read
        // through getValue() in onCreate and onNewIntent.
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(PushDeepLinkViewModel.class),
                new ActivityProvider(this, 1),
                factoryProducer);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();

        // Wraps the default factory with the key set and component builder of the activity component.
        // requireNonNull throws NullPointerException if the base class returns no default factory.
        return DefaultViewModelFactories.getActivityFactory(this, Objects.requireNonNull(defaultFactory));
    }

    /**
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most
     *     recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first: it calls super.onCreate before the view model is
        // first read.
        superOnCreate(savedInstanceState);

        // Process the launch intent.
        PushDeepLinkViewModel deepLinkViewModel = ((PushDeepLinkViewModel) viewModel.getValue());
        // There is no savedInstanceState check, so after a recreation the launch intent is handled
        // again.
        deepLinkViewModel.handleIntent(getIntent());

        // Configure system bar contrast and visibility.
        Function1 statusBarDarkMode = new DarkModeDetector(0);
        // This style passes 0 for both scrim colors; the second style takes the configured light
        // and dark scrims.
        BarStyle statusBarStyle = new BarStyle(0, 0, statusBarDarkMode);
        int lightScrim = EdgeToEdgeConfig.lightScrim;
        int darkScrim = EdgeToEdgeConfig.darkScrim;
        Function1 navigationBarDarkMode = new DarkModeDetector(0);
        BarStyle navigationBarStyle = new BarStyle(lightScrim, darkScrim, navigationBarDarkMode);
        View view = getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(view, "getDecorView(...)");
        android.content.res.Resources resources = view.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        boolean statusBarIsDark = ((Boolean) statusBarDarkMode.invoke(resources)).booleanValue();
        boolean navigationBarIsDark = ((Boolean) navigationBarDarkMode.invoke(resources)).booleanValue();
        // Chosen once by SDK level and cached in a static field, so later activities reuse it: one
        // class for 35 and up, one for 30 to 34, the base implementation below 30.
        EdgeToEdgeImpl impl = EdgeToEdgeConfig.impl;
        if (impl == null) {
            int i = Build.VERSION.SDK_INT;
            if (i >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                impl = new EdgeToEdgeApi35();
            } else if (i >= Build.VERSION_CODES.R) {
                impl = new EdgeToEdgeApi30();
            } else {
                impl = new EdgeToEdgeImpl();
            }
            EdgeToEdgeConfig.impl = impl;
        }
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        impl.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        impl.adjustLayout(window);

        super.setContentView(R.layout.activity_main);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Intercepts new intents delivered to this activity while it is already running.
     * @param intent The new intent, forwarded to the deep link view model.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);

        // Update the activity's internal intent so fragments reading getIntent() see the new data.
        setIntent(intent);

        // Forward the new intent to the ViewModel for deep link processing.
        PushDeepLinkViewModel deepLinkViewModel = ((PushDeepLinkViewModel) viewModel.getValue());
        deepLinkViewModel.handleIntent(intent);
    }

    /**
     * Returns the activity's component manager, creating it on first use.
     *
     * <p>Synchronizes the creation so that only one manager is built.</p>
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once a manager exists; the inner
        // check stops a thread that waited on the lock from building a second one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
