/*
 * Reads the chat client's total unread count and publishes it through a LiveData that the main
 * screen observes; it also hands out the app-wide bus for message change events.
 */
package com.mitetra.mkllovehome.common.model;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMClient;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;

/**
 * Main screen model: the unread message count shown on the message tab.
 */
public class MainViewModel extends AndroidViewModel {
    private final MutableLiveData<Integer> homeUnReadObservable = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> homeUnReadObservable() {
        return homeUnReadObservable;
    }

    public LiveDataBus messageChangeObservable() {
        return LiveDataBus.get();
    }

    /**
     * Counts the unread messages of all conversations and publishes the number.
     */
    public void checkUnreadMsg() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        // setValue is allowed only on the main thread; from other threads postValue queues the
        // update, and several posts before it runs collapse to the last count.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            homeUnReadObservable.setValue(count);
        } else {
            homeUnReadObservable.postValue(count);
        }
    }
}
