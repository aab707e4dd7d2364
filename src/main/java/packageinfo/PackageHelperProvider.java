/*
 * Lazily creates one shared PackageHelper under a lock and returns that same instance on every
 * later call, ignoring the contexts passed later.
 */
package packageinfo;

import android.content.Context;

public class PackageHelperProvider {

	private static PackageHelperProvider us = new PackageHelperProvider();

	public static PackageHelper of(Context ctx) {
		return us.getOrCreate(ctx);
	}

	private PackageHelper helper = null;

	private final PackageHelper getOrCreate(Context ctx) {
		synchronized (this) {
			if (helper == null) {
				// The application context is preferred when present; otherwise the caller's own
				// context is kept by the cached helper.
				if (ctx.getApplicationContext() != null) {
					ctx = ctx.getApplicationContext();
				}
				helper = new PackageHelper(ctx);
			}
			return helper;
		}
	}

}
