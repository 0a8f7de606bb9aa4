package com.jallaren.boxbattlepro;

/** Injector of ValnoNiaProApp (nothing to inject); the singleton component implements it. */
public interface ValnoNiaProApp_GeneratedInjector {
}
