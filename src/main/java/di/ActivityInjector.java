package di;

/** Injector of MainActivity (nothing to inject); the activity component implements it. */
public interface ActivityInjector {
}
