/*
 * Adapts an Apache HttpClient request to the http.Request abstraction. Headers go straight onto
 * the wrapped HttpRequestBase, and timeouts are written into its parameters. Execute attaches any
 * body and then runs the request on the client. The client's reply is wrapped in an
 * ApacheHttpResponse, which keeps the request so that the response can abort it.
 */
package app.http.apache;

import util.Preconditions;
import util.RequestBody;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import http.Request;
import http.Response;

final class ApacheHttpRequest extends Request {

    private final HttpClient client;
    private final HttpRequestBase request;

    ApacheHttpRequest(HttpClient client, HttpRequestBase request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void addHeader(String key, String value) {
        request.addHeader(key, value);
    }

    @Override
    public Response execute() throws IOException {
        RequestBody requestBody = getBody();
        if (requestBody != null) {
            // A body is allowed only when the wrapped request class can carry an entity. Otherwise
            // checkArgument fails, naming the HTTP method, before anything is sent.
            Preconditions.checkArgument(request instanceof HttpEntityEnclosingRequest,
                    "Apache HTTP client does not support %s requests with content.", request.getRequestLine().getMethod());
            // The entity takes its declared length, encoding and content type from the values set
            // on this Request.
            AbstractHttpEntity entity = new RequestBodyEntity(getContentLength(), requestBody);
            entity.setContentEncoding(getContentEncoding());
            entity.setContentType(getContentType());
            ((HttpEntityEnclosingRequest) request).setEntity(entity);
        }

        return new ApacheHttpResponse(request, client.execute(request));
    }

    @Override
    public void setTimeouts(int connectTimeout, int readTimeout) {
        HttpParams params = request.getParams();
        // The connect timeout is used both for waiting on a pooled connection and for opening the
        // socket. The read timeout becomes the socket timeout.
        ConnManagerParams.setTimeout(params, connectTimeout);
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
    }
}
