/*
 * A WebView subclass inflated from layout XML that adds nothing beyond its attribute-set
 * constructor.
 */
package com.jallaren.boxbattlepro;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of activity_web. */
public class MyWebView extends WebView {
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
