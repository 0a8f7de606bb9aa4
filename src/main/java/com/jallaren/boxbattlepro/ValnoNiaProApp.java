package com.jallaren.boxbattlepro;

import android.app.Application;

import dagger.hilt.internal.GeneratedComponentManager;


import lambdas.SingletonComponentSupplier;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

/**
 * Main application class for the ValnoNia Pro Android application.
 *
 * Holds the application-level component manager and requests the
 * application component once when the application is created.
 */
public final class ValnoNiaProApp extends App implements GeneratedComponentManager<Object> {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new SingletonComponentSupplier(6, this));
    public boolean injected = false;

    /**
     * Returns the application-level component held by the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        // Runs at most once per instance and before super.onCreate(), so the application component
        // is built first; the cast throws if the manager returns anything but an
        // ValnoNiaProApp_GeneratedInjector.
        if (!injected) {
            injected = true;
            ((ValnoNiaProApp_GeneratedInjector) componentManager.generatedComponent()).getClass();
        }
        super.onCreate();
    }
}
