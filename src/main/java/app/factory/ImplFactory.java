/*
 * Picks the IdWhereClause implementation by runtime API level: the URL-connection one on
 * Gingerbread (API 9) or newer, the Apache one below it.
 */
package app.factory;

import android.os.Build;

import app.http.IdWhereClause;
import app.http.apache.ApacheIdWhereClause;
import app.http.urlconnection.UrlConnectionIdWhereClause;
import app.sdk.SdkVersion;

public class ImplFactory {

    public static IdWhereClause create()
    {
        return SdkVersion.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)
                ? new UrlConnectionIdWhereClause()
                : new ApacheIdWhereClause();
    }

}
