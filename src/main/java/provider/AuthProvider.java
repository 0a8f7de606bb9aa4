package provider;

/** The external sign-in providers; ordinal 0 is Google, 1 Facebook (WebActionInvoker, RemoteTaskCoroutine). */
public enum AuthProvider {
    GOOGLE,
    FACEBOOK,
}
