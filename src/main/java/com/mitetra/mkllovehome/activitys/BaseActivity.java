/*
 * Base for the app's screens. It gives every screen a transparent status bar with dark icons,
 * which subclasses can change by overriding initTitleBarView, and a hook that runs before the
 * window is created. parseResource turns an IM-layer Resource into calls on an
 * OnResourceParseCallback according to its status.
 */
package com.mitetra.mkllovehome.activitys;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mitetra.mkllovehome.common.interfaceOrImplement.OnResourceParseCallback;
import com.mitetra.mkllovehome.common.net.Resource;
import com.mitetra.mkllovehome.enums.Status;
import com.mitetra.mkllovehome.util.ToastUtils;

/**
 * Activity 基类：透明状态栏（子类用 StatusBarUtil.setPadding 让出状态栏高度），
 * 以及 IM 层返回的 Resource 的统一处理。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so window settings changed here take effect before the
        // activity's window is set up.
        beforeInitView();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and a subclass override replaces the whole status-bar setup.
        initTitleBarView();
    }

    /**
     * super.onCreate 之前调用，子类在这里改窗口样式。
     */
    protected void beforeInitView() {
    }

    public void initTitleBarView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * 按状态分发：成功交给 onSuccess，失败先提示（除非回调要求不提示）再交给 onError，加载中交给 onLoading。
     */
    public <T> void parseResource(Resource<T> response, @NonNull OnResourceParseCallback<T> callback) {
        // A null response is ignored and no callback method is called.
        if (response == null) {
            return;
        }
        if (response.status == Status.SUCCESS) {
            callback.hideLoading();
            callback.onSuccess(response.data);
        } else if (response.status == Status.ERROR) {
            callback.hideLoading();
            // The callback's hideErrorMsg flag lets a caller handle the error message itself;
            // onError is still called either way.
            if (!callback.hideErrorMsg) {
                showToast(response.getMessage());
            }
            callback.onError(response.errorCode, response.getMessage());
        } else if (response.status == Status.LOADING) {
            // Loading does not hide the loading view and passes along whatever data the resource
            // carries, which may be null. A status other than these three calls nothing.
            callback.onLoading(response.data);
        }
    }
}
