/*
 * Calls the Drive v3 REST API through the request factory and base URLs of the injected
 * DriveService. Each public call wraps its whole request in a catch, turning any exception into
 * DriveResult.error and a completed call into DriveResult.success with its payload. The execute
 * helper maps HTTP 401 to ReauthenticationRequiredException. The parse helper reads a JSON body
 * and always disconnects. toBackupFile turns each listed or created file's JSON into a
 * DriveBackupFile.
 */
package drive;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.json.JsonHttpContent;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Lists, uploads, downloads and deletes the app's backup files in its Drive app-data folder
 * through the Drive v3 REST API. Every call returns a DriveResult and never throws.
 */
public class DriveClient {

    /**
     * Drive's alias for the app's private data folder, used both as the search space and as the
     * parent of uploads.
     */
    private static final String FOLDER = "appDataFolder";
    /**
     * Only the fields toBackupFile reads are requested, for both listing and upload responses.
     */
    private static final String FILE_FIELDS = "id,name,modifiedTime,size";

    private final DriveService service;

    public DriveClient(DriveService service) {
        this.service = service;
    }

    /**
     * Success holds a List of DriveBackupFile.
     */
    public DriveResult listFiles() {
        try {
            List<DriveBackupFile> files = new ArrayList<>();
            String pageToken = null;
            // One request per page. The loop ends when a response carries no nextPageToken, so a
            // single-page result makes one request.
            do {
                GenericUrl url = service.url("/drive/v3/files");
                url.set("spaces", FOLDER);
                url.set("q", "'" + FOLDER + "' in parents and trashed = false");
                url.set("fields", "nextPageToken,files(" + FILE_FIELDS + ")");
                if (pageToken != null) {
                    url.set("pageToken", pageToken);
                }
                GenericJson page = parse(execute(service.getRequestFactory().buildGetRequest(url)));
                Object items = page.get("files");
                // A page without a files entry adds nothing but still lets paging continue.
                if (items instanceof List) {
                    for (Object item : (List<?>) items) {
                        // Each item is cast to a map. An item of another type throws, and the
                        // catch below returns an error for the whole listing.
                        files.add(toBackupFile((Map<?, ?>) item));
                    }
                }
                pageToken = (String) page.get("nextPageToken");
            } while (pageToken != null);
            return DriveResult.success(files);
        } catch (Exception e) {
            // Catching Exception also covers runtime failures such as casts and number parsing, so
            // no failure escapes as a throw.
            return DriveResult.error(e);
        }
    }

    /**
     * Uploads the file under the given name. Success holds the new DriveBackupFile.
     */
    public DriveResult uploadFile(File file, String name, String mimeType) {
        try {
            GenericJson metadata = new GenericJson();
            metadata.put("name", name);
            metadata.put("mimeType", mimeType);
            metadata.put("parents", Collections.singletonList(FOLDER));

            MultipartContent content = new MultipartContent();
            // Multipart upload sends the JSON metadata part first and the file content second.
            // Drive reads them in that order.
            content.setMediaType(new HttpMediaType("multipart/related").setParameter("boundary", "__END_OF_PART__"));
            content.addPart(new MultipartContent.Part(new JsonHttpContent(GsonFactory.getDefaultInstance(), metadata)));
            content.addPart(new MultipartContent.Part(new FileContent(mimeType, file)));

            GenericUrl url = service.url("/upload/drive/v3/files");
            url.set("uploadType", "multipart");
            // Asks the create response for the same fields as a listing, so toBackupFile can build
            // the result from it.
            url.set("fields", FILE_FIELDS);
            GenericJson created = parse(execute(service.getRequestFactory().buildPostRequest(url, content)));
            return DriveResult.success(toBackupFile(created));
        } catch (Exception e) {
            return DriveResult.error(e);
        }
    }

    /**
     * Writes the content of the Drive file with the given id into the local file.
     */
    public DriveResult downloadFile(String fileId, File file) {
        try {
            GenericUrl url = service.url("/drive/v3/files/" + fileId);
            // alt=media makes Drive return the file's content instead of its metadata.
            url.set("alt", "media");
            HttpResponse response = execute(service.getRequestFactory().buildGetRequest(url));
            // The stream is closed by try-with-resources, and the finally block disconnects even
            // when the download throws.
            try (OutputStream out = new FileOutputStream(file)) {
                response.download(out);
            } finally {
                response.disconnect();
            }
            return DriveResult.success(file);
        } catch (Exception e) {
            return DriveResult.error(e);
        }
    }

    public DriveResult deleteFile(String fileId) {
        try {
            // The response body is not needed, so the connection is released right away. Success
            // carries the deleted id.
            execute(service.getRequestFactory().buildDeleteRequest(service.url("/drive/v3/files/" + fileId))).disconnect();
            return DriveResult.success(fileId);
        } catch (Exception e) {
            return DriveResult.error(e);
        }
    }

    // A refused token becomes ReauthenticationRequiredException; other failures keep the HTTP
    // status and message.
    private static HttpResponse execute(HttpRequest request) throws IOException {
        try {
            return request.execute();
        } catch (HttpResponseException e) {
            // 401 means the access token was refused. Any other HTTP error is rethrown unchanged
            // with its status.
            if (e.getStatusCode() == 401) {
                throw new ReauthenticationRequiredException(e.getMessage());
            }
            throw e;
        }
    }

    private static GenericJson parse(HttpResponse response) throws IOException {
        try {
            // parseAndClose closes the content stream, and the finally block also disconnects when
            // parsing fails.
            return new JsonObjectParser(GsonFactory.getDefaultInstance())
                .parseAndClose(response.getContent(), response.getContentCharset(), GenericJson.class);
        } finally {
            response.disconnect();
        }
    }

    private static DriveBackupFile toBackupFile(Map<?, ?> json) {
        Object modified = json.get("modifiedTime");
        // An RFC 3339 timestamp string is converted to epoch milliseconds for the Date.
        Date modifiedDate = modified == null ? null : new Date(DateTime.parseRfc3339(modified.toString()).getValue());
        Object size = json.get("size");
        // Drive sends size as a JSON string. For example, "1048576" parses to 1048576 bytes, and a
        // missing size becomes 0.
        long bytes = size == null ? 0 : new BigDecimal(size.toString()).longValue();
        return new DriveBackupFile((String) json.get("id"), (String) json.get("name"), modifiedDate, bytes);
    }
}
