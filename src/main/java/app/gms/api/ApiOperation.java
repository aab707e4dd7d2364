/*
 * Base for Common API calls; it binds each operation to CommonApi.api and the given client.
 */
package app.gms.api;

import app.tasks.ApiClient;
import app.tasks.Result2;

abstract class ApiOperation<R extends Result2> extends com.google.android.gms.common.api.internal.b_2<R, CommonClient> {

    public ApiOperation(ApiClient apiClient) {
        super(CommonApi.api, apiClient);
    }

}
