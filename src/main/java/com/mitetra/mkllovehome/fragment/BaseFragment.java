/*
 * Base fragment that keeps one root view per fragment instance. onCreateView builds the view
 * through the subclass's createView only the first time. Later calls detach the cached view from
 * its old parent and return it again. Setup done inside createView therefore runs once, until
 * onDestroy clears the cache.
 */
package com.mitetra.mkllovehome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 所有页面 Fragment 的基类：context 在 onAttach 时取得，视图由子类的 createView 创建，从 onCreate 到
 * onDestroy 只创建一次（子类在 createView 里注册 EventBus 与观察者，到 onDestroy 才注销；分页器再次挂上时沿用同一视图）。
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // context is null before attach, and nothing here clears it after detach.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache lets a new instance created from the same fragment build a fresh view
        // through createView.
        rootView = null;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
