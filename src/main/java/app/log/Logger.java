/*
 * Tagged logger that prepends an optional category prefix and formats arguments with the US
 * locale. The constructor finds the lowest priority that Log.isLoggable allows for the tag. Only
 * debug consults that threshold; error, info and warn always write.
 */
package app.log;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

public class Logger {

    private final GmsLogger androidLogger;
    private final int level;

    private final String prefix;
    private final String tag;

    private Logger(String tag, String prefix) {
        super();
        this.prefix = prefix;
        this.tag = tag;
        this.androidLogger = new GmsLogger(tag);
        // Lowest priority that is loggable for this tag
        int level;
        // Walks from VERBOSE up to ASSERT and stops at the first enabled priority. If none is
        // enabled, the loop ends one past ASSERT, so isLoggable returns false for every priority.
        for (level = Log.VERBOSE; Log.ASSERT >= level && !Log.isLoggable(this.tag, level); ++level) {
        }

        this.level = level;
    }

    public Logger(String tag, String... categories) {
        this(tag, buildPrefix(categories));
    }

    private static String buildPrefix(String[] categories) {
        String prefix;
        if (categories.length == 0) {
            prefix = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            String[] names = categories;
            int count = categories.length;

            for (int i = 0; i < count; ++i) {
                String category = names[i];
                // A length over 1 means a name already follows the bracket, so each later name
                // gets a comma first. For example, "a","b" gives "[a,b] ".
                if (builder.length() > 1) {
                    builder.append(",");
                }

                builder.append(category);
            }

            builder.append(']');
            builder.append(' ');
            prefix = builder.toString();
        }

        return prefix;
    }

    private final String format(String message, Object... args) {
        if (args != null) {
            // Formatting runs only when at least one argument is given, so a message holding a
            // literal percent sign is left untouched when it is called without arguments.
            message = args.length > 0 ? String.format(Locale.US, message, args) : message;
        }

        return this.prefix.concat(message);
    }

    public void debug(String message, Object... args) {
        if (this.isLoggable(Log.DEBUG)) {
            Log.d(this.tag, this.format(message, args));
        }

    }

    public void error(String message, Object... args) {
        Log.e(this.tag, this.format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(this.tag, this.format(message, args));
    }

    public boolean isLoggable(int priority) {
        return this.level <= priority;
    }

    public void warn(String message, Object... args) {
        Log.w(this.tag, this.format(message, args));
    }
}
