/*
 * Runs many small deferred jobs through one Runnable: the constructor stores a numeric id and an
 * untyped payload, and run() switches on the id, casts the payload to the type that branch expects
 * and performs one short action on it. Many branches wrap their work in CrashShield guards,
 * checking isDisabled for this runner (and sometimes for the payload's class) and reporting any
 * Throwable through CrashShield.report instead of letting it escape. A few branches repeat: the
 * queue branch drains until empty, and the scroll branch reposts itself each animation frame. A
 * payload that doesn't match its id fails at the cast.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import fb.SessionInfo;
import fb.SessionTask;

import app.ui.DialogHolder;
import app.ui.FragmentHost;
import app.ui.Screen;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import app.webdialog.DialogParams;
import app.webdialog.DialogRequest;
import app.webdialog.ServiceConnector;

import app.concurrent.NamedTask;
import app.concurrent.TaskInfo;
import app.concurrent.TaskQueue;

import app.apiclient.ClientLogger;
import app.apiresult.ConnectionOutcome;
import app.autoscroll.ScrollState;
import app.autoscroll.SmoothScroller;
import app.bottomsheet.SheetCallback;
import app.checks.NullChecks;
import app.crashshield.CrashShield;
import app.dialogs.DialogHost;
import app.drag.DragHelper;
import app.events.EventKind;
import app.events.EventSubscriber;
import app.messaging.MessagingLogger;
import app.refresh.Refresher;
import app.rpc.Cancellable;
import app.rpc.PendingRequests;
import app.rpc.TaskCompletionHandle;
import app.session.ActivityUtils;
import app.session.SessionEvent;
import app.session.SessionState;
import app.session.SessionStore;
import app.trace.TraceLog;
import app.viewevents.ViewFilter;
import app.views.ViewHelpers;
import app.viewpaths.ActivityRef;
import app.viewpaths.ViewPathLogger;
import app.viewpaths.ViewPathStore;
import app.viewpaths.ViewTreeUtils;
import app.wakelock.TimedWakeLock;

import app.widget.ListContainer;
import app.widget.OverflowPresenter;

import v4.ApiClient;
import v4.ApiHandle;
import v4.CallbackHolder;

import app.sdk.Flusher;
import app.sdk.Sdk;

import app.scrollbar.FadeController;

public final class TaskRunner implements Runnable {
    /**
     * Fixed at construction; together with payload it alone decides what run() does.
     */
    public final int taskId;
    /**
     * Cast in each branch to that branch's expected type; in branches without a guard, a mismatch
     * throws ClassCastException out of run().
     */
    public final Object payload;

    public TaskRunner(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        CopyOnWriteArraySet set = null;
        switch (taskId) {
            case 0:
                // Nested guards: a failure while reporting is reported again by the enclosing level.
                if (!CrashShield.isDisabled(this)) {
                    try {
                        if (CrashShield.isDisabled(this)) {
                            return;
                        }
                        try {
                            if (CrashShield.isDisabled(this)) {
                                return;
                            }
                            try {
                                // The cast sits inside the innermost try, so a wrong payload type
                                // is reported against this runner instead of escaping.
                                ScheduledAction action = (ScheduledAction) payload;
                                // ScheduledAction's disabled flag is checked separately from this
                                // runner's, and a failure inside execute is reported against that
                                // class.
                                if (CrashShield.isDisabled(ScheduledAction.class)) {
                                    return;
                                }
                                try {
                                    action.execute();
                                    return;
                                } catch (Throwable th) {
                                    CrashShield.report(th, ScheduledAction.class);
                                    return;
                                }
                            } catch (Throwable th) {
                                CrashShield.report(th, this);
                                return;
                            }
                        } catch (Throwable th) {
                            CrashShield.report(th, this);
                            return;
                        }
                    } catch (Throwable th) {
                        CrashShield.report(th, this);
                    }
                }
                return;
            case 1:
                // Unlike most guarded branches, this cast happens before any guard, so a wrong
                // payload type escapes run().
                EventSubscriber subscriber = (EventSubscriber) payload;
                if (!CrashShield.isDisabled(this)) {
                    try {
                        if (CrashShield.isDisabled(this)) {
                            return;
                        }
                        try {
                            if (CrashShield.isDisabled(this)) {
                                return;
                            }
                            try {
                                if (!CrashShield.isDisabled(EventSubscriber.class)) {
                                    try {
                                        // If EventSubscriber is disabled, set stays null and the
                                        // ArrayList constructor then throws NullPointerException,
                                        // which the enclosing catch reports against this runner.
                                        set = subscriber.listeners;
                                    } catch (Throwable th2) {
                                        CrashShield.report(th2, EventSubscriber.class);
                                    }
                                }
                                // Dispatch works on a snapshot, so listeners added or removed
                                // during dispatch don't change this pass.
                                ArrayList eventsCopy = new ArrayList<>(set);
                                EventKind eventFilter = EventKind.ALL;
                                if (CrashShield.isDisabled(EventSubscriber.class)) {
                                    return;
                                }
                                try {
                                    subscriber.dispatch(eventsCopy, eventFilter);
                                    return;
                                } catch (Throwable th2) {
                                    CrashShield.report(th2, EventSubscriber.class);
                                    return;
                                }
                            } catch (Throwable th2) {
                                CrashShield.report(th2, this);
                                return;
                            }
                        } catch (Throwable th2) {
                            CrashShield.report(th2, this);
                            return;
                        }
                    } catch (Throwable th2) {
                        CrashShield.report(th2, this);
                    }
                }
                return;
            case 2:
                TaskQueue taskQueue = (TaskQueue) payload;
                // Drains the queue until poll returns null; each task is run and, when FINE
                // logging is on, timed.
                while (true) {
                    NamedTask namedTask;
                    synchronized (taskQueue) {
                        // Only the poll holds the queue's monitor; the task itself runs after the
                        // lock is released, so other code synchronized on the queue isn't blocked
                        // while it runs.
                        namedTask = taskQueue.poll();
                    }
                    if (namedTask == null) {
                        return;
                    }
                    TaskInfo taskInfo = namedTask.queue;
                    NullChecks.checkNotNull(taskInfo);
                    TaskQueue taskQueue2 = (TaskQueue) payload;
                    // Timing is taken only when FINE logging is enabled; otherwise startNanos is
                    // -1 and is never read.
                    boolean isLoggable = TaskQueue.LOGGER.isLoggable(Level.FINE);
                    long startNanos;
                    if (isLoggable) {
                        startNanos = System.nanoTime();
                        TraceLog.log(namedTask, taskInfo, "starting");
                    } else {
                        startNanos = -1L;
                    }
                    try {
                        TaskQueue.runTask(taskQueue2, namedTask);
                    } catch (Throwable th3) {
                        try {
                            ((ThreadPoolExecutor) taskQueue2.runner.executor).execute(this);
                            throw th3;
                        } finally {
                            if (isLoggable) {
                                TraceLog.log(namedTask, taskInfo, "failed a run in ".concat(TraceLog.formatNanos(System.nanoTime() - startNanos)));
                            }
                        }
                    }
                    if (isLoggable) {
                        TraceLog.log(namedTask, taskInfo, "finished run in ".concat(TraceLog.formatNanos(System.nanoTime() - startNanos)));
                    }
                }
            case 3:
                if (!CrashShield.isDisabled(this)) {
                    try {
                        if (CrashShield.isDisabled(this)) {
                            return;
                        }
                        try {
                            if (CrashShield.isDisabled(this)) {
                                return;
                            }
                            try {
                                String str = SessionState.TAG;
                                // A missing SessionInfo is created from the event's time, so the
                                // save below always has one to store.
                                if (SessionState.sessionInfo == null) {
                                    SessionState.sessionInfo = new SessionInfo(((SessionEvent) payload).time, null);
                                }
                                // Only when no activities remain is the session saved and its
                                // stored preference entries removed; with activities still open,
                                // the in-memory sessionInfo is kept.
                                if (SessionState.activityCount.get() <= 0) {
                                    SessionStore.save(((SessionEvent) payload).sessionId, SessionState.sessionInfo, SessionState.sourceInfo);
                                    // Two separate editors clear the session keys and the
                                    // source-application keys; apply writes them asynchronously.
                                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Sdk.getApplicationContext()).edit();
                                    edit.remove("com.facebook.appevents.SessionInfo.sessionStartTime");
                                    edit.remove("com.facebook.appevents.SessionInfo.sessionEndTime");
                                    edit.remove("com.facebook.appevents.SessionInfo.interruptionCount");
                                    edit.remove("com.facebook.appevents.SessionInfo.sessionId");
                                    edit.apply();
                                    SharedPreferences.Editor edit2 = PreferenceManager.getDefaultSharedPreferences(Sdk.getApplicationContext()).edit();
                                    edit2.remove("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage");
                                    edit2.remove("com.facebook.appevents.SourceApplicationInfo.openedByApplink");
                                    edit2.apply();
                                    SessionState.sessionInfo = null;
                                }
                                // currentSession is cleared whether or not the session was saved,
                                // while holding SessionState.lock.
                                synchronized (SessionState.lock) {
                                    SessionState.currentSession = null;
                                    return;
                                }
                            } catch (Throwable th4) {
                                CrashShield.report(th4, this);
                                return;
                            }
                        } catch (Throwable th4) {
                            CrashShield.report(th4, this);
                            return;
                        }
                    } catch (Throwable th4) {
                        CrashShield.report(th4, this);
                    }
                }
                return;
            case 4:
                DialogHolder dialogHolder = (DialogHolder) payload;
                // Forwards to the stored dismiss listener, passing the holder's own dialog.
                dialogHolder.dismissListener.onDismiss(dialogHolder.dialog);
                return;
            case 5:
                Screen screen = (Screen) payload;
                // Acts only when the screen already has a view; the value returned by getClass is
                // discarded.
                if (screen.view != null) {
                    screen.requireView().getClass();
                    return;
                }
                return;
            case 6:
                FragmentHost fragmentHost = (FragmentHost) payload;
                fragmentHost.setActive(true);
                return;
            case 7:
                WeakReference activityRef = ((ActivityRef) payload).activity;
                if (!CrashShield.isDisabled(this)) {
                    try {
                        if (CrashShield.isDisabled(this)) {
                            return;
                        }
                        try {
                            if (CrashShield.isDisabled(this)) {
                                return;
                            }
                            try {
                                // The root view and the activity are both read from the weak
                                // reference; if either is gone, nothing is logged.
                                View rootView = ActivityUtils.getRootView((Activity) (CrashShield.isDisabled(ActivityRef.class) ? null : activityRef).get());
                                Activity activity = (Activity) (CrashShield.isDisabled(ActivityRef.class) ? null : activityRef).get();
                                if (rootView != null && activity != null) {
                                    Iterator it = ViewTreeUtils.collectViews(rootView).iterator();
                                    while (it.hasNext()) {
                                        View view = (View) it.next();
                                        // Hidden views are skipped, and so are views whose text is
                                        // empty or longer than 300 characters: a 1-character label
                                        // is logged, a 301-character one is not.
                                        if (!ViewFilter.isHidden(view)) {
                                            String text = ViewTreeUtils.getText(view);
                                            if (text.length() > 0 && text.length() <= 300) {
                                                HashSet hashSet = ViewPathStore.processed;
                                                String localClassName = activity.getLocalClassName();
                                                NullChecks.checkNotNullExpressionValue(localClassName, "activity.localClassName");
                                                ViewPathLogger.log(view, rootView, localClassName);
                                            }
                                        }
                                    }
                                }
                                return;
                            } catch (Exception unused) {
                                return;
                            } catch (Throwable th5) {
                                CrashShield.report(th5, this);
                                return;
                            }
                        } catch (Throwable th5) {
                            CrashShield.report(th5, this);
                            return;
                        }
                    } catch (Throwable th5) {
                        CrashShield.report(th5, this);
                    }
                }
                return;
            case 8:
                if (!CrashShield.isDisabled(this)) {
                    try {
                        ServiceConnector serviceConnector = (ServiceConnector) payload;
                        // A single guard level here, so a failure in disconnect is reported once.
                        ServiceConnector.disconnect(serviceConnector);
                    } catch (Throwable th6) {
                        CrashShield.report(th6, this);
                    }
                }
                return;
            case 9:
                if (!CrashShield.isDisabled(this)) {
                    try {
                        if (CrashShield.isDisabled(this)) {
                            return;
                        }
                        try {
                            if (CrashShield.isDisabled(this)) {
                                return;
                            }
                            try {
                                DialogRequest dialogRequest = (DialogRequest) payload;
                                // The request's arguments are turned into DialogParams and sent
                                // through the request's own client.
                                dialogRequest.client.send(DialogParams.create(dialogRequest.args));
                                return;
                            } catch (Throwable th7) {
                                CrashShield.report(th7, this);
                                return;
                            }
                        } catch (Throwable th7) {
                            CrashShield.report(th7, this);
                            return;
                        }
                    } catch (Throwable th7) {
                        CrashShield.report(th7, this);
                    }
                }
                return;
            case 10:
                // The view reached through the payload is clicked, and then its drawables jump to
                // their current state, skipping any state-change animation.
                View endIconView = ((TextInputLayout) payload).i.m;
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            case 11:
                ListContainer listContainer = (ListContainer) payload;
                // pendingAction is cleared before drawableStateChanged, so the refresh runs with
                // no action pending.
                listContainer.pendingAction = null;
                listContainer.drawableStateChanged();
                return;
            case 12:
                SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) payload;
                // The keyboard is requested only while l is true, and l is then set to false, so
                // repeated runs make no further request until l is set again.
                if (searchView$SearchAutoComplete.l) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.l = false;
                    return;
                }
                return;
            case 13:
                ActionMenuView actionMenuView = ((Toolbar) payload).g;
                // Either reference may be null; the overflow presenter is dismissed only when both
                // exist.
                if (actionMenuView == null) {
                    return;
                }
                OverflowPresenter overflowPresenter = actionMenuView.z;
                if (overflowPresenter != null) {
                    overflowPresenter.dismiss();
                    return;
                }
                return;
            case 14:
                TimedWakeLock timedWakeLock = (TimedWakeLock) payload;
                Object lock = timedWakeLock.lock;
                // isHeld and release are called while holding timedWakeLock.lock, so they form one
                // step relative to other code synchronized on that lock.
                synchronized (lock) {
                    if (timedWakeLock.isHeld()) {
                        // Logged as an error only if the lock was still held when this timeout
                        // task ran.
                        Log.e("WakeLock", String.valueOf(timedWakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        timedWakeLock.release();
                        // A lock still held after the release gets state 1 and is released again.
                        if (timedWakeLock.isHeld()) {
                            timedWakeLock.state = 1;
                            timedWakeLock.release();
                        }
                    }
                }
                return;
            case 15:
                PendingRequests pendingRequests = (PendingRequests) payload;
                // The timer is read and cancelled while holding pendingRequests.lock; a null timer
                // leaves nothing to cancel.
                synchronized (pendingRequests.lock) {
                    Cancellable cancellable = (Cancellable) pendingRequests.timer;
                    if (cancellable != null) {
                        cancellable.cancel();
                        return;
                    }
                    return;
                }
            case 16:
                IOException iOException = new IOException("TIMEOUT");
                // fail receives an IOException with message TIMEOUT; the warning is logged only
                // when fail returns true.
                if (((TaskCompletionHandle) payload).fail(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 17:
                SmoothScroller smoothScroller = (SmoothScroller) payload;
                ListContainer listContainer2 = smoothScroller.list;
                ScrollState scrollState = smoothScroller.state;
                // Each run handles one animation frame; once running is false, the branch does
                // nothing and posts nothing.
                if (smoothScroller.running) {
                    // First frame only: timing is reset to now, endTime -1 marks that no end is
                    // set yet, and acceleration starts at 0.5.
                    if (smoothScroller.initialized) {
                        smoothScroller.initialized = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollState.startTime = currentAnimationTimeMillis;
                        scrollState.endTime = -1L;
                        scrollState.lastTime = currentAnimationTimeMillis;
                        scrollState.acceleration = 0.5f;
                    }
                    // Scrolling continues while no end is set (endTime ≤ 0), or the time is within
                    // endTime plus duration, and canScroll agrees; otherwise running is cleared
                    // and no frame is posted. Example: endTime 1000 and duration 500 keep it going
                    // through time 1500.
                    if ((scrollState.endTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollState.endTime + scrollState.duration) && smoothScroller.canScroll()) {
                        if (smoothScroller.cancelPending) {
                            smoothScroller.cancelPending = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is MotionEvent.ACTION_CANCEL; it is sent once so the list
                            // drops any touch gesture in progress, and the event is recycled after
                            // use because obtain takes it from a pool.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listContainer2.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        long previousTime = scrollState.lastTime;
                        // lastTime is set on the first frame above, so zero here means the state
                        // was never started.
                        if (previousTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long frameTime = AnimationUtils.currentAnimationTimeMillis();
                        float interpolate = scrollState.interpolate(frameTime);
                        scrollState.lastTime = frameTime;
                        // The factor 4i − 4i² is 0 at i = 0 or 1 and peaks at 1 when i is 0.5.
                        // Example: 16 ms since the last frame, i = 0.5 and scale 2 give 16 × 1 × 2
                        // = 32; the int cast drops any fraction toward zero.
                        int scrollDelta = (int) ((frameTime - previousTime) * ((4.0f * interpolate) + ((-4.0f) * interpolate * interpolate)) * scrollState.scale);
                        smoothScroller.scrollTarget.scrollListBy(scrollDelta);
                        WeakHashMap animatorMap = ViewHelpers.animatorMap;
                        // Posting this same runner again schedules the next frame; the loop ends
                        // only when the condition above fails and running is cleared.
                        listContainer2.postOnAnimation(this);
                        return;
                    }
                    smoothScroller.running = false;
                    return;
                }
                return;
            case 18:
                if (!CrashShield.isDisabled(this)) {
                    try {
                        ((Refresher) payload).refresh();
                    } catch (Throwable th8) {
                        CrashShield.report(th8, this);
                    }
                }
                return;
            case 19:
                ((ApiClient) payload).disconnect();
                return;
            case 20:
                MessagingLogger messagingLogger = (MessagingLogger) payload;
                ClientLogger clientLogger = ((ApiClient) messagingLogger.client).logger;
                // The message names the logger's runtime class and is written through the client's
                // own logger.
                clientLogger.log(clientLogger.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 21:
                CallbackHolder callbackHolder = (CallbackHolder) payload;
                callbackHolder.callbacks.deliver(new ConnectionOutcome(4));
                return;
            case 22:
                // Tasks built with the two-argument constructor always fail.
                throw null;
            case 23:
                SheetCallback sheetCallback = (SheetCallback) payload;
                // pending is cleared on every path through this branch.
                sheetCallback.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetCallback.sheet;
                DragHelper dragHelper = bottomSheetBehavior.O;
                // While the drag helper is still running, the state is requested again through
                // setState; otherwise it is passed to C only when N is 2.
                if (dragHelper != null && dragHelper.isRunning()) {
                    sheetCallback.setState(sheetCallback.state);
                    return;
                } else {
                    if (bottomSheetBehavior.N == 2) {
                        bottomSheetBehavior.C(sheetCallback.state);
                        return;
                    }
                    return;
                }
            case 24:
                ((DragHelper) payload).moveTo(0);
                return;
            case 25:
                if (!CrashShield.isDisabled(this)) {
                    try {
                        if (CrashShield.isDisabled(this)) {
                            return;
                        }
                        try {
                            if (CrashShield.isDisabled(this)) {
                                return;
                            }
                            try {
                                ((Flusher) payload).flush();
                                return;
                            } catch (Throwable th9) {
                                CrashShield.report(th9, this);
                                return;
                            }
                        } catch (Throwable th9) {
                            CrashShield.report(th9, this);
                            return;
                        }
                    } catch (Throwable th9) {
                        CrashShield.report(th9, this);
                    }
                }
                return;
            case 26:
                if (!CrashShield.isDisabled(this)) {
                    try {
                        ((DialogHost) payload).dialog.dismiss();
                    } catch (Throwable th10) {
                        CrashShield.report(th10, this);
                    }
                }
                return;
            case 27:
                FadeController fadeController = (FadeController) payload;
                ValueAnimator valueAnimator = fadeController.animator;
                // In state 1 the running animator is cancelled first; in state 2 the fade starts
                // without cancelling; any other state leaves everything unchanged.
                int i = fadeController.state;
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // State becomes 3, then the value animates from wherever it is now to 0 over 500
                // ms; at 0.8, for example, it fades from 0.8 to 0.0.
                fadeController.state = 3;
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            default:
                ((StaggeredGridLayoutManager) payload).D0();
                return;
        }
    }

    /**
     * handle is not stored; only task is kept, as the payload for id 22.
     */
    public TaskRunner(ApiHandle handle, SessionTask task) {
        this.taskId = 22;
        this.payload = task;
    }
}
