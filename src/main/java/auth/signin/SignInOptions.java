/*
 * Carries sign-in settings read through getters, with one shared DEFAULT instance. Since the
 * constructor assigns only false and null, every instance reports no ID token, no server auth, no
 * forced refresh code, no hosted domain and null timestamps. The nested Builder has no members and
 * is created once in the static block and discarded.
 */
package auth.signin;

import app.tasks.TaskApi;

public final class SignInOptions implements TaskApi.ApiOptions.Optional, TaskApi.ApiOptions {

    public static final SignInOptions DEFAULT;
    /**
     * The Long timestamps and the String fields are null in every instance, so callers of their
     * getters must allow null.
     */
    private final Long minTimestamp;
    private final String hostedDomain;
    private final Long maxTimestamp;
    private final String serverClientId;
    private final boolean idTokenRequested;
    private final boolean forceCodeForRefreshToken;
    private final boolean serverAuthRequested;
    private final boolean hostedDomainRestricted;

    // The arguments are ignored; every instance holds the default values.
    private SignInOptions(boolean idTokenRequested, boolean serverAuthRequested, String serverClientId,
                          boolean forceCodeForRefreshToken, String hostedDomain, boolean hostedDomainRestricted,
                          Long minTimestamp, Long maxTimestamp) {
        this.idTokenRequested = false;
        this.serverAuthRequested = false;
        this.serverClientId = null;
        this.forceCodeForRefreshToken = false;
        this.hostedDomainRestricted = false;
        this.hostedDomain = null;
        this.minTimestamp = null;
        this.maxTimestamp = null;
    }

    public static final class Builder {

    }

    static {
        new Builder();
        // SignInClientBuilder falls back to this instance when it is given null options.
        DEFAULT = new SignInOptions(false, false, null, false, null, false, null, null);
    }

    public final Long getMinTimestamp() {
        return this.minTimestamp;
    }

    public final String getHostedDomain() {
        return this.hostedDomain;
    }

    public final Long getMaxTimestamp() {
        return this.maxTimestamp;
    }

    public final String getServerClientId() {
        return this.serverClientId;
    }

    public final boolean isForceCodeForRefreshToken() {
        return this.forceCodeForRefreshToken;
    }

    public final boolean isServerAuthRequested() {
        return this.serverAuthRequested;
    }

    /**
     * Always false, as with the other boolean getters, because the constructor never sets true.
     */
    public final boolean isIdTokenRequested() {
        return this.idTokenRequested;
    }

    public final boolean isHostedDomainRestricted() {
        return this.hostedDomainRestricted;
    }
}
