package com.mitetra.mkllovehome.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the activities that register themselves (the web pages).
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Nothing removes activities from outside, so destroyed ones are dropped here; an activity
     * is held once.
     */
    public void addActivity(Activity activity) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDestroyed()) {
                iterator.remove();
            }
        }
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }
}
