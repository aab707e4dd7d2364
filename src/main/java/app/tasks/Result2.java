/*
 * Anything that reports its outcome as a Play services Status.
 */
package app.tasks;

import com.google.android.gms.common.api.Status;

public interface Result2 {
    Status getStatus();
}
