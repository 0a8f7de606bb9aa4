package com.jallaren.boxbattlepro.presentation.fragments;

/** Injector of TenantFragment; the fragment component implements it. */
public interface TenantFragment_GeneratedInjector {
}
