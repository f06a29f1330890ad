package com.mitetra.mkllovehome.ease;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.hyphenate.easeui.model.EaseEvent;
import com.mitetra.mkllovehome.common.livedatas.LiveDataBus;

/**
 * Message change notices: read them from the bus, post one under its own event key.
 */
public class MessageViewModel extends AndroidViewModel {

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveDataBus getMessageChange() {
        return LiveDataBus.get();
    }

    public void setMessageChange(EaseEvent change) {
        LiveDataBus.get().with(change.event).postValue(change);
    }
}
