/*
 * Exposes an Apache HttpResponse through the http.Response interface. Headers are captured once in
 * the constructor and then read by index. Entity and status-line values are looked up on each
 * call. They come back as null, or as 0 for the status code, when the response has no entity,
 * header or status line. Aborting goes to the originating request rather than to the response.
 */
package app.http.apache;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

import http.Response;

final class ApacheHttpResponse extends Response {
    private final HttpRequestBase request;
    private final HttpResponse response;
    /**
     * Snapshot of all response headers taken at construction. Index arguments must lie in 0 to
     * getHeaderCount() - 1, or the array access throws.
     */
    private final Header[] headers;

    ApacheHttpResponse(HttpRequestBase request, HttpResponse response) {
        this.request = request;
        this.response = response;
        this.headers = response.getAllHeaders();
    }

    @Override
    public void abort() {
        request.abort();
    }

    @Override
    public InputStream getContent() throws IOException {
        HttpEntity entity = response.getEntity();
        // Returns null when the response carries no entity, so callers must check before reading.
        return entity == null ? null : entity.getContent();
    }

    @Override
    public String getContentEncoding() {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            Header contentEncoding = entity.getContentEncoding();
            return contentEncoding == null ? null : contentEncoding.getValue();
        }
        return null;
    }

    @Override
    public String getContentType() {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            Header header = entity.getContentType();
            return header == null ? null : header.getValue();
        }
        return null;
    }

    @Override
    public int getHeaderCount() {
        return headers.length;
    }

    @Override
    public String getHeaderName(int index) {
        return headers[index].getName();
    }

    @Override
    public String getHeaderValue(int index) {
        return headers[index].getValue();
    }

    @Override
    public String getReasonPhrase() {
        StatusLine statusLine = response.getStatusLine();
        return statusLine == null ? null : statusLine.getReasonPhrase();
    }

    @Override
    public int getStatusCode() {
        StatusLine statusLine = response.getStatusLine();
        return statusLine == null ? 0 : statusLine.getStatusCode();
    }

    @Override
    public String getStatusLine() {
        StatusLine statusLine = response.getStatusLine();
        return statusLine == null ? null : statusLine.toString();
    }
}
