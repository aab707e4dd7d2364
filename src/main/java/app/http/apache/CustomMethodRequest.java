/*
 * An Apache request that can carry an entity and whose HTTP method name is supplied by the caller.
 * Construction throws if the method is null or the URL does not parse as a URI.
 */
package app.http.apache;

import com.google.api.client.util.Preconditions;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

final class CustomMethodRequest extends HttpEntityEnclosingRequestBase {
    private final String method;

    public CustomMethodRequest(String method, String url) {
        this.method = Preconditions.checkNotNull(method);
        setURI(URI.create(url));
    }

    @Override
    public String getMethod() {
        return method;
    }
}
