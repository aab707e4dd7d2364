/*
 * Static entry points that forward job cancellation, with a cause or with a default-argument mask
 * and marker, directly to JobCancelImpl.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

public final class JobCancelKt {
   public static final void cancel(O2.f_2 receiver, CancellationException cause) {
      JobCancelImpl.cancel(receiver, cause);
   }

   public static void cancel$default(O2.f_2 receiver, CancellationException cause, int mask, Object marker) {
      JobCancelImpl.cancel$default(receiver, cause, mask, marker);
   }
}
