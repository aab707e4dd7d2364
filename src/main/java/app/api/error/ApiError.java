/*
 * Models a JSON error body as a JsonObject whose @Key fields are filled by field name: a numeric
 * code, a message and a list of ErrorDetail entries. The nested ErrorDetail holds the domain,
 * reason and location fields of each entry.
 */
package app.api.error;

import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

import app.json2.JsonObject;

/**
 * An API error response.
 */
public class ApiError extends JsonObject {

  static {
    // Creates the library's cached null-marker instance for ErrorDetail once, when this class
    // loads.
    Data.nullOf(ErrorDetail.class);
  }

  @Key
  private int code;

  @Key
  private String message;

  @Key
  private List<ErrorDetail> errors;

  @Override
  public ApiError clone() {
    // The cast narrows the parent's return type so callers keep ApiError without casting;
    // ErrorDetail repeats the same pattern for its own type.
    return (ApiError) super.clone();
  }

  /**
   * Narrows the return type of set so chained calls keep the ApiError type.
   */
  @Override
  public ApiError set(String fieldName, Object value) {
    return (ApiError) super.set(fieldName, value);
  }

  /**
   * A single error entry.
   */
  public static class ErrorDetail extends JsonObject {

    @Key
    private String domain;

    @Key
    private String message;

    @Key
    private String reason;

    @Key
    private String location;

    @Key
    private String locationType;

    @Override
    public ErrorDetail clone() {
      return (ErrorDetail) super.clone();
    }

    @Override
    public ErrorDetail set(String fieldName, Object value) {
      return (ErrorDetail) super.set(fieldName, value);
    }
  }
}
