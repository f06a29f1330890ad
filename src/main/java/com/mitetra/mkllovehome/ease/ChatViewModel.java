/*
 * Lets a chat screen delete a conversation or load a chat room's details, and publishes each
 * outcome on its own LiveData for the screen to observe. Each action method computes its result at
 * once on the calling thread and publishes it with setValue. LiveData accepts setValue only on the
 * main thread, so both actions must be called from there. Observers always receive the value
 * wrapped as a success Resource.
 */
package com.mitetra.mkllovehome.ease;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.mitetra.mkllovehome.common.model.repositories.EMChatManagerRepository;
import com.mitetra.mkllovehome.common.net.Resource;

/**
 * Chat screen model: deleting the conversation and fetching its chat room.
 */
public class ChatViewModel extends AndroidViewModel {
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<EMChatRoom>> chatRoomObservable = new MutableLiveData<>();

    public ChatViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<EMChatRoom>> getChatRoomObservable() {
        return chatRoomObservable;
    }

    public void deleteConversationById(String conversationId) {
        // A new repository is created for each call, and the Boolean it returns becomes the
        // success payload unchanged.
        deleteObservable.setValue(Resource.success(new EMChatManagerRepository().deleteConversationById(conversationId)));
    }

    public void getChatRoom(String roomId) {
        // The room is fetched within this call, so the value exists before setValue publishes it.
        chatRoomObservable.setValue(Resource.success(EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(roomId)));
    }
}
