package com.github.talderia.galtavo.util;

/**
 * The outcome of an operation: a success value or an error. Subclasses build it through
 * factories that set exactly one side.
 */
public class ShareResult<S, E> {

    private final S success;
    private final E error;

    public ShareResult(S success, E error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public boolean isFailure() {
        return isError();
    }

    public S getSuccess() {
        return success;
    }

    public S getValue() {
        return success;
    }

    public S getData() {
        return success;
    }

    public S getBackup() {
        return success;
    }

    public S getResult() {
        return success;
    }

    public E getError() {
        return error;
    }

    public E getFailure() {
        return error;
    }
}
