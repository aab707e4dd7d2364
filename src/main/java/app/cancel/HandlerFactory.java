/*
 * Builds a Handler whose messages are asynchronous, through Handler.createAsync, an API added in
 * Android 9 (API 28).
 */
package app.cancel;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    public static Handler createAsync(Looper looper) {
        return AsyncHandlerApi28.createAsync(looper);
    }

    private static class AsyncHandlerApi28 {

        public static Handler createAsync(Looper looper) {
            return Handler.createAsync(looper);
        }

    }

}
