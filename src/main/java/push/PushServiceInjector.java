package push;

/** Injector of ValnoNiaFirebaseService; the service component implements it. */
public interface PushServiceInjector {
}
