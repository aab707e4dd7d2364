package app.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable receiver of results, backed by an {@link IResultReceiver} binder.
 * <p>
 * A ResultReceiver can be parcelled and sent to a remote process.
 * </p>
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    /**
     * The Creator that creates the parcelable ResultReceiver.
     */
    public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel source) {
            return new ResultReceiver(source);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    /**
     * The target IResultReceiver, which is used internally.
     */
    IResultReceiver receiver;
    /**
     * Handler used to dispatch calls to our receiver.
     */
    final Handler handler;
    final boolean cancelled = false;

    /**
     * Creates an instance from the Parcel only for deserialization. The binder read
     * from the parcel is used as the target.
     *
     * @param source parcel to extract data from.
     */
    ResultReceiver(Parcel source) {
        // A copy read from a parcel has no handler. Its target is the sender's binder, and it is
        // null when the parcel held a null binder.
        handler = null;
        receiver = IResultReceiver.Stub.asInterface(source.readStrongBinder());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the binder of this receiver to the parcel, creating the binder on first use.
     *
     * @param parcel the parcel receiving the data for this
     *               ResultReceiver.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Locked so concurrent parceling creates only one BinderReceiver, and every parceled copy
        // targets the same binder.
        synchronized (this) {
            if (receiver == null) {
                // Created lazily, so an instance that is never parceled never owns a binder. The
                // stub calls back into this outer instance.
                receiver = new BinderReceiver();
            }
            parcel.writeStrongBinder(receiver.asBinder());
        }
    }

    /**
     * Handle a received result. The default implementation does nothing.
     * Override this method to process the result.
     *
     * @param resultCode The integer result code returned by the action being performed.
     * @param resultData Additional data provided as a result of the call.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    class BinderReceiver extends IResultReceiver.Stub {
        @Override
        public void onResult(int resultCode, Bundle data) {
            // With a handler, the result is posted to the handler's thread. Without one,
            // onReceiveResult runs on whatever thread delivered the call.
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultRunnable(resultCode, data));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, data);
            }
        }
    }

    /**
     * Carries one result to the handler's thread. The code and bundle are fixed at construction.
     */
    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

}
