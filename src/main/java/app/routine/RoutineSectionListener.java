package app.routine;

/**
 * Notified with the id of a routine section that changed.
 */
public interface RoutineSectionListener {
    void onRoutineSectionChanged(long sectionId);
}
