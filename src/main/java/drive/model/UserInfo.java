package drive.model;

import B2.n_2;

import app.json2.b_2;

/**
 * The user's profile information.
 */
public final class UserInfo extends b_2 {

  /**
   * A plain text displayable name for this user.
   * The value may be {@code null}.
   */
  @n_2
  private String displayName;

  /**
   * The email address of the user.
   * The value may be {@code null}.
   */
  @n_2
  private String emailAddress;

  /**
   * The value may be {@code null}.
   */
  @n_2
  private String kind;

  /**
   * Whether this user is the requesting user.
   * The value may be {@code null}.
   */
  @n_2
  private Boolean me;

  /**
   * The user's permission ID.
   * The value may be null.
   */
  @n_2
  private String permissionId;

  /**
   * The URL to the user's profile photo.
   * The value may be null.
   */
  @n_2
  private String photoLink;

  @Override
  public UserInfo clone() {
    // Narrows the inherited clone to UserInfo, so callers need no cast.
    return (UserInfo) super.clone();
  }

  @Override
  public UserInfo d(String fieldName, Object value) {
    // Narrows the return of d in the same way, so chained calls keep the UserInfo type without a
    // cast.
    return (UserInfo) super.d(fieldName, value);
  }

}
