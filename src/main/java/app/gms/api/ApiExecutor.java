/*
 * Contract for starting a call through an ApiClient that yields a Status.
 */
package app.gms.api;

import com.google.android.gms.common.api.Status;

import app.tasks.ApiClient;
import app.tasks.PendingResult;

public interface ApiExecutor {

    PendingResult<Status> execute(ApiClient client);

}
