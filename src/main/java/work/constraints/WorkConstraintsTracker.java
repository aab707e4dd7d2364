/*
 * Combines seven constraint controllers into one verdict per work spec and reports it to a single
 * ConstraintsCallback. Each controller is built with the application context and the shared
 * executor. replace gives every controller the tracked specs and then registers this tracker as
 * their listener. When a controller reports met ids, each id is rechecked against all seven, and
 * only ids that no controller constrains are passed on; unmet reports are forwarded unchanged. One
 * lock serializes these callbacks, the checks, replace and reset.
 */
package work.constraints;

import logging.Logger;

import controllers.BatteryChargingController;
import controllers.BatteryNotLowController;
import controllers.ConstraintController;
import controllers.NetworkConnectedController;
import controllers.NetworkMeteredController;
import controllers.NetworkNotRoamingController;
import controllers.NetworkUnmeteredController;
import controllers.StorageNotLowController;

import model.WorkSpec;

import android.content.Context;

import app.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates the way of listening to {@link ConstraintController}s and a single outlet
 * {@link ConstraintsCallback}.
 */

public class WorkConstraintsTracker implements ConstraintController.ConstraintListener {

    private static final String TAG = Logger.createTag("WorkConstraintsTracker");

    private final ConstraintsCallback listener;
    private final ConstraintController<?>[] constraintControllers;
    /**
     * Java monitors are reentrant, so areConstraintsMet can take this lock again while
     * onConstraintMet already holds it.
     */
    private final Object lock;

    /**
     * @param context   The application {@link Context}
     * @param executor An instance of {@link TaskExecutor}
     * @param listener  The requesting object, that needs to be notified
     */
    public WorkConstraintsTracker(Context context,
                                         TaskExecutor executor,
                                         ConstraintsCallback listener) {
        // Controllers receive the application context rather than the caller's context.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        constraintControllers = new ConstraintController<?>[]{
                new BatteryChargingController(appContext, executor),
                new BatteryNotLowController(appContext, executor),
                new StorageNotLowController(appContext, executor),
                new NetworkConnectedController(appContext, executor),
                new NetworkUnmeteredController(appContext, executor),
                new NetworkNotRoamingController(appContext, executor),
                new NetworkMeteredController(appContext, executor),
        };
        lock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (lock) {
            // One controller's met signal is not enough: if charging is met but a network
            // controller still constrains an id, that id is dropped. An empty list is still
            // delivered.
            List<String> constrainedWorkSpecIds = new ArrayList<>();
            for (String id : workSpecIds) {
                if (areConstraintsMet(id)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", id));
                    constrainedWorkSpecIds.add(id);
                }
            }

            // When no listener was given, ids are still checked and logged, but the result is
            // discarded.
            if (listener != null) {
                listener.onConstraintsMet(constrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            // Ids are forwarded without a recheck, because a single unmet constraint already
            // blocks the work.
            if (listener != null) {
                listener.onConstraintsUnmet(workSpecIds);
            }
        }
    }

    /**
     * @param workSpecId The {@link WorkSpec} id to check
     * @return {@code true} if constraints are met for the {@link WorkSpec}
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (lock) {
            // Returns false at the first controller that constrains the id; true requires that
            // none of the seven does.
            for (ConstraintController<?> controller : constraintControllers) {
                if (controller.isConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the list of tracked {@link WorkSpec}s
     *
     * @param workSpecs The newly tracked {@link WorkSpec}s
     */
    public void replace(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            // Detaching every listener first and reattaching only after all replacements keeps
            // this tracker unregistered while any controller's specs are being replaced.
            for (ConstraintController<?> controller : constraintControllers) {
                controller.setListener(null);
            }

            for (ConstraintController<?> controller : constraintControllers) {
                controller.replace(workSpecs);
            }

            for (ConstraintController<?> controller : constraintControllers) {
                controller.setListener(this);
            }
        }
    }

    /**
     * Resets all tracked {@link WorkSpec}s.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintController<?> controller : constraintControllers) {
                // Resets each controller in array order; listener registrations are left
                // untouched.
                controller.reset();
            }
        }
    }
}
