/*
 * Thin wrapper over a Context's PackageManager for looking up application info, labels and package
 * info, plus a check that a package name belongs to a uid. The lookups pass NameNotFoundException
 * on to the caller. The uid check uses AppOpsManager on KitKat and later, and scans the uid's
 * package list on older releases.
 */
package packageinfo;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.sdk.SdkVersion;

public class PackageHelper {

	private final Context context;

	public PackageHelper(Context ctx) {
		context = ctx;
	}

	public ApplicationInfo getApplicationInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getApplicationInfo(packageName, flags);
	}

	public CharSequence getAppLabel(final String packageName) throws PackageManager.NameNotFoundException {
		// The label is resolved from ApplicationInfo fetched with flags 0, so an unknown package
		// throws NameNotFoundException before any label lookup.
		return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
	}

	public PackageInfo getPackageInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, flags);
	}

	/**
	 * Checks whether the given package belongs to the given uid.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final boolean isPackageOfUid(int uid, String packageName) {
		if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
			try {
				AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				// checkPackage throws SecurityException when the package does not belong to uid,
				// and the catch below turns that into false.
				manager.checkPackage(uid, packageName);
				return true;
			} catch (SecurityException e) {
				return false;
			}
		} else {
			String[] pkgNames = context.getPackageManager().getPackagesForUid(uid);
			// A null package name or a null package list for the uid yields false without
			// scanning.
			if (packageName != null && pkgNames != null) {
				for (int i = 0; i < pkgNames.length; i += 1) {
					if (packageName.equals(pkgNames[i])) {
						return true;
					}
				}
			}
			return false;
		}
	}

}
