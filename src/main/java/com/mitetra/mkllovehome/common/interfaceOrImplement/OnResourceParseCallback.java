package com.mitetra.mkllovehome.common.interfaceOrImplement;

/**
 * What a screen does with a {@link com.mitetra.mkllovehome.common.net.Resource}: onSuccess with the data, onError
 * with the code and message, onLoading while it runs. hideErrorMsg asks the parser not to show the error itself.
 */
public abstract class OnResourceParseCallback<T> {
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
