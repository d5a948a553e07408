/*
 * Loads the "settings" text table through ResourceHelper on the first request, then returns that
 * same cached map on every later call.
 */
package hko.my_world_weather;

import android.content.Context;

import common.ResourceHelper;

import java.util.HashMap;

public class CommonSettings
{
    private static HashMap<String, String> settings;

	public static HashMap<String, String> ReadSettings(Context context)
	{
        if (settings == null)
            settings = ResourceHelper.GetText(context, "settings");

		return settings;
	}
}
