package app.webview;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Shared runnable; kind selects the task that run() performs.
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(); other values do nothing.
     */
    public final int kind;

    public final Object target;

    public final Object argument;

    /**
     * target and argument are only cast inside run(), so a pair that does not fit kind fails with
     * ClassCastException when run() executes, not here.
     */
    public TaskRunnable(int kind, Object target, Object argument) {
        super();
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            Ref.BooleanRef flag = (Ref.BooleanRef) target;
            Function0 action = (Function0) argument;
            // The flag is set before the action runs, so a given target calls its action at most once,
            // even if the action throws.
            if (!flag.element) {
                flag.element = true;
                if (action != null) {
                    action.invoke();
                }
            }
        }
        break;
        case 2: {
            ((WebView) target).loadUrl((String) argument);
        }
        break;
        case 3: {
            ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
        }
        break;
    }
    }

}
