/*
 * Lazily created singleton that fans a Go2Home value out to each registered TabChangeObserver.
 * addObserver and deleteObserver change the shared observer list under the instance lock, and
 * notifyChanged reads it under the same lock.
 */
package com.mitetra.mkllovehome.manager;

import com.mitetra.mkllovehome.beans.Go2Home;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class TabChangeManager {
    /**
     * volatile lets the double-checked getInstance see a fully constructed instance without taking
     * the lock on every call.
     */
    private static volatile TabChangeManager manager;
    private List<TabChangeObserver> mObservers = new LinkedList<TabChangeObserver>();

    private TabChangeManager() {

    }

    public static TabChangeManager getInstance() {
        if (null == manager) {
            synchronized (TabChangeManager.class) {
                if (null == manager) {
                    manager = new TabChangeManager();
                }
            }

        }
        return manager;

    }

    public void addObserver(TabChangeObserver observer) {
        Objects.requireNonNull(observer, "observer == null");
        synchronized (this) {
            // Observers already present by equals are skipped, so adding one twice still gives a
            // single onChanged per broadcast.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }

        }
    }

    public synchronized void deleteObserver(TabChangeObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Callbacks run on the caller's thread without the lock, over a copy of the observers taken
     * when the broadcast starts.
     */
    public void notifyChanged(Go2Home gothere) {
        List<TabChangeObserver> observers;
        synchronized (this) {
            // Because of this copy, an observer may add or remove observers inside onChanged
            // without disturbing the loop; such changes apply from the next broadcast.
            observers = new LinkedList<TabChangeObserver>(mObservers);
        }
        for (ListIterator<TabChangeObserver> i = observers.listIterator(); i
                .hasNext(); ) {
            i.next().onChanged(gothere);
        }
    }

    public interface TabChangeObserver {
        void onChanged(Go2Home gothere);
    }
}
