/*
 * Unchecked exception that carries the Feature that was missing. Its message is "Missing "
 * followed by that feature's string form.
 */
package app.tasks;

import app.playservices.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    private final Feature missingFeature;

    public MissingFeatureException(Feature feature) {
        this.missingFeature = feature;
    }

    @Override
    public final String getMessage() {
        String valueOf = String.valueOf(this.missingFeature);
        // Capacity is the feature text's length plus 8, the length of "Missing ". A null feature
        // becomes "null".
        return new StringBuilder(valueOf.length() + 8).append("Missing ").append(valueOf).toString();
    }
}
