/*
 * Gives a splash screen the repository's Boolean load result for HX data, using a repository
 * created per view model.
 */
package com.mitetra.mkllovehome.ease.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.mitetra.mkllovehome.common.model.repositories.EMClientRepository;
import com.mitetra.mkllovehome.common.net.Resource;

public class SplashViewModel extends AndroidViewModel {

    private EMClientRepository mRepository;

    public SplashViewModel(@NonNull Application application) {
        super(application);
        mRepository = new EMClientRepository();
    }

    /**
     * Nothing is stored in the view model: each call returns the LiveData of a fresh
     * loadAllInfoFromHX call.
     */
    public LiveData<Resource<Boolean>> getLoginData() {

        return mRepository.loadAllInfoFromHX();
    }

}
