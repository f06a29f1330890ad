// Stand-in for EaseIMKit's com.hyphenate.easeui.EaseIM: the kit's entry (init, the notifier, the app's user-profile
// provider).
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.manager.EaseNotifier;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

/**
 * init keeps the app context and a notifier and returns true; EaseIMKit's also starts the chat
 * client.
 */
public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    private Context context;
    private EaseNotifier notifier;
    private EaseUserProfileProvider userProvider;

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context) {
        this.context = context.getApplicationContext();
        notifier = new EaseNotifier(this.context);
        return true;
    }

    public Context getContext() {
        return context;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }
}
