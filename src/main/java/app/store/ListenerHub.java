/*
 * Process-wide registry that forwards change notices to listeners whose tags overlap the tags of a
 * change. Listeners add and remove themselves, and notifyMatching walks them in registration
 * order, calling onChanged on each match.
 */
package app.store;

import java.util.LinkedHashSet;
import java.util.Set;

public class ListenerHub {
    private static final Object lock = new Object();
    private static volatile ListenerHub instance;

    /**
     * LinkedHashSet keeps registration order and ignores a second add of an equal listener, so
     * each listener is called at most once per notify.
     */
    private final Set<ChangeListener> listeners = new LinkedHashSet<>();

    private ListenerHub() { }

    private boolean matchesTags(ChangeListener listener, Set<String> tags) {
        Set<String> listenerTags = listener.getTags();
        // Returns true at the first shared tag; an empty tag set matches no listener.
        for (String tag : tags) {
            if (listenerTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }

    public void notifyMatching(Set<String> tags) {
        for (ChangeListener listener : listeners) {
            if (matchesTags(listener, tags)) {
                listener.onChanged();
            }
        }
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
