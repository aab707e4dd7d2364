/*
 * Operation whose result is the Status itself; h returns the given status unchanged.
 */
package app.gms.api;

import com.google.android.gms.common.api.Status;

import app.tasks.ApiClient;
import app.tasks.Result2;

abstract class StatusOperation extends ApiOperation {

    public StatusOperation(ApiClient apiClient) {
        super(apiClient);
    }

    @Override
    public Result2 h(Status status) {
        return status;
    }

}
