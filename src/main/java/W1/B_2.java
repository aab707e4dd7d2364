/*
 * Bridges a Status callback to the task source f_2. If status.g() is true, the task is completed
 * with a converted result. Any other status fails the task with a converted error.
 */
package W1;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

import l2.f_2;

final class B_2 implements U1.g_2.a_2 {
    private final U1.g_2 client;

    private final f_2 taskSource;

    private final r_2.a_2 successConverter;

    private final r_2.b_2 failureConverter;

    B_2(U1.g_2 client, f_2 taskSource,
    r_2.a_2 successConverter, r_2.b_2 failureConverter) {
        this.client = client;
        this.taskSource = taskSource;
        this.successConverter = successConverter;
        this.failureConverter = failureConverter;
    }

    @Override
    public final void a(Status status) {
        if (status.g()) {
            // Passes a wait of 0 ms. Whatever client.c returns goes through successConverter
            // before it reaches taskSource.c.
            U1.k_2 result = client.c(0L, TimeUnit.MILLISECONDS);
            taskSource.c(successConverter.a(result));
        } else {
            taskSource.b(failureConverter.a(status));
        }
    }
}
