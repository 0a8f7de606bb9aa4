package crypto;

import scripts.ScriptInjector;

/** The injected scripts under the name the dependency graph uses. */
public final class CryptoHelper extends ScriptInjector {
    public CryptoHelper() {
        super();
    }
}
