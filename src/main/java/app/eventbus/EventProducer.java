/*
 * Wraps an object and one of its methods so the method can be called reflectively with no
 * arguments to obtain a value. The method is made accessible once at construction, so produce()
 * can call it whatever its visibility. Two instances are equal only when they hold equal methods
 * and the very same target object, and the hash is computed once from both.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper class for producer methods.
 */
class EventProducer {

    /** Object sporting the producer method. */
    private final Object target;
    /** Producer method. */
    private final Method method;

    private final int hash;

    /**
     * Create an EventProducer.
     *
     * @param target Object instance that holds the producer methods.
     * @param method Producer method.
     */
    EventProducer(Object target, Method method) {
        if (target == null) {
            throw new NullPointerException("EventProducer target cannot be null.");
        }
        if (method == null) {
            throw new NullPointerException("EventProducer method cannot be null.");
        }

        this.target = target;
        this.method = method;
        // Granting access here is why an IllegalAccessException in produce() is treated as
        // impossible.
        method.setAccessible(true);

        final int prime = 31;
        // For example, a method hash of 1 and a target hash of 2 give (31 + 1) * 31 + 2 = 994.
        hash = (prime + method.hashCode()) * prime + target.hashCode();
    }

    /**
     * Invoke the producer method and return its result.
     */
    public Object produce() throws InvocationTargetException {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            // Errors thrown by the method surface unwrapped; checked and runtime exceptions stay
            // wrapped for the caller.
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
        EventProducer other = (EventProducer) obj;
        return method.equals(other.method) && target == other.target;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return "[EventProducer " + method + "]";
    }

}
