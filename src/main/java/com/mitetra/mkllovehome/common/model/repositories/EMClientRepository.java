package com.mitetra.mkllovehome.common.model.repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.mitetra.mkllovehome.common.net.Resource;

/**
 * Sign-in and sign-out of the chat client. Results come back as LiveData of Resource.
 */
public class EMClientRepository {
    public static final int ERROR_NOT_LOGGED_IN = 201;

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Signs in at once (the result is posted whether or not anyone observes it). isTokenFlag says pwd is a token
     * rather than a password; the local client checks both the same way.
     */
    public LiveData<Resource<EaseUser>> loginToServer(String userName, String pwd, boolean isTokenFlag) {
        MutableLiveData<Resource<EaseUser>> result = new MutableLiveData<>(Resource.loading(null));
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();
                result.postValue(Resource.success(new EaseUser(userName)));
            }

            @Override
            public void onError(int code, String error) {
                result.postValue(Resource.error(code, error));
            }
        });
        return result;
    }

    public LiveData<Resource<Boolean>> logout(boolean unbindToken) {
        MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
        EMClient.getInstance().logout(unbindToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                result.postValue(Resource.success(true));
            }

            @Override
            public void onError(int code, String error) {
                result.postValue(Resource.error(code, error));
            }
        });
        return result;
    }

    /**
     * Loads the signed-in user's conversations and groups.
     */
    public LiveData<Resource<Boolean>> loadAllInfoFromHX() {
        if (!isLoggedIn()) {
            return new MutableLiveData<>(Resource.error(ERROR_NOT_LOGGED_IN, "not logged in"));
        }
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();
        return new MutableLiveData<>(Resource.success(true));
    }
}
