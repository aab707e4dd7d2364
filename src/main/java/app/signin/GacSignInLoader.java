/*
 * Background loader that asks each API client to start a sign-in. It then blocks until every
 * client that started one reports back through onComplete, or the wait times out. The semaphore
 * counts those completions, and onStartLoading drains it before each load so that releases from an
 * earlier run can't satisfy the new wait.
 */
package app.signin;

import android.content.Context;
import android.util.Log;

import connection.CompletionListener;
import loader.AsyncLoader;
import tasks.ApiClient;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class GacSignInLoader extends AsyncLoader implements CompletionListener {

    private Set<ApiClient> clients;
    private Semaphore permits = new Semaphore(0);

    public GacSignInLoader(Context context, Set<ApiClient> gacApiClients) {
        super(context);
        this.clients = gacApiClients;
    }

    // Waits up to 5 seconds for every client that started a sign-in to report completion.
    private final Void awaitPermits() {
        int count = 0;
        for (ApiClient client : this.clients) {
            if (client.maybeSignIn(this)) {
                count += 1;
            }
        }

        try {
            // Completions that arrive before this call are already counted as permits. A count of
            // 0 returns at once, and the result of the wait is ignored, so a timeout also yields
            // null.
            this.permits.tryAcquire(count, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final Object loadInBackground() {
        return awaitPermits();
    }

    @Override
    public final void onComplete() {
        this.permits.release();
    }

    @Override
    protected final void onStartLoading() {
        this.permits.drainPermits();
        forceLoad();
    }
}
