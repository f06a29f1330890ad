/*
 * Holds the login state for a login screen: login asks the repository to log in to the server and
 * relays each result into one mediator, which the screen observes through getLoginObservable.
 */
package com.mitetra.mkllovehome.ease.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.hyphenate.easeui.domain.EaseUser;
import com.mitetra.mkllovehome.common.model.repositories.EMClientRepository;
import com.mitetra.mkllovehome.common.net.Resource;

public class LoginFragmentViewModel extends AndroidViewModel {

    private EMClientRepository mRepository;
    /**
     * The single observable the screen keeps for the view model's lifetime; every login call feeds
     * into it.
     */
    private MediatorLiveData< Resource<EaseUser>> loginObservable;

    public LoginFragmentViewModel(@NonNull Application application) {
        super(application);
        mRepository = new EMClientRepository();
        loginObservable = new MediatorLiveData<>();
    }

    /**
     * Each call adds the repository's LiveData as another source of the mediator, and its
     * emissions are copied into loginObservable unchanged.
     */
    public void login(String userName,String pwd ,boolean isTokenFlag) {
        loginObservable.addSource(mRepository.loginToServer(userName, pwd,isTokenFlag),loginResource -> {
            loginObservable.setValue(loginResource);
        });
    }

    public LiveData<Resource<EaseUser>> getLoginObservable() {
        return loginObservable;
    }

}
