/*
 * IntentException that adds a numeric error code to the message and resolution Intent passed to
 * the superclass.
 */
package app.playservices;

import android.content.Intent;

import app.ipc.IntentException;

public class ResolvableException extends IntentException {

    private final int errorCode;

    public ResolvableException(int errorCode, String errorMessage, Intent resolution) {
        super(errorMessage, resolution);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
