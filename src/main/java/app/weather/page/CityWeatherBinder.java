/*
 * Binds one city weather page's data into its inflated view, section by section, from top to
 * bottom. The sections are the location marker, city and region names, the forecast and
 * present-weather issue times, present conditions, sunrise and sunset, the daily forecast rows and
 * a 30-year climate chart with a spoken summary. bindCityView is the entry point: it uses
 * getTimeZoneLabel and getIconResourceName, fills the rows through populateDailyForecast, and
 * installs DetailForecastToggleListener on the forecast container. The remaining static helpers
 * parse JSON into forecast and climate objects, build the forecast URL and map icon codes to
 * drawable names. Exceptions are caught and dropped at several levels, so a failure leaves the
 * page partly bound instead of crashing.
 */
package app.weather.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.di.MenuItemClickListener;
import app.weather2.AppPreferences;
import app.weather2.AppRequestManager;
import app.weather2.WeatherUtils;
import favourite.ui.FavouriteClickListener;
import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.R;
import hko.vo.appconfig.Language;
import hko.vo.weather.CityForecast;
import hko.vo.weather.CityForecastClimate;
import hko.vo.weather.CityForecastClimateMonth;
import hko.vo.weather.CityForecastDay;
import hko.vo.weather.CityPresentWeather;
import hko.vo.weather.WeatherTextBlock;
import listener.ActivityClickListener;
import localization.LocalStrings;
import config.AssetConfigUtils;
import util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds only static members and one shared table of icon ids, so it carries no per-page state;
 * every input arrives as a parameter.
 */
public abstract class CityWeatherBinder {

