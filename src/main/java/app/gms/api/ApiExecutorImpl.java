/*
 * Enqueues a ServiceOperation on the client, which registers a status callback with the remote
 * service.
 */
package app.gms.api;

import com.google.android.gms.common.api.Status;

import app.tasks.ApiClient;
import app.tasks.PendingResult;

public final class ApiExecutorImpl implements ApiExecutor {

    @Override
    public final PendingResult<Status> execute(ApiClient client) {
        return client.enqueue(new ServiceOperation(this, client));
    }

}
