/*
 * Intent-carrying IPC exception that also records an integer status code; only code in its package
 * can construct it.
 */
package app.ipc;

import android.content.Intent;

public class StatusException extends IntentException {

    private final int code;

    StatusException(int code, String message, Intent intent) {
        super(message, intent);
        this.code = code;
    }
}
