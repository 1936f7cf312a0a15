package com.tencent.ilivesdk.domain.factory;

import androidx.lifecycle.Observer;

/** Receives a use case's result, on the main thread, while the lifecycle that it was given is active. */
public abstract class BaseObserver<T> implements Observer<T> {
}
