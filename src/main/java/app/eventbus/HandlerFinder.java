/*
 * Turns a listener object into its subscriber handlers, grouped per event class, and one producer
 * per event class; DEFAULT hands both lookups to HandlerScanner.
 */
package app.eventbus;

import java.util.Map;
import java.util.Set;

/**
 * Finds the subscribers and producers of a listener object.
 */
interface HandlerFinder {

    HandlerFinder DEFAULT = new HandlerFinder() {

        @Override
        public Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
            return HandlerScanner.scanSubscribers(listener);
        }

        @Override
        public Map<Class<?>, EventProducer> findAllProducers(Object listener) {
            return HandlerScanner.scanProducers(listener);
        }
    };

    Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener);

    Map<Class<?>, EventProducer> findAllProducers(Object listener);
}
