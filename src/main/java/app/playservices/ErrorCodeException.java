/*
 * Checked exception that carries a numeric status code in a public field.
 */
package app.playservices;

public final class ErrorCodeException extends Exception {
  public final int statusCode;
  public ErrorCodeException(int statusCode) {
    this.statusCode = statusCode;
  }
}
