/*
 * IPC exception that stores the Intent involved in the failure alongside its message.
 */
package app.ipc;

import android.content.Intent;

public class IntentException extends IpcException {
    private final Intent intent;

    public IntentException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

}
