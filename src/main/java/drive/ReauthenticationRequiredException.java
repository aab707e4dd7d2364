package drive;

import java.io.IOException;

/**
 * Drive refused the account's credentials (HTTP 401): the user has to sign in again.
 */
public class ReauthenticationRequiredException extends IOException {

    public ReauthenticationRequiredException(String message) {
        super(message);
    }
}