    /**
     * Writes into the views of weatherPage.pageView and returns at once, touching nothing, when
     * the page is null. iconDescriptions maps a present-weather icon id to the text block used for
     * its spoken description, and it is also handed to the forecast toggle listener. The whole
     * body sits in one try, so an exception in any section silently skips every section after it.
     */
    public static void bindCityView(BaseDrawerActivity activity, AppRequestManager requestManager, CityWeatherPage weatherPage, Language language, LayoutInflater inflater, AppPreferences appPreferences, LinkedHashMap<String, WeatherTextBlock> iconDescriptions) {
        if (weatherPage == null) return;
        try {
            LocalStrings localStrings = activity.strings;
            // Arabic pages align the present temperature, humidity and wind texts to END instead
            // of START.
            boolean isAr = "ar".equals(appPreferences.getLanguage());
            View v = weatherPage.pageView;
            // -99199 marks the page of the current location
            if (appPreferences.isAutoLocate() && weatherPage.pageId == -99199) {
                ImageView imgMapMarker = (ImageView) v.findViewById(R.id.img_locate);
                imgMapMarker.setContentDescription(localStrings.getString("positioning_"));
                imgMapMarker.setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.img_dummy)).setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) v.findViewById(R.id.img_locate)).setVisibility(View.GONE);
                ((ImageView) v.findViewById(R.id.img_dummy)).setVisibility(View.GONE);
            }
            if (weatherPage.cityInfo != null) {
                TextView textView = (TextView) v.findViewById(R.id.text_city_name);
                textView.setText(weatherPage.cityInfo.getName());
            }
            if (weatherPage.member != null) {
                TextView regionNameView = (TextView) v.findViewById(R.id.text_region_name);
                regionNameView.setText(weatherPage.member.getShortNameNonNull());
            }
            TextView txtForecastReportTime = (TextView) v.findViewById(R.id.txt_forecast_update_time);
            // The forecast issue time is hidden unless there is at least one day forecast. A null
            // forecast, a null list and an empty list all give GONE.
            if (weatherPage.forecast == null || weatherPage.forecast.getDayForecastList() == null || weatherPage.forecast.getDayForecastList().size() <= 0) {
                txtForecastReportTime.setVisibility(View.GONE);
            } else {
                txtForecastReportTime.setVisibility(View.VISIBLE);
                SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date forecastDate = null;
                try {
                    // An issue date that fails the "yyyy-MM-dd HH:mm:ss" pattern leaves
                    // forecastDate null. The text is then cleared while the view stays visible.
                    forecastDate = fromFormat.parse(weatherPage.forecast.getIssueDate());
                } catch (ParseException ignored) {
                }
                String timezoneLabel = getTimeZoneLabel(activity, weatherPage.forecast.getTimeZone());
                // The zone label gets parentheses only when it is non-empty. For "UTC" the
                // looked-up label is appended as "(label)", while an unknown zone appends nothing.
                if (!StringUtils.isEmpty(timezoneLabel)) {
                    timezoneLabel = "(" + timezoneLabel + ")";
                }
                if (forecastDate != null) {
                    // The false variant of formatLongDate is shown on screen and the true variant
                    // becomes the content description. A failure in the second call keeps the
                    // visible text.
                    txtForecastReportTime.setText(WeatherUtils.formatLongDate(language, forecastDate, false) + timezoneLabel);
                    try {
                        txtForecastReportTime.setContentDescription(WeatherUtils.formatLongDate(language, forecastDate, true) + timezoneLabel);
                    } catch (Exception ignored) {
                    }
                } else {
                    txtForecastReportTime.setText("");
                }
            }
            CityPresentWeather presentWeather = weatherPage.presentWeather;
            TextView txtWeatherReportTime = (TextView) v.findViewById(R.id.text_update_datetime);
            // When presentWeather is null, the visibility of this view is left as it was. An empty
            // issue string skips parsing and clears the text, as a parse failure of "yyyyMMddHHmm"
            // does.
            if (presentWeather != null) {
                txtWeatherReportTime.setVisibility(View.VISIBLE);
                SimpleDateFormat fromFormat2 = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                Date fromDate = null;
                try {
                    if (StringUtils.isNotEmpty(presentWeather.getIssue())) {
                        fromDate = fromFormat2.parse(presentWeather.getIssue());
                    }
                } catch (ParseException ignored) {
                }
                if (fromDate != null) {
                    txtWeatherReportTime.setText(WeatherUtils.formatLongDate(language, fromDate, false));
                    try {
                        txtWeatherReportTime.setContentDescription(WeatherUtils.formatLongDate(language, fromDate, true));
                    } catch (Exception ignored) {
                    }
                } else {
                    txtWeatherReportTime.setText("");
                }
            }
            // Present conditions are shown only when an issue time exists. Otherwise the whole
            // container and its beta note are GONE.
            if (presentWeather != null && !StringUtils.isEmpty(presentWeather.getIssue())) {
                try {
                    // The drawable name comes from getIconResourceName, so ids listed in
                    // dayNightIconIds get the day/night code appended. A resolved id of 0 is
                    // treated as no matching drawable.
                    int imgId = AssetConfigUtils.getResourceId(activity, "drawable", getIconResourceName(presentWeather.getIconId(), presentWeather.getDayNightCode()));
                    View presentContainer = v.findViewById(R.id.persent_weather_normal_container);
                    presentContainer.setVisibility(View.VISIBLE);
                    ImageView iconView = (ImageView) presentContainer.findViewById(R.id.img_weather_icon);
                    if (imgId != 0) {
                        iconView.setImageResource(imgId);
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setOnClickListener(new ActivityClickListener(5, activity));
                        try {
                            // The spoken text is the first item of the icon's text block. A
                            // missing entry or any failure gives an empty description.
                            WeatherTextBlock textBlock = iconDescriptions.get(presentWeather.getIconId());
                            iconView.setContentDescription(textBlock != null ? textBlock.getFirstItem() : "");
                        } catch (Exception ignored) {
                            iconView.setContentDescription("");
                        }
                        v.findViewById(R.id.img_wind).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.txt_present_wind).setVisibility(View.VISIBLE);
                    } else {
                        // Without an icon, the wind image and text are made INVISIBLE only when
                        // the wind speed is empty. Otherwise their visibility is not changed here.
                        iconView.setVisibility(View.GONE);
                        if (StringUtils.isEmpty(presentWeather.getWindSpeed())) {
                            v.findViewById(R.id.img_wind).setVisibility(View.INVISIBLE);
                            v.findViewById(R.id.txt_present_wind).setVisibility(View.INVISIBLE);
                        }
                    }
                    ((AppCompatImageView) presentContainer.findViewById(R.id.img_temperature)).setContentDescription(localStrings.getString("temperature_"));
                    TextView txtSummaryTemp = (TextView) presentContainer.findViewById(R.id.txt_present_temperature);
                    if (isAr) {
                        txtSummaryTemp.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        txtSummaryTemp.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    // A null converted temperature shows "--" with no description. Otherwise the
                    // value is truncated by intValue, so 23.7 becomes "23" followed by the unit
                    // symbol.
                    if (presentWeather.getTemperature(appPreferences) == null) {
                        TextView txt_present_temp = (TextView) presentContainer.findViewById(R.id.txt_present_temperature);
                        txt_present_temp.setText("--");
                        txt_present_temp.setContentDescription("");
                    } else {
                        String temperature_description = presentWeather.getTemperature(appPreferences).intValue() + appPreferences.getTempUnit();
                        txtSummaryTemp.setText(temperature_description);
                        try {
                            // The spoken form adds the full unit name after the short symbol, for
                            // example the localized temperature label, a space, "23" with its
                            // symbol, then the full name.
                            String cc_temperature_unit = WeatherUtils.getTempUnitFullName(activity);
                            txtSummaryTemp.setContentDescription(localStrings.getString("temperature_") + " " + temperature_description + cc_temperature_unit);
                        } catch (Exception ignored) {
                        }
                    }
                    ((AppCompatImageView) presentContainer.findViewById(R.id.img_rh)).setContentDescription(localStrings.getString("rh_"));
                    TextView txtHumidity = (TextView) presentContainer.findViewById(R.id.txt_present_rh);
                    if (isAr) {
                        txtHumidity.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        txtHumidity.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    Double rhObj = presentWeather.getRh();
                    if (rhObj == null) {
                        TextView txt_present_rh = (TextView) presentContainer.findViewById(R.id.txt_present_rh);
                        txt_present_rh.setText("--");
                        txt_present_rh.setContentDescription("");
                    } else {
                        // Humidity is truncated rather than rounded: 65.9 is shown as "65%".
                        String rh_description = rhObj.intValue() + "%";
                        txtHumidity.setText(rh_description);
                        try {
                            txtHumidity.setContentDescription(localStrings.getString("rh_") + " " + rh_description);
                        } catch (Exception ignored) {
                        }
                    }
                    ((AppCompatImageView) presentContainer.findViewById(R.id.img_wind)).setContentDescription(localStrings.getString("wind_direction_") + " " + localStrings.getString("wind_speed_"));
                    TextView txtWind = (TextView) presentContainer.findViewById(R.id.txt_present_wind);
                    if (isAr) {
                        txtWind.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    } else {
                        txtWind.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                    // The wind shows "--" unless both direction and speed are non-empty.
                    if (StringUtils.isEmpty(presentWeather.getWindDirection()) || StringUtils.isEmpty(presentWeather.getWindSpeed())) {
                        TextView txt_present_wind = (TextView) presentContainer.findViewById(R.id.txt_present_wind);
                        txt_present_wind.setText("--");
                        txt_present_wind.setContentDescription("");
                    } else {
                        String str = "";
                        // "Calm" and "VBR" are not written out as a direction. Any other direction
                        // is followed by two spaces, so direction "NE" with speed 15 and unit
                        // "km/h" shows "NE  15 km/h".
                        if (!presentWeather.getWindDirection().equals("Calm") && !presentWeather.getWindDirection().equals("VBR")) {
                            str = presentWeather.getWindDirection() + "  ";
                        }
                        // The speed is converted through appPreferences, and the unit label comes
                        // from the stored wind-speed preference, which defaults to "km/h".
                        String wind_description = presentWeather.getWindSpeed(appPreferences) + " " + appPreferences.prefs.getString("hko.my_world_weather.wind_speed_unit", "km/h");
                        txtWind.setText(str + wind_description);
                        try {
                            // The spoken direction is looked up by a key built from the trimmed,
                            // upper-cased direction text, so "NE" reads the "direction_NE_"
                            // string.
                            txtWind.setContentDescription(localStrings.getString("wind_direction_") + " " + localStrings.getString("direction_" + str.trim().toUpperCase() + "_") + ", " + localStrings.getString("wind_speed_") + wind_description);
                        } catch (Exception ignored) {
                        }
                    }
                    TextView txtBetaNote = (TextView) v.findViewById(R.id.txt_present_weather_beta);
                    txtBetaNote.setText(localStrings.getString("beta_"));
                    // The beta note under present weather opens its action through
                    // FavouriteClickListener.
                    txtBetaNote.setOnClickListener(new FavouriteClickListener(2, activity, localStrings));
                } catch (Exception e) {
                    // Any failure in the present-weather block returns from bindCityView. On that
                    // pass the sun times, daily forecast, climate chart and warning container are
                    // not bound.
                    return;
                }
            } else {
                v.findViewById(R.id.persent_weather_normal_container).setVisibility(View.GONE);
                v.findViewById(R.id.txt_present_weather_beta).setVisibility(View.GONE);
            }
            // The sun section needs both sunrise and sunset to be non-empty. Failures while
            // filling it are dropped, and the container stays visible.
            if (presentWeather != null && !StringUtils.isEmpty(presentWeather.getSunriseTime()) && !StringUtils.isEmpty(presentWeather.getSunsetTime())) {
                v.findViewById(R.id.sunmoon_container).setVisibility(View.VISIBLE);
                try {
                    ((TextView) v.findViewById(R.id.txt_sunrise)).setText(StringUtils.isEmpty(presentWeather.getSunriseTime()) ? "--" : presentWeather.getSunriseTime());
                    ((TextView) v.findViewById(R.id.txt_sunset)).setText(StringUtils.isEmpty(presentWeather.getSunsetTime()) ? "--" : presentWeather.getSunsetTime());
                    ((TextView) v.findViewById(R.id.txt_sunrise_title)).setText(localStrings.getString("sunrise_"));
                    ((TextView) v.findViewById(R.id.txt_sunset_title)).setText(localStrings.getString("sunset_"));
                    ((AppCompatImageView) v.findViewById(R.id.img_sunrise)).setContentDescription(localStrings.getString("sunrise_"));
                    ((AppCompatImageView) v.findViewById(R.id.img_sunset)).setContentDescription(localStrings.getString("sunset_"));
                    TextView txtBetaSunMoon = (TextView) v.findViewById(R.id.txt_sun_beta);
                    txtBetaSunMoon.setText(localStrings.getString("beta_"));
                    txtBetaSunMoon.setOnClickListener(new MenuItemClickListener(activity, 2, localStrings));
                } catch (Exception ignored) {
                }
            } else {
                v.findViewById(R.id.sunmoon_container).setVisibility(View.GONE);
            }
            if (weatherPage.forecast != null) {
                ViewGroup viewGroup = (ViewGroup) v.findViewById(R.id.forecast_container);
                // Tapping the forecast container goes to DetailForecastToggleListener. The rows
                // are filled right away by populateDailyForecast in the current mode.
                viewGroup.setOnClickListener(new DetailForecastToggleListener(appPreferences, activity, weatherPage, inflater, language, viewGroup, iconDescriptions));
                populateDailyForecast(activity, weatherPage, inflater, language, viewGroup, appPreferences);
            }
            String chartLinkUrl = AssetConfigUtils.getConfigString(activity, "stat_30y_chart_link");
            // Fills the chart URL template from config: [lang] gets the app language, [id] gets
            // the city id left-padded with zeros to five digits (id 123 becomes "00123"), and
            // [unit] gets the letter for the temperature unit.
            String climateChartUrl = chartLinkUrl.replace("[lang]", appPreferences.getLanguage()).replace("[id]",
                    StringUtils.padLeft(5, String.valueOf(weatherPage.cityInfo.getId()), "0")).replace("[unit]", WeatherUtils.getTempUnitLetter(appPreferences.getTempUnit()));
            ImageView img30yChart = (ImageView) v.findViewById(R.id.img_30y_chart);
            try {
                String cc_mean_min_temperature = localStrings.getString("mean_min_temperature_");
                String cc_mean_max_temperature = localStrings.getString("mean_max_temperature_");
                String cc_mean_total_rainfall = localStrings.getString("mean_total_rainfall_");
                String mest_temperatureUnit = appPreferences.getTempUnit();
                String cc_temperature_unit2 = "";
                // Only the Celsius sign U+2103 and the Fahrenheit sign U+2109 map to a full unit
                // name. Any other unit string leaves it empty.
                if ("\u2103".equals(mest_temperatureUnit)) {
                    cc_temperature_unit2 = localStrings.getString("degree_celsius_full_");
                }
                if ("\u2109".equals(mest_temperatureUnit)) {
                    cc_temperature_unit2 = localStrings.getString("degree_fahrenheit_full_");
                }
                String cc_rainfall_unit = "";
                if (weatherPage.forecastClimate != null) {
                    // A rain unit of "mm", compared after trimming and ignoring case, is replaced
                    // by the localized millimetre word. Any other unit is used as given, and null
                    // becomes empty.
                    cc_rainfall_unit = "mm".equalsIgnoreCase(StringUtils.nullToEmpty(weatherPage.forecastClimate.getRainUnit()).trim()) ? localStrings.getString("millimeter_") : StringUtils.nullToEmpty(weatherPage.forecastClimate.getRainUnit());
                }
                // Builds the chart's spoken summary: the city name and the 30-year heading, then
                // four lines per month for its name, mean maximum, mean minimum and total
                // rainfall. Any failure gives an empty description.
                StringBuilder monthNameBuilder = new StringBuilder(weatherPage.cityInfo.getName() + " " + localStrings.getString("thirty_year_period_") + "\n");
                List<CityForecastClimateMonth> climateMonthList = null;
                if (weatherPage.forecastClimate != null) {
                    climateMonthList = weatherPage.forecastClimate.getMonthList();
                }
                if (climateMonthList != null) {
                    for (CityForecastClimateMonth month30y : climateMonthList) {
                        // getMonthName is given month - 1, so a stored month of 1 is passed as
                        // index 0.
                        monthNameBuilder.append(" " + WeatherUtils.getMonthName(language, month30y.getMonth() - 1) + "\n " + cc_mean_max_temperature + " " + month30y.getMaxTemperature(mest_temperatureUnit) + " " + cc_temperature_unit2 + "\n " + cc_mean_min_temperature + " " + month30y.getMinTemperature(mest_temperatureUnit) + " " + cc_temperature_unit2 + "\n " + cc_mean_total_rainfall + " " + month30y.getRainfall() + " " + cc_rainfall_unit + "\n");
                    }
                }
                img30yChart.setContentDescription(monthNameBuilder.toString());
            } catch (Exception ignored) {
                img30yChart.setContentDescription("");
            }
            // Glide skips the disk cache but may use the memory cache. The activity's last update
            // time is the signature, so a new update time gives a new cache key and reloads the
            // chart.
            requestManager.asDrawable().load(climateChartUrl).apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).signature(activity.getLastUpdateTime())).into(img30yChart);
            // The warning container is hidden only at the end of a pass that got this far without
            // an exception.
            v.findViewById(R.id.warning_outter_container).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the forecast URL from the "city_forecast_link" template and returns "" when the
     * template is empty. [id] takes codeId without padding, and [lang] takes the language stored
     * in private preferences, defaulting to "en".
     */
    public static String buildCityForecastUrl(Context context, int codeId) {
        String forecastUrl = AssetConfigUtils.getConfigString(context, "city_forecast_link");
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("hko.my_world_weather.pref.private_storage", Context.MODE_PRIVATE);
        sharedPreferences1.edit();
        context.getSharedPreferences("hko.my_world_weather.pref.cache", Context.MODE_PRIVATE);
        sharedPreferences1.edit();
        if (StringUtils.isEmpty(forecastUrl)) return "";
        // Pattern.quote makes replaceAll match the literal text "[lang]". Unquoted, the brackets
        // would form a character class that replaces single letters.
        String forecastUrl2 = forecastUrl.replace("[id]", String.valueOf(codeId)).replaceAll(Pattern.quote("[lang]"), sharedPreferences1.getString("hko.my_world_weather.language", "en"));
        return forecastUrl2;
    }

    /**
     * Drops the last two digits of the code, then left-pads the rest with zeros to two characters:
     * 700 gives "i07", 5000 gives "i50", and any code below 100 gives "i00".
     */
    public static String iconNameFromCode(int forecastIcon) {
        return "i" + StringUtils.padLeft(2, String.valueOf(forecastIcon / 100), "0");
    }

    /**
     * Icon ids that have separate day and night drawables. Matching is by exact string, so a
     * padded form such as "021" does not match "21".
     */
    public static final String[] dayNightIconIds = {"21", "22", "23", "24", "25"};

    /**
     * Gives "is" plus the id padded to two characters, plus the daynight suffix only for ids in
     * dayNightIconIds. ("22", d) gives "is22" followed by d, and ("5", d) gives "is05".
     */
    public static String getNightIconName(String defaultID, String daynight) {
        StringBuilder sb;
        if (Arrays.asList(dayNightIconIds).contains(defaultID)) {
            sb = new StringBuilder();
            sb.append("is");
            sb.append(StringUtils.padLeft(2, defaultID, "0"));
            sb.append(daynight);
        } else {
            sb = new StringBuilder();
            sb.append("is");
            sb.append(StringUtils.padLeft(2, defaultID, "0"));
        }
        return sb.toString();
    }

    /**
     * Matches three zone strings exactly and case-sensitively. Any other value, null included,
     * gives "", which bindCityView appends without parentheses.
     */
    public static String getTimeZoneLabel(BaseDrawerActivity activity, String timeZone) {
        if ("Local".equals(timeZone))
            return activity.strings.getString("local_time_");
        if ("UTC".equals(timeZone))
            return activity.strings.getString("utc_");
        if ("EDT".equals(timeZone))
            return activity.strings.getString("edt_");
        return "";
    }

    /**
     * Same naming rule as getNightIconName but with the "i" prefix. bindCityView uses it to find
     * the present-weather drawable.
     */
    public static String getIconResourceName(String iconId, String dayNightCode) {
        if (Arrays.asList(dayNightIconIds).contains(iconId))
            return "i" + StringUtils.padLeft(2, iconId, "0") + dayNightCode;
        return "i" + StringUtils.padLeft(2, iconId, "0");
    }

    /**
     * Parses the forecast date as "yyyy-MM-dd" and the issue time as "yyyyMMddHHmm", then formats
     * both as "yyyyMMdd" and compares the strings, so the issue's hour and minute are ignored. If
     * either string fails to parse, the result is false.
     */
    public static boolean isSameDay(String forecastDateStr, String issueTimeStr) {
        boolean bool = false;
        SimpleDateFormat fromForecast = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date refForecastDate = null;
        try {
            refForecastDate = fromForecast.parse(forecastDateStr);
        } catch (ParseException ignored) {
        }
        SimpleDateFormat fromIssue = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        Date refIssueDate = null;
        try {
            refIssueDate = fromIssue.parse(issueTimeStr);
        } catch (ParseException ignored) {
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        if (refIssueDate != null && refForecastDate != null) {
            String skey1 = day.format(refIssueDate);
            String skey2 = day.format(refForecastDate);
            if (!StringUtils.isEmpty(skey1) && !StringUtils.isEmpty(skey2)) {
                bool = skey1.equals(skey2);
            }
        }
        return bool;
    }

    public static CityForecastClimate parseCityClimate(String climateString) {
        try {
            // Expects a JSON object shaped {"city":{"climate":{...}}} and passes the inner object,
            // serialized again, to CityForecastClimate.create. Invalid JSON, a missing key or a
            // failure in create all give null.
            return CityForecastClimate.create(new JSONObject(climateString).getJSONObject("city").getJSONObject("climate").toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    public static CityForecast parseCityForecast(String forecastString) {
        try {
            // Same shape as parseCityClimate, with "forecast" in place of "climate". Any failure
            // gives null.
            return CityForecast.create(new JSONObject(forecastString).getJSONObject("city").getJSONObject("forecast").toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Rebuilds the daily forecast rows inside parent, adding a spacer before each row. The stored
     * preference "hko.my_world_weather.is_homepage_detail_forecast" (default false) chooses the
     * detail or the simple container in every row.
     */
    public static void populateDailyForecast(BaseDrawerActivity activity, CityWeatherPage weatherPage, LayoutInflater inflater, Language language, ViewGroup parent, AppPreferences appPreferences) {
        boolean skipFirstForecastDay;
        List<CityForecastDay> dayForecastList;
        TextView dayTemp, dayInfo, txtWeather;
        View forecastView, line;
        ImageView imgArrow, imgForecastIcon;
        try {
            LocalStrings localStrings = activity.strings;
            // The parent is cleared first, so repeated calls replace the rows instead of adding to
            // them. An exception later on leaves only the rows added before it.
            parent.removeAllViews();
            CityForecast cityForecast = weatherPage.forecast;
            skipFirstForecastDay = false;
            CityPresentWeather presentWeather = weatherPage.presentWeather;
            if (presentWeather != null) {
                Double eachTemp = presentWeather.getTemperature();
                // Skipping today's row is considered only when a present temperature and icon
                // exist, the list is non-empty and the present issue falls on the first forecast
                // date.
                if (eachTemp != null && !StringUtils.isEmpty(presentWeather.getIconId())) {

                    if (cityForecast != null) {
                        dayForecastList = cityForecast.getDayForecastList();
                    } else
                        dayForecastList = new LinkedList<>();

                    // Today's forecast is skipped when the present temperature lies outside its range
                    if (dayForecastList.size() > 0 && StringUtils.isNotEmpty(presentWeather.getIssue()) && isSameDay(dayForecastList.get(0).getForecastDate(), presentWeather.getIssue()))
                        try {
                            // With a first-day minimum of "18" and maximum of "25", a present 26.0
                            // or 17.0 skips the row, while 20.0 keeps it. A non-numeric bound
                            // raises NumberFormatException and keeps the row.
                            if (!StringUtils.isEmpty(cityForecast.getDayForecastList().get(0).getMinTemperature()) && eachTemp < Double.parseDouble(cityForecast.getDayForecastList().get(0).getMinTemperature())) {
                                skipFirstForecastDay = true;
                            } else if (!StringUtils.isEmpty(cityForecast.getDayForecastList().get(0).getMaxTemperature()) && eachTemp > Double.parseDouble(cityForecast.getDayForecastList().get(0).getMaxTemperature())) {
                                skipFirstForecastDay = true;
                            }
                        } catch (NumberFormatException ignored) {
                            skipFirstForecastDay = false;
                        }
                }
            }

            if (cityForecast != null) {
                SimpleDateFormat dateFormat;
                String temperatureUnit = appPreferences.getTempUnit();
                for (CityForecastDay eachForecast : cityForecast.getDayForecastList()) {
                    // The flag is cleared on the first pass, so at most the first day is dropped.
                    if (skipFirstForecastDay) {
                        skipFirstForecastDay = false;
                    } else {
                        Space blankview = new Space(activity);
                        // densityDpi/160 converts dp to pixels, so this spacer is 3dp tall. At 480
                        // dpi that is 3.0 * 3 = 9 px.
                        float f = activity.getResources().getDisplayMetrics().densityDpi / 160.0f;
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Float.valueOf(f * 3.0f).intValue());
                        blankview.setLayoutParams(params);
                        parent.addView(blankview);
                        // Inflating with a null root means the row's own XML layout parameters are
                        // not applied. addView then gives the row the parent's default parameters.
                        forecastView = inflater.inflate(R.layout.weather_daily_info_layout, null);
                        imgArrow = (ImageView) forecastView.findViewById(R.id.imag_arrow);
                        if (!appPreferences.prefs.getBoolean("hko.my_world_weather.is_homepage_detail_forecast", false)) {
                            // Temperature and weather text are looked up inside the chosen
                            // container, so each mode has its own copies of those views. The arrow
                            // points down in simple mode and up in detail mode.
                            line = forecastView.findViewById(R.id.simple_mode_container);
                            line.setVisibility(View.VISIBLE);
                            forecastView.findViewById(R.id.detail_mode_container).setVisibility(View.GONE);
                            imgArrow.setImageResource(R.drawable.arrow_down);
                        } else {
                            line = forecastView.findViewById(R.id.detail_mode_container);
                            line.setVisibility(View.VISIBLE);
                            forecastView.findViewById(R.id.simple_mode_container).setVisibility(View.GONE);
                            imgArrow.setImageResource(R.drawable.arrow_up);
                        }
                        // Shows min and max in the user's unit, joined by " |", with max
                        // left-padded by spaces to three characters. Min "18" and max "25" give
                        // "18 | 25" plus the unit, and a lone max "7" gives "  7" plus the unit.
                        if (!StringUtils.isEmpty(eachForecast.getMinTemperature()) || !StringUtils.isEmpty(eachForecast.getMaxTemperature())) {
                            dayTemp = (TextView) line.findViewById(R.id.text_forecast_temp);

                            String forecastTemp = "";
                            if (!StringUtils.isEmpty(eachForecast.getMinTemperature())) {
                                forecastTemp = forecastTemp +eachForecast.getMinTemperature(temperatureUnit);
                            }

                            if (!StringUtils.isEmpty(eachForecast.getMinTemperature()) && !StringUtils.isEmpty(eachForecast.getMaxTemperature())) {
                                forecastTemp += " |";
                            }

                            if (!StringUtils.isEmpty(eachForecast.getMaxTemperature())) {
                                forecastTemp += StringUtils.padLeft(3, eachForecast.getMaxTemperature(temperatureUnit), " ");
                            }

                                    dayTemp.setText(forecastTemp + appPreferences.getTempUnit());
                            String extraStrings = "";
                            if ("\u2103".equals(appPreferences.getTempUnit())) {
                                extraStrings = localStrings.getString("degree_celsius_full_");
                            }

                            if ("\u2109".equals(appPreferences.getTempUnit())) {
                                extraStrings = localStrings.getString("degree_fahrenheit_full_");
                            }

                            // The spoken text uses the unconverted min and max joined by "-", then
                            // the full unit name, a period and the weather text.
                            String forecastTemp_description = localStrings.getString("temperature_") + eachForecast.getMinTemperature() + "-" + eachForecast.getMaxTemperature() +extraStrings+ "." + eachForecast.getWeather();
                            try {
                                dayTemp.setContentDescription(forecastTemp_description);
                            } catch (Exception ignored) {
                            }
                        }
                        txtWeather = (TextView) line.findViewById(R.id.text_wx_desc);
                        txtWeather.setText(eachForecast.getWeather());
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        Date forecastAtDate = null;
                        try {
                            // A date that fails "yyyy-MM-dd" leaves both the date and the weekday
                            // texts empty.
                            forecastAtDate = dateFormat.parse(eachForecast.getForecastDate());
                        } catch (ParseException ignored) {
                        }
                        TextView dayDate = (TextView) forecastView.findViewById(R.id.text_date);
                        if (forecastAtDate != null) {
                            dayDate.setText(WeatherUtils.formatShortDate(language, forecastAtDate));
                        } else {
                            dayDate.setText("");
                        }
                        dayInfo = (TextView) forecastView.findViewById(R.id.text_weekday);
                        if (forecastAtDate != null) {
                            dayInfo.setText(WeatherUtils.getWeekdayName(language, forecastAtDate));
                            try {
                                // The spoken weekday is formatted separately, as "EEE" in the
                                // language's locale, instead of reusing the name that is
                                // displayed.
                                dayInfo.setContentDescription(new SimpleDateFormat("EEE", new Locale(language.getLocale())).format(forecastAtDate));
                            } catch (Exception ignored) {
                            }
                        } else {
                            dayInfo.setText("");
                        }

                        int imgId = AssetConfigUtils.getResourceId(activity, "drawable", iconNameFromCode(eachForecast.getWeatherIcon()));
                        // When no drawable matches the icon name, the icon view keeps whatever the
                        // layout sets.
                        if (imgId != 0) {
                            imgForecastIcon = (ImageView) forecastView.findViewById(R.id.img_daily_forecast_icon);
                            imgForecastIcon.setImageResource(AssetConfigUtils.getResourceId(activity, "drawable", iconNameFromCode(eachForecast.getWeatherIcon())));
                        }
                        // Each row is added right after its spacer, so the parent alternates
                        // spacer and row.
                        parent.addView(forecastView);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
