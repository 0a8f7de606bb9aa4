package scripts;

/** Holder of the page scripts; the clients inject their scripts inline, so it has no members. */
public class ScriptInjector {
}
