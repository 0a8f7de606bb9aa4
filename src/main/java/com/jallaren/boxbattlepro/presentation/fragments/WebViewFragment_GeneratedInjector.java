package com.jallaren.boxbattlepro.presentation.fragments;

/** Injector of WebViewFragment; the fragment component implements it. */
public interface WebViewFragment_GeneratedInjector {
}
