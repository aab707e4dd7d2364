/*
 * Operation whose step casts the client to CommonClient, takes its service, and registers a
 * StatusCallback that feeds the status back into this operation.
 */
package app.gms.api;

import android.os.RemoteException;

import app.tasks.Api;
import app.tasks.ApiClient;

final class ServiceOperation extends StatusOperation {

    ServiceOperation(ApiExecutorImpl apiExecutorImpl, ApiClient apiClient) {
        super(apiClient);
    }

    @Override
    protected final void s(Api.AnyClient anyClient) throws RemoteException {
        ((CommonServiceApi) ((CommonClient) anyClient).getService()).register(new StatusCallback(this));
    }

}
