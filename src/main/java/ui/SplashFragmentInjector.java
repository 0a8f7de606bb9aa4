package ui;

import w8.TenantFragment_GeneratedInjector;

/** The TenantFragment injector under the name the fragment component implements. */
public interface SplashFragmentInjector extends TenantFragment_GeneratedInjector {
}
