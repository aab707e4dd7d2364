package drive;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpTransport;

/**
 * A connection to the Drive v3 REST API for one signed-in account: the server's base URL and
 * requests that carry the account's access token.
 */
public class DriveService {

    private final String baseUrl;
    private final HttpRequestFactory requestFactory;

    public DriveService(HttpTransport transport, String baseUrl, final String accessToken) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        this.requestFactory = transport.createRequestFactory(request -> {
            request.getHeaders().setAuthorization("Bearer " + accessToken);
            request.setConnectTimeout(20000);
            request.setReadTimeout(60000);
        });
    }

    public HttpRequestFactory getRequestFactory() {
        return requestFactory;
    }

    /**
     * The URL of a path under the server, e.g. "/drive/v3/files".
     */
    public GenericUrl url(String path) {
        return new GenericUrl(baseUrl + path);
    }
}
