package com.jallaren.boxbattlepro;

/** Injector of MainActivity (nothing to inject); the activity component implements it. */
public interface MainActivity_GeneratedInjector {
}
