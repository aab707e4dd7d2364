/*
 * Rewrites requests that should not go out with their own method as POST requests, carrying the
 * original method in an X-HTTP-Method-Override header. initialize installs this object as the
 * request's handler, and handle performs the rewrite when needsOverride asks for it. For a GET,
 * the query parameters move into a URL-encoded body; other methods keep their body or get an empty
 * one.
 */
package app.net.interceptor;

import http.EmptyRequestBody;
import http.Request;
import http.RequestHandler;
import http.RequestInitializer;
import http.UrlEncodedBody;

public final class MethodOverrideInterceptor implements RequestInitializer, RequestHandler {
    private final boolean forceOverride;

    public MethodOverrideInterceptor() {
        this(false);
    }

    /**
     * When true, every method other than POST and GET is overridden.
     */
    MethodOverrideInterceptor(boolean override) {
        this.forceOverride = override;
    }

    // GET requests with a long query, and other methods when forced or not supported, are sent as POST
    private boolean needsOverride(Request request) {
        String method = request.getMethod();
        if (method.equals("POST")) {
            return false;
        }
        // For example, a GET whose encoded query has 2049 characters goes as POST, while one with
        // 2048 stays GET; forceOverride has no effect on GET.
        if (method.equals("GET") ? request.getQueryParams().encode().length() > 2048 : forceOverride) {
            return true;
        }
        return !request.getTransport().supportsMethod(method);
    }

    @Override // http.RequestInitializer
    public void initialize(Request request) {
        request.setHandler(this);
    }

    @Override // http.RequestHandler
    public void handle(Request request) {
        if (needsOverride(request)) {
            String method = request.getMethod();
            request.setMethod("POST");
            request.getHeaders().set("X-HTTP-Method-Override", method);
            if (method.equals("GET")) {
                // The body is built from a clone, then the query is cleared so the parameters are
                // sent once, in the body only.
                request.setBody(new UrlEncodedBody(request.getQueryParams().clone()));
                request.getQueryParams().clear();
            } else if (request.getBody() == null) {
                // An overridden request with no body gets an empty one to send as POST.
                request.setBody(new EmptyRequestBody());
            }
        }
    }
}
