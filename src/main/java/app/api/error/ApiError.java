package app.api.error;

import B2.g_2;
import B2.n_2;

import java.util.List;

import app.json2.b_2;

/**
 * An API error response.
 */
public class ApiError extends b_2 {

  static {
    // Runs once, when ApiError is first loaded, before any instance exists.
    g_2.i(ErrorDetail.class);
  }

  @n_2
  private int code;

  @n_2
  private String message;

  @n_2
  private List<ErrorDetail> errors;

  /**
   * Overridden only to narrow the return type, so callers get an ApiError without casting.
   */
  @Override
  public ApiError clone() {
    return (ApiError) super.clone();
  }

  /**
   * Narrows the return type of d so chained calls keep the ApiError type.
   */
  @Override
  public ApiError d(String fieldName, Object value) {
    return (ApiError) super.d(fieldName, value);
  }

  /**
   * A single error entry.
   */
  public static class ErrorDetail extends b_2 {

    @n_2
    private String domain;

    @n_2
    private String message;

    @n_2
    private String reason;

    @n_2
    private String location;

    @n_2
    private String locationType;

    @Override
    public ErrorDetail clone() {
      return (ErrorDetail) super.clone();
    }

    @Override
    public ErrorDetail d(String fieldName, Object value) {
      return (ErrorDetail) super.d(fieldName, value);
    }
  }
}
