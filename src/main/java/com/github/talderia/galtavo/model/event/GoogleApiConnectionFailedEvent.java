/*
 * Immutable event carrying the ConnectionResult reported when a Google API client connection
 * attempt fails.
 */
package com.github.talderia.galtavo.model.event;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiConnectionFailedEvent {

    @NonNull public final ConnectionResult connectionResult;

    public GoogleApiConnectionFailedEvent(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

}
