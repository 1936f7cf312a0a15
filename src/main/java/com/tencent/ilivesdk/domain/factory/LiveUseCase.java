package com.tencent.ilivesdk.domain.factory;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.livesdk.roomengine.RoomEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of a live page, run against a room's services. Its result goes to the observer
 * through live data, so it arrives on the main thread and only while the owner is active; each
 * run has its own live data, so an observer hears only the run that it was given to.
 */
public abstract class LiveUseCase<P, R> {
    private final List<Run<R>> runs = new ArrayList<>();

    /** Runs against the current room. */
    public void execute(LifecycleOwner owner, P params, BaseObserver<R> observer) {
        roomExecute(BizEngineMgr.getInstance().getRoomEngine(), owner, params, observer);
    }

    public void roomExecute(RoomEngine roomEngine, LifecycleOwner owner, P params, BaseObserver<R> observer) {
        MutableLiveData<R> result = new MutableLiveData<>();
        synchronized (runs) {
            runs.add(new Run<>(result, observer));
        }
        if (owner != null) {
            result.observe(owner, observer);
        } else {
            result.observeForever(observer);
        }
        run(roomEngine, params, new Result<>(result));
    }

    /** Drops the observer of every run (call on the main thread), so no result arrives after this. */
    public void onDestroy() {
        synchronized (runs) {
            for (Run<R> run : runs) {
                run.data.removeObserver(run.observer);
            }
            runs.clear();
        }
    }

    private static final class Run<R> {
        final MutableLiveData<R> data;
        final BaseObserver<R> observer;

        Run(MutableLiveData<R> data, BaseObserver<R> observer) {
            this.data = data;
            this.observer = observer;
        }
    }

    protected abstract void run(RoomEngine roomEngine, P params, Result<R> result);

    /** Hands one value to the run's observer, from any thread. */
    protected static final class Result<R> {
        private final MutableLiveData<R> data;

        Result(MutableLiveData<R> data) {
            this.data = data;
        }

        public void set(R value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                data.setValue(value);
            } else {
                data.postValue(value);
            }
        }
    }
}
