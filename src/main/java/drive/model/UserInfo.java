package drive.model;

import com.google.api.client.util.Key;

import app.json2.JsonObject;

/**
 * The user's profile information.
 */
public final class UserInfo extends JsonObject {

  /**
   * A plain text displayable name for this user.
   * The value may be {@code null}.
   */
  @Key
  private String displayName;

  /**
   * The email address of the user.
   * The value may be {@code null}.
   */
  @Key
  private String emailAddress;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * Whether this user is the requesting user.
   * The value may be {@code null}.
   */
  @Key
  private Boolean me;

  /**
   * The user's permission ID.
   * The value may be null.
   */
  @Key
  private String permissionId;

  /**
   * The URL to the user's profile photo.
   * The value may be null.
   */
  @Key
  private String photoLink;

  @Override
  public UserInfo clone() {
    // Narrows the inherited clone to UserInfo, so callers need no cast.
    return (UserInfo) super.clone();
  }

  @Override
  public UserInfo set(String fieldName, Object value) {
    // Narrows the return of d in the same way, so chained calls keep the UserInfo type without a
    // cast.
    return (UserInfo) super.set(fieldName, value);
  }

}
