package w8;

/** Injector of TenantFragment; the fragment component implements it. */
public interface TenantFragment_GeneratedInjector {
}
