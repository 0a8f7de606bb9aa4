package com.jallaren.boxbattlepro.push;

/** Injector of ValnoNiaFirebaseService; the service component implements it. */
public interface ValnoNiaFirebaseService_GeneratedInjector {
}
