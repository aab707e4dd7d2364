/*
 * Final subclass of GoogleServicesUtil that re-exports its version constant and its resource
 * lookup for an application context.
 */
package app.playservices;

import android.content.Context;
import android.content.res.Resources;

public final class GoogleApiAvailabilityLight extends GoogleServicesUtil {

  @Deprecated
  public static final int VERSION_CODE = GoogleServicesUtil.GOOGLE_PLAY_SERVICES_VERSION;

  public static Resources getResources(Context applicationContext) {
    return GoogleServicesUtil.getResources(applicationContext);
  }

}
