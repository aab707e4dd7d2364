/*
 * Hands a task result to RestoreFragment.restoreCallbackDelegate after casting it to
 * RestoreTask.BackupResult, so a non-null result of another type throws ClassCastException.
 */
package app.backup2;

public final class RestoreResultCallback implements app.task.ResultCallback {
    public final RestoreFragment owner;

    public RestoreResultCallback(RestoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object object) {
        RestoreFragment.restoreCallbackDelegate(this.owner, (RestoreTask.BackupResult) object);
    }
}
