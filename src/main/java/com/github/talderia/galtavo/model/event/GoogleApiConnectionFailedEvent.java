package com.github.talderia.galtavo.model.event;

import android.support.a.z;

import com.google.android.gms.common.ConnectionResult;

/**
 * Carries the ConnectionResult of a failed Google API connection, unchanged.
 */
public class GoogleApiConnectionFailedEvent {

    @z public final ConnectionResult connectionResult;

    public GoogleApiConnectionFailedEvent(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

}
