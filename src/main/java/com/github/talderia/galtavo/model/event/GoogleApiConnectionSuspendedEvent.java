/*
 * Immutable event carrying the integer cause of a suspended Google API connection.
 */
package com.github.talderia.galtavo.model.event;

public class GoogleApiConnectionSuspendedEvent {

    public final int cause;

    public GoogleApiConnectionSuspendedEvent(int cause) {
        this.cause = cause;
    }

}
