package di;

/** Injector of ValnoNiaProApp (nothing to inject); the singleton component implements it. */
public interface ApplicationComponent {
}
