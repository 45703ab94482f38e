// Stand-in for the CC component bus (billy.cc): an in-process bus. A call names a component and an
// action; the component (listed in META-INF/services/com.billy.cc.core.component.IComponent and
// loaded with ServiceLoader) answers with CC.sendCCResult(callId, result). The first result sent for
// a call wins; later ones are ignored.
package com.billy.cc.core.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CC {
    /** Key of the unnamed param / data item. */
    static final String NO_KEY = "";
    /** How long a synchronous call() off the main thread waits for an answer sent later. */
    private static final long SYNC_TIMEOUT_MS = 10_000;
    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static final Map<String, CC> PENDING = new ConcurrentHashMap<>();
    private static Map<String, IComponent> components;

    private final String componentName;
    private final String callId;
    private String actionName;
    private Context context;
    private final Map<String, Object> params = new HashMap<>();
    private Object owner;
    private IComponentCallback callback;
    private CCResult result;
    private volatile boolean cancelled;
    private Runnable detach;

    private CC(String componentName) {
        this.componentName = componentName;
        this.callId = componentName + ":" + NEXT_ID.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(new CC(componentName));
    }

    public static void sendCCResult(String callId, CCResult result) {
        CC cc = callId == null ? null : PENDING.get(callId);
        if (cc != null) cc.finish(result);
    }

    public String getActionName() {
        return actionName;
    }

    /** The context set on the builder, else the application. */
    public Context getContext() {
        return context != null ? context : Utils.getApp();
    }

    public String getCallId() {
        return callId;
    }

    /** null when the key is absent */
    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItemWithNoKey(T defaultValue) {
        return params.containsKey(NO_KEY) ? (T) params.get(NO_KEY) : defaultValue;
    }

    /**
     * Runs the call on this thread. An answer sent later is awaited up to SYNC_TIMEOUT_MS, except on
     * the main thread (which the answer may need): there an unanswered call returns an error result
     * at once and stays open.
     */
    public CCResult call() {
        start();
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        synchronized (this) {
            long end = System.currentTimeMillis() + SYNC_TIMEOUT_MS;
            try {
                while (result == null && !mainThread && System.currentTimeMillis() < end) {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (result != null) return result;
        }
        if (mainThread) return CCResult.error("no result yet");
        finish(CCResult.error("timeout"));
        return result;
    }

    /** Runs the call on this thread; the result goes to the callback on the main looper. */
    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        this.callback = callback;
        watchOwner();
        start();
        return callId;
    }

    private void start() {
        PENDING.put(callId, this);
        IComponent component = components().get(componentName);
        if (component == null) {
            finish(CCResult.error("no component named " + componentName));
        } else if (!component.onCall(this)) {
            // answered during onCall, or never: then the call fails
            finish(CCResult.error("component sent no result"));
        }
    }

    private void finish(CCResult r) {
        synchronized (this) {
            if (result != null) return;
            result = r;
            notifyAll();
        }
        PENDING.remove(callId);
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (detach != null) detach.run();
            if (!cancelled) callback.onResult(this, r);
        });
    }

    private static synchronized Map<String, IComponent> components() {
        if (components == null) {
            components = new HashMap<>();
            for (IComponent c : ServiceLoader.load(IComponent.class, CC.class.getClassLoader())) {
                components.put(c.getName(), c);
            }
        }
        return components;
    }

    /** cancelOnDestroyWith: drop the callback once the owner is destroyed (called on the main thread). */
    private void watchOwner() {
        if (owner instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                cancelled = true;
                return;
            }
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) cancelled = true;
            };
            lifecycle.addObserver(observer);
            detach = () -> lifecycle.removeObserver(observer);
        } else if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            if (activity.isDestroyed()) {
                cancelled = true;
                return;
            }
            Application app = activity.getApplication();
            Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        cancelled = true;
                        app.unregisterActivityLifecycleCallbacks(this);
                    }
                }
                @Override public void onActivityCreated(Activity a, Bundle b) {}
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityResumed(Activity a) {}
                @Override public void onActivityPaused(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            };
            app.registerActivityLifecycleCallbacks(watcher);
            detach = () -> app.unregisterActivityLifecycleCallbacks(watcher);
        }
    }

    public static final class Builder {
        private final CC cc;

        private Builder(CC cc) {
            this.cc = cc;
        }

        public Builder setActionName(String actionName) {
            cc.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            cc.context = context;
            return this;
        }

        public Builder setParamWithNoKey(Object value) {
            cc.params.put(NO_KEY, value);
            return this;
        }

        public Builder addParam(String key, Object value) {
            cc.params.put(key, value);
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            cc.params.clear();
            cc.params.putAll(params);
            return this;
        }

        public Builder cancelOnDestroyWith(Activity activity) {
            cc.owner = activity;
            return this;
        }

        public Builder cancelOnDestroyWith(Fragment fragment) {
            cc.owner = fragment;
            return this;
        }

        public CC build() {
            return cc;
        }
    }
}
