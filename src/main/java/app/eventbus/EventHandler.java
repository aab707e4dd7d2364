package app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper class for handler methods.
 */
class EventHandler {

    /** Object sporting the handler method. */
    private final Object target;
    /** Handler method. */
    private final Method method;

    private final int hash;

    /**
     * Create a wrapper for an event handler.
     *
     * @param target Object instance that handles the event.
     * @param method Handler Method.
     */
    EventHandler(Object target, Method method) {
        if (target == null) {
            throw new NullPointerException("EventHandler target cannot be null.");
        }
        if (method == null) {
            throw new NullPointerException("EventHandler method cannot be null.");
        }

        this.target = target;
        this.method = method;
        // Allows non-public handler methods to be invoked. This is also why an
        // IllegalAccessException is treated as impossible.
        method.setAccessible(true);

        final int prime = 31;
        // Computed once, since target and method are final. For example, method hash 10 and target
        // hash 5 give (31+10)*31+5 = 1276.
        hash = (prime + method.hashCode()) * prime + target.hashCode();
    }

    /**
     * Invoke the handler dispatching one event.
     */
    public void dispatch(Object event) throws InvocationTargetException {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // Errors from the handler are rethrown unwrapped; other exceptions stay wrapped in
            // InvocationTargetException.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EventHandler other = (EventHandler) obj;
        // The target is compared by identity, so two equal but distinct listener objects yield
        // distinct handlers.
        return method.equals(other.method) && target == other.target;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return "[EventHandler " + method + "]";
    }

}
