package app.api.error;

import B2.A_2;
import B2.v_2;
import B2.z_2;

import java.io.IOException;

import v2.n_2;
import v2.r_2;
import v2.s_2;

import app.json2.c_2;
import app.json2.f_2;
import app.json2.i_2;

/**
 * A response exception that contains optional error data.
 */
public class ApiResponseException extends s_2 {

  /**
   * Transient, so Java serialization skips it and a deserialized exception holds null here.
   */
  private final transient ApiError apiError;

  /**
   * Constructor.
   *
   * @param builder the builder
   * @param apiError the optional API error
   */
  public ApiResponseException(s_2.a_2 builder, ApiError apiError) {
    super(builder);
    this.apiError = apiError;
  }

  /**
   * Creates a new API response exception for the specific response.
   *
   * @param jsonFactory the JSON factory
   * @param response the response
   * @return the response exception.
   */
  public static ApiResponseException from(c_2 jsonFactory, r_2 response) {
    s_2.a_2 exceptionBuilder = new s_2.a_2(
        response.h(),
        response.i(),
        response.f());
    v_2.d(jsonFactory);
    String details = null;

    // Retrieve detailed information about the exception.
    ApiError apiError = null;
    try {
      // Only a JSON body is searched for an "error" value; any other response takes the whole body
      // text as details.
      if (!response.l()
          && n_2.b("application/json; charset=UTF-8", response.e())
          && response.c() != null) {
        f_2 jsonParser = null;
        try {
          jsonParser = jsonFactory.b(response.c());
          // A parser with no current token is advanced once; an empty body leaves both details and
          // apiError null.
          i_2 currentToken = jsonParser.f();
          if (currentToken == null) {
            currentToken = jsonParser.o();
          }
          if (currentToken != null) {
            // A string "error" value becomes details directly; an object is parsed into ApiError.
            jsonParser.A("error");
            if (jsonParser.f() == i_2.VALUE_STRING) {
              details = jsonParser.n();
            } else if (jsonParser.f() == i_2.START_OBJECT) {
              apiError = jsonParser.t(ApiError.class);
              details = apiError.h();
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          // The parser's a() runs only when no ApiError was parsed; if the parser was never
          // created, response.k() runs instead.
          if (jsonParser != null) {
            if (apiError == null) {
              jsonParser.a();
            }
          } else {
            response.k();
          }
        }
      } else {
        details = response.n();
      }
    } catch (IOException e) {
      // Read failures are printed and swallowed, so an exception is still returned, with null
      // details.
      e.printStackTrace();
    }

    // Update the exception builder and return the exception.
    StringBuilder messageBuilder = s_2.a(response);
    // The message always starts with s_2.a(response); details are appended and stored only when
    // the check passes.
    if (!A_2.a(details)) {
      messageBuilder.append(z_2.a).append(details);
      exceptionBuilder.a(details);
    }
    exceptionBuilder.c(messageBuilder.toString());
    return new ApiResponseException(exceptionBuilder, apiError);
  }
}
