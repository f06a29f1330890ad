/*
 * Builds the conversation list for the UI from the chat repository's local cache, and runs the
 * delete and mark-read actions. Each result goes out on its own LiveData through setValue, so
 * every method belongs on the main thread. loadConversationList wraps each cached conversation in
 * an EaseConversationInfo that carries its pin state and last-message time.
 * fetchConversationsFromServer clears the first-install flag in DemoHelper's model and then
 * reloads the same cached list. All methods share one repository for the model's lifetime.
 */
package com.mitetra.mkllovehome.ease;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.EaseConversationListLayout;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.mitetra.mkllovehome.common.model.repositories.EMChatManagerRepository;
import com.mitetra.mkllovehome.common.net.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list model: the list, and deleting or reading a conversation.
 */
public class ConversationListViewModel extends AndroidViewModel {
    private final EMChatManagerRepository repository = new EMChatManagerRepository();
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> readObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<EaseConversationInfo>>> conversationInfoObservable = new MutableLiveData<>();

    public ConversationListViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<Boolean>> getReadObservable() {
        return readObservable;
    }

    public LiveData<Resource<List<EaseConversationInfo>>> getConversationInfoObservable() {
        return conversationInfoObservable;
    }

    public void loadConversationList() {
        List<EaseConversationInfo> list = new ArrayList<>();
        // The cache yields untyped items and each is cast to EMConversation, so any other item
        // type would throw ClassCastException.
        for (Object item : repository.loadConversationListFromCache()) {
            EMConversation conversation = (EMConversation) item;
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTop(EaseConversationListLayout.isTop(conversation));
            EMMessage last = conversation.getLastMessage();
            // A conversation with no messages gets timestamp 0 instead of failing on the null last
            // message.
            info.setTimestamp(last == null ? 0 : last.getMsgTime());
            list.add(info);
        }
        // The list is published in the cache's order, with no sorting here. An empty cache
        // publishes an empty list, not null.
        conversationInfoObservable.setValue(Resource.success(list));
    }

    /**
     * The chat client keeps every conversation on the device, so the server's list is the local one; after the
     * first fetch the install no longer counts as first.
     */
    public void fetchConversationsFromServer() {
        // DemoHelper.init must already have run, because getModel returns null until then.
        DemoHelper.getInstance().getModel().setFirstInstall(false);
        loadConversationList();
    }

    public void deleteConversationById(String conversationId) {
        deleteObservable.setValue(Resource.success(repository.deleteConversationById(conversationId)));
    }

    public void makeConversationRead(String conversationId) {
        repository.makeConversationRead(conversationId);
        // The read LiveData always reports true once the repository call returns; it carries no
        // result from the repository.
        readObservable.setValue(Resource.success(true));
    }
}
