/*
 * One Runnable class serving many unrelated tasks: kind picks the body of run, and target and
 * argument are cast to the types that kind expects. A kind paired with the wrong objects fails
 * with ClassCastException when run executes. The second constructor fixes kind 5 and keeps only
 * the list and the change. Kinds 7 and 8 and the default kind report their outcome instead of
 * throwing. They pass either the computed value or the caught Exception to their completion
 * object.
 */
package app.webview;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import e.z_2;

import j1.w0_2;
import j1.y_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Shared runnable; kind selects the task that run() performs.
public final class TaskRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public final Object argument;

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
            ja.p_2 flag = (ja.p_2) target;
            ia.a_2 action = (ia.a_2) argument;
            // g is set before action runs, so a later run on the same target skips the action even
            // if the first call threw.
            if (!flag.g) {
                flag.g = true;
                if (action != null) {
                    action.a();
                }
            }
        }
        break;
        case 1: {
            e.l activity = (y_2) target;
            z_2 callback = (z_2) argument;
            activity.g.a(new e.d_2(0, callback, activity));
        }
        break;
        case 2: {
            ((WebView) target).loadUrl((String) argument);
        }
        break;
        case 3: {
            ((i0.b_2) target).h((Typeface) argument);
        }
        break;
        case 4: {
            j.m_2 guard = (j.m_2) target;
            Runnable runnable = (Runnable) argument;
            guard.getClass();
            try {
                // guard.a runs in finally, whether the runnable completes or throws. An exception
                // still propagates out of run.
                runnable.run();
            } finally {
                guard.a();
            }
        }
        break;
        case 5: {
            ArrayList pendingChanges = (ArrayList) target;
            w0_2 change = (w0_2) argument;
            // The contains check followed by remove applies the change at most once, and only
            // while it is still pending. A change already taken out of the list is ignored.
            if (pendingChanges.contains(change)) {
                pendingChanges.remove(change);
                View view = change.c.M;
                int visibility = change.a;
                ja.j_2.d(view, "view");
                a0.f_2.a(view, visibility);
            }
        }
        break;
        case 6: {
            JobService jobService = (JobInfoSchedulerService) target;
            JobParameters jobParameters = (JobParameters) argument;
            int unused = JobInfoSchedulerService.g;
            // Passing false tells JobScheduler the job is finished and needs no reschedule.
            jobService.jobFinished(jobParameters, false);
        }
        break;
        case 7: {
            FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
            p5.i_2 completion = (p5.i_2) argument;
            r2.d_2 store = FirebaseMessaging.k;
            try {
                // Only Exception is caught, so an Error from the call propagates out of run
                // instead of reaching completion.
                completion.a(firebaseMessaging.a());
            } catch (Exception exception) {
                completion.a.m(exception);
            }
        }
        break;
        case 8: {
            k7.o_2 client = (k7.o_2) target;
            p5.i_2 completion = (p5.i_2) argument;
            try {
                completion.a(client.a());
            } catch (Exception exception) {
                completion.a.m(exception);
            }
        }
        break;
        case 9: {
            s6.n_2 deferred = (s6.n_2) target;
            e7.a_2 provider = (e7.a_2) argument;
            // The provider is accepted only while b still holds s6.n_2.d, and any later call
            // throws IllegalStateException. The update of a and b happens under the lock on
            // deferred.
            if (deferred.b == s6.n_2.d) {
                cb.a_2 handler;
                synchronized (deferred) {
                    handler = deferred.a;
                    deferred.a = null;
                    deferred.b = provider;
                }
                handler.getClass();
            } else {
                throw new IllegalStateException("provide() can be called only once.");
            }
        }
        break;
        case 10: {
            s6.m_2 providerSet = (s6.m_2) target;
            e7.a_2 provider = (e7.a_2) argument;
            synchronized (providerSet) {
                // Under the lock on providerSet, the provider itself is queued in a while b is
                // null. Once b exists, the result of provider.get() is added to b instead.
                if (providerSet.b == null) {
                    providerSet.a.add(provider);
                } else {
                    providerSet.b.add(provider.get());
                }
            }
        }
        break;
        case 11: {
            t6.a_2 threadConfig = (t6.a_2) target;
            Runnable runnable = (Runnable) argument;
            // Priority and StrictMode policy are set on the current thread before the runnable, so
            // it runs under both. A null policy leaves the thread's current policy in place.
            android.os.Process.setThreadPriority(threadConfig.c);
            StrictMode.ThreadPolicy threadPolicy = threadConfig.d;
            if (threadPolicy != null) {
                StrictMode.setThreadPolicy(threadPolicy);
            }
            runnable.run();
        }
        break;
        default: {
            Callable callable = (Callable) target;
            m7.c_2 completer = (m7.c_2) argument;
            try {
                Object call = callable.call();
                t6.g_2 future = (t6.g_2) completer.g;
                Object result = call;
                // A null result from call is replaced with w.h_2.m before it is handed to f.
                // Exceptions from call go to completer.r instead.
                if (call == null) {
                    result = w.h_2.m;
                }
                if (w.h_2.l.f(future, null, result)) {
                    w.h_2.c(future);
                }
            } catch (Exception exception) {
                completer.r(exception);
            }
        }
    }
    }

    public TaskRunnable(ArrayList arrayList, w0_2 change, j1.j_2 source) {
        super();
        kind = 5;
        target = arrayList;
        argument = change;
    }
}
