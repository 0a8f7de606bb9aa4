/*
 * Holds header, query and cookie maps in untyped fields beside a shared static h_2 helper and a
 * static instance slot; the constructor stores only the three maps, not the text arguments.
 */
package app.webdialog;

import java.util.HashMap;

import app.webdialog.h_2;

public final class StateHolder {
    public static final h_2 helper = new h_2();
    public static StateHolder instance;
    public Object cookies;
    public Object headers;
    public Object queryParams;

    public StateHolder(HashMap headerParams, HashMap queryParams, HashMap cookies, String headerText, String queryText, String cookieText) {
        this.headers = headerParams;
        this.queryParams = queryParams;
        this.cookies = cookies;
    }

    public StateHolder() {
    }

}
