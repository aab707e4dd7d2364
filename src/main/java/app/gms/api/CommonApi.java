/*
 * Static wiring for the Common API. clientBuilder and clientKey are declared before api, so both
 * are non-null when api is built.
 */
package app.gms.api;

import app.tasks.Api;

public final class CommonApi {

    private final static Api.AbstractClientBuilder<CommonClient, Object> clientBuilder = new ClientFactory();

    public static final Api.ClientKey<CommonClient> clientKey = new Api.ClientKey<>();
    public static final Api<Object> api = new Api<>("Common.API", clientBuilder, clientKey);
    public static final ApiExecutor commonService = new ApiExecutorImpl();

}
