/*
 * Holds one shared flag set for creating PendingIntents, chosen once when the class loads.
 * FLAG_UPDATE_CURRENT is included on every API level.
 */
package app.weather2;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {
    // FLAG_IMMUTABLE is available from API 23
    public static final int pendingIntentFlags =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                    PendingIntent.FLAG_UPDATE_CURRENT);
}
