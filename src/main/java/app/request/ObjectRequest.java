/*
 * Typed request made from an ApiRequest. A non-null body is wrapped in a y2.a_2 built with the
 * request's config, whose h receives "data" unless request.d().c() is empty, in which case it
 * receives null; a null body passes null to the superclass. l() recasts the owner to ApiRequest, q
 * builds the response wrapper from that owner's config and the HTTP response, and d recasts for
 * chaining.
 */
package app.request;

import v2.r_2;

public abstract class ObjectRequest<T> extends t2.b_2<T> {

    private final Object payload;

    protected ObjectRequest(final ApiRequest request,
                            final String method,
                            final String fullUrl,
                            final Object requestBody,
                            final Class<T> responseType) {
        super(request,
                method,
                fullUrl,
                requestBody != null
                    ? new y2.a_2(request.getConfig(), requestBody)
                            .h(
                                    request.d().c().isEmpty()
                                        ? null
                                        : "data")
                    : null,
                responseType);
        this.payload = requestBody;
    }

    @Override
    public ApiRequest l() {
        return (ApiRequest) super.l();
    }

    @Override
    protected r2.b_2 q(final r_2 httpResponse) {
        return r2.b_2.b(l().getConfig(), httpResponse);
    }

    @Override
    public ObjectRequest<T> d(final String key, final Object defaultValue) {
        return (ObjectRequest<T>) super.d(key, defaultValue);
    }

}
