/*
 * Gives every string key one shared LiveData channel kept in a map for the life of the process.
 * Each observer is registered through a wrapper that remembers the channel's version at
 * subscription time and forwards only values set after it, so a value stored earlier is not
 * replayed.
 */
package com.mitetra.mkllovehome.common.livedatas;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus on LiveData: one channel per key. An observer hears only the values posted after it started
 * observing, not one left over from before.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>();
            bus.put(key, liveData);
        }
        return (BusLiveData<T>) liveData;
    }

    public BusLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    public static class BusLiveData<T> extends MutableLiveData<T> {
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void postValue(T value) {
            // On the main thread the value is set at once instead of being queued; elsewhere
            // LiveData queues it and later calls the overridden setValue, which bumps the version
            // then.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                setValue(value);
            } else {
                super.postValue(value);
            }
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                // the lifecycle removing a wrapper itself
                wrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            int startVersion = version;
            Observer<T> wrapper = value -> {
                // Example: version is 3 at subscription; LiveData's initial delivery of the stored
                // value sees 3 > 3 false and is dropped, while the next setValue makes 4 and gets
                // through.
                if (version > startVersion) {
                    observer.onChanged(value);
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
