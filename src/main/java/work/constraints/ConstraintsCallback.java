package work.constraints;

import java.util.List;

/**
 * An interface for reporting work constraints callbacks.
 */

public interface ConstraintsCallback {
    /**
     * Alerts that constraints are met for a collection of work specs.
     *
     * @param workSpecIds A {@link List} of work spec identifiers
     */
    void onConstraintsMet(List<String> workSpecIds);
    /**
     * Alerts that constraints are not met for a collection of work specs.
     *
     * @param workSpecIds A {@link List} of work spec identifiers
     */
    void onConstraintsUnmet(List<String> workSpecIds);
}
