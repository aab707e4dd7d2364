/*
 * Checked base exception for IPC failures, created with or without a message.
 */
package app.ipc;

public class IpcException extends Exception {

    public IpcException() {
        super();
    }

    public IpcException(String message) {
        super(message);
    }
}
