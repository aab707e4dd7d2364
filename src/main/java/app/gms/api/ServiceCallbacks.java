/*
 * Callback stub whose onStatus ignores the status unless a subclass overrides it.
 */
package app.gms.api;

public class ServiceCallbacks extends CommonCallbacksStub {

    @Override
    public void onStatus(int status) {

    }

}
