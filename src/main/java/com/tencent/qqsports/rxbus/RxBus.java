/*
 * Keeps one serialized subject that post feeds. register scans a subscriber's public methods. For
 * each one-parameter @Subscribe method, it subscribes a type filter that moves to the main thread
 * and invokes that method. The resulting disposables are stored per subscriber so unregister can
 * dispose them all. Registering an object that is already registered does nothing. Because the
 * subject is a PublishSubject, a subscriber only receives events posted after it registers.
 */
package com.tencent.qqsports.rxbus;

import com.tencent.qqsports.rxbus.annotation.Subscribe;
import com.tencent.qqsports.rxbus.utils.ClassUtils;
import com.tencent.qqsports.rxbus.utils.LoggerUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus on an RxJava subject: post hands an event to every @Subscribe method, of a
 * registered object, whose parameter type the event is an instance of.
 */
public class RxBus {
    private static final String TAG = "RxBus";
    private static final RxBus sDefault = new RxBus();

    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * one-at-a-time delivery.
     */
    private final Subject<Object> mSubject = PublishSubject.create().toSerialized();
    private final Map<Object, List<Disposable>> mSubscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return sDefault;
    }

    public void post(Object event) {
        // Null events are dropped here because RxJava rejects null in onNext.
        if (event != null) {
            mSubject.onNext(event);
        }
    }

    public synchronized void register(final Object subscriber) {
        if (subscriber == null || mSubscriptions.containsKey(subscriber)) {
            return;
        }
        List<Disposable> disposables = new ArrayList<>();
        // getMethods returns only public methods, including inherited ones, so a non-public
        // @Subscribe method is never found.
        for (final Method method : subscriber.getClass().getMethods()) {
            if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterTypes().length != 1) {
                continue;
            }
            final Class<?> eventType = ClassUtils.getEventType(method.getParameterTypes()[0]);
            disposables.add(mSubject.ofType(eventType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> invoke(subscriber, method, event),
                            error -> LoggerUtil.e(TAG, "event error: " + error)));
        }
        mSubscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        List<Disposable> disposables = mSubscriptions.remove(subscriber);
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (Exception e) {
            LoggerUtil.e(TAG, "deliver " + event + " to " + method + " failed: " + e);
        }
    }
}
