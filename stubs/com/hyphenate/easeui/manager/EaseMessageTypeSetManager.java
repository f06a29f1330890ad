// Stand-in for EaseIMKit's com.hyphenate.easeui.manager.EaseMessageTypeSetManager: the app registers its message
// delegates here (asked first, in order), then the kit's own for text, pictures and video, and last the default
// delegate for anything else (the kit's text row showing a digest when the app set none).
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMediaAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageTypeSetManager {
    private static final EaseMessageTypeSetManager INSTANCE = new EaseMessageTypeSetManager();

    private final List<Class<? extends EaseMessageAdapterDelegate<?, ?>>> types = new ArrayList<>();
    private Class<? extends EaseMessageAdapterDelegate<?, ?>> defaultDelegate;

    public static EaseMessageTypeSetManager getInstance() {
        return INSTANCE;
    }

    public synchronized EaseMessageTypeSetManager addMessageType(Class<? extends EaseMessageAdapterDelegate<?, ?>> type) {
        if (!types.contains(type)) {
            types.add(type);
        }
        return this;
    }

    public synchronized EaseMessageTypeSetManager setDefaultDelegate(Class<? extends EaseMessageAdapterDelegate<?, ?>> type) {
        defaultDelegate = type;
        return this;
    }

    /**
     * New delegate instances for one message list; the last one is the default.
     */
    public synchronized List<EaseMessageAdapterDelegate<?, ?>> createDelegates() {
        List<EaseMessageAdapterDelegate<?, ?>> delegates = new ArrayList<>();
        for (Class<? extends EaseMessageAdapterDelegate<?, ?>> type : types) {
            delegates.add(newInstance(type));
        }
        delegates.add(new EaseTextAdapterDelegate());
        delegates.add(new EaseMediaAdapterDelegate(EMMessage.Type.IMAGE));
        delegates.add(new EaseMediaAdapterDelegate(EMMessage.Type.VIDEO));
        delegates.add(defaultDelegate != null ? newInstance(defaultDelegate) : new EaseTextAdapterDelegate());
        return delegates;
    }

    private static EaseMessageAdapterDelegate<?, ?> newInstance(Class<? extends EaseMessageAdapterDelegate<?, ?>> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
