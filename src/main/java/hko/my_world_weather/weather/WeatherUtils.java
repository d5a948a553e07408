/*
 * Parses the weather service's JSON responses into value objects and fills a city weather page's
 * views from them. Each parse method extracts one JSON node and hands its text to the shared
 * CustomApplication.JSON_MAPPER. On any failure a parse method returns null or whatever list it
 * had built so far, rather than throwing. buildUI is the rendering entry point: it fills the
 * header, issue times, present weather, sunrise and sunset, and the 30-year chart. It hands the
 * daily rows to setupForecastListView, which it also calls again from a click listener after
 * flipping the detail-mode preference. The icon helpers turn icon ids into resource keys;
 * LocalResourceReader.getImageResID resolves these, and 0 means no image exists.
 */
package hko.my_world_weather.weather;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import common.CommonLogic;
import common.GlideRequests;
import common.LocalResourceReader;
import common.ObjectsCompat;
import common.PrefController;

import hko.my_world_weather.BaseToolBarActivity;
import hko.my_world_weather.CustomApplication;
import hko.my_world_weather.R;
import hko.my_world_weather.settings.WeatherIconLegendActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheKeyBuilder;

import vo.appconfig.Language;
import vo.weather.City;
import vo.weather.CityForecast;
import vo.weather.CityForecastClimate;
import vo.weather.CityForecastDay;
import vo.weather.CityPresentWeather;
import vo.weather.WeatherIcon;

public class WeatherUtils {

    public static final String FORECAST_WEATHER_SAVE_FILE_PREFIX = "forecast_";
    public static final String PRESENT_WEATHER_SAVE_FILE_PREFIX = "present_";
    public static final String PRESENT_WEATHER_SAVE_FILE_POSTFIX = ".txt";
    /**
     * Only ids in this list get the day/night code appended to their icon key. The match is an
     * exact string comparison made before padding, so "21" matches while "021" does not.
     */
    public static final String[] DAY_NIGHT_ICON_ID_ARRAY = new String[]{"21", "22", "23", "24", "25"};
    public static final String TIME_ZONE_CODE_LOCAL_TIME = "Local";
    public static final String TIME_ZONE_CODE_EDT = "EDT";
    public static final String TIME_ZONE_CODE_UTC = "UTC";

    /**
     * Placeholder text shown when a present-weather value (temperature, humidity or wind) is
     * missing.
     */
    public static final String NIL = "--";

    /**
     * Combines the two steps below, so a malformed response yields an empty map rather than an
     * exception.
     */
    public static HashMap<String, WeatherIcon> parseWeatherIconMap(String jsonString) {
        return getWeatherIconMap(parseWeathericonList(jsonString));
    }

    /**
     * Keys each icon by its id; if two icons share an id, the later one replaces the earlier.
     * Callers such as buildUI look up present-weather icon ids in this map to get accessibility
     * descriptions.
     */
    public static HashMap<String, WeatherIcon> getWeatherIconMap(@NonNull List<WeatherIcon> weatherIconList) {
        HashMap<String, WeatherIcon> iconMap = new HashMap<>();
        for (WeatherIcon icon : weatherIconList) {
            iconMap.put(icon.getId(), icon);
        }
        return iconMap;
    }

    /**
     * Expects an object whose "wxicon" member maps each icon id to an array of description
     * strings. Every id becomes one WeatherIcon holding that array.
     */
    @NonNull
    public static List<WeatherIcon> parseWeathericonList(String jsonString) {

        ArrayList<WeatherIcon> weatherIconList = new ArrayList<>();

        // Any exception ends the loop silently. Icons already added are still returned, so a bad
        // entry partway through gives a partial list, and a missing "wxicon" gives an empty one.
        try {
            JSONObject wxiconObject = new JSONObject(jsonString).getJSONObject("wxicon");

            for (Iterator<String> iterator = wxiconObject.keys(); iterator.hasNext(); ) {
                WeatherIcon weatherIcon = new WeatherIcon();
                String weatherIconId = iterator.next();
                JSONArray weatherDesc = wxiconObject.getJSONArray(weatherIconId);
                weatherIcon.setId(weatherIconId);
                // The array is written back to text and read by the mapper as String[], so a
                // non-string element makes the mapper fail and stops the whole parse.
                weatherIcon.setDesc(CustomApplication.JSON_MAPPER.readValue(weatherDesc.toString(), String[].class));

                weatherIconList.add(weatherIcon);
            }
        } catch (Exception e) {

        }

        return weatherIconList;
    }

    /**
     * Reads the "city" member of the response into a City. It returns null when the text is not
     * JSON, when the member is absent, or when mapping fails.
     */
    @Nullable
    public static City parseCity(String cityString) {
        try {
            JSONObject cityJsonObject = new JSONObject(cityString).getJSONObject("city");


            return CustomApplication.JSON_MAPPER.readValue(cityJsonObject.toString(), City.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects a "present" object whose values are per-region present-weather objects, and maps
     * each value into a CityPresentWeather in key-iteration order.
     */
    public static List<CityPresentWeather> parseAllCityPresentWeather(String responseString) {
        List<CityPresentWeather> list = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(responseString);
            JSONObject regionListObject = null;
            // A missing "present" member is tolerated here and simply yields an empty list instead
            // of reaching the outer catch.
            try {
                if (responseObject != null) {
                    regionListObject = responseObject.getJSONObject("present");
                }
            } catch (Exception e) {
                //can't find
            }
            if (regionListObject != null) {
                List<String> regionStringList = IteratorUtils.toList(regionListObject.keys());
                // If one region fails to map, the outer catch ends the loop, and the regions
                // mapped before it are still returned.
                for (String regionString : regionStringList) {

                    JSONObject presentWeatherObject = regionListObject.getJSONObject(regionString);
                    CityPresentWeather cityPresentWeather = CustomApplication.JSON_MAPPER.readValue(presentWeatherObject.toString(), CityPresentWeather.class);
                    list.add(cityPresentWeather);
                }
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Unlike the other parsers, the whole string is the present-weather object. The JSONObject
     * round trip rejects text that is not a JSON object before the mapper runs.
     */
    @Nullable
    public static CityPresentWeather parseCityPresentWeather(String presentString) {
        try {
            JSONObject presentObject = new JSONObject(presentString);

            return CustomApplication.JSON_MAPPER.readValue(presentObject.toString(), CityPresentWeather.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads city.forecast. A missing "city" or "forecast" member, or a mapping error, gives null,
     * which buildUI and setupForecastListView treat as having no forecast.
     */
    @Nullable
    public static CityForecast parseCityForecastList(String cityString) {
        try {
            JSONObject forecastObject = new JSONObject(cityString).getJSONObject("city").getJSONObject("forecast");

            return CustomApplication.JSON_MAPPER.readValue(forecastObject.toString(), CityForecast.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static CityForecastClimate parseCityClimate(String cityString) {
        try {
            JSONObject climateObject = new JSONObject(cityString).getJSONObject("city").getJSONObject("climate");

            return CustomApplication.JSON_MAPPER.readValue(climateObject.toString(), CityForecastClimate.class);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Integer division by 100 drops the last two digits, and the result is padded to two
     * characters. For example, 5003 gives "50" and 703 gives "07"; the key is then built from
     * prefix "i" and that id.
     */
    public static String getForecastImageId(int weatherIcon) {

        int i = weatherIcon / 100;
        String idString = StringUtils.leftPad(String.valueOf(i), 2, "0");

        return CacheKeyBuilder.of("i").append(idString).toString();
    }

    /**
     * An empty or null id gives "", which getImageResID callers treat as no image. A non-numeric
     * id throws NumberFormatException from Integer.parseInt; inside setupForecastListView, that
     * ends the loop over the remaining days.
     */
    public static String getForecastImageId(String weatherIcon) {

        if (StringUtils.isEmpty(weatherIcon)) {
            return "";
        }
        int i = Integer.parseInt(weatherIcon);

        return getForecastImageId(i);

    }

    /**
     * Uses the same digit truncation as getForecastImageId but returns only the padded id, without
     * the "i" key prefix.
     */
    public static String getForecastIconID(int weatherIcon) {

        int i = weatherIcon / 100;
        return StringUtils.leftPad(String.valueOf(i), 2, "0");

    }

    /**
     * Fills the "city_forecast_link" resource template with the city id and the preferred
     * language. It returns "" when the resource is empty.
     */
    public static String getDLForecastLink(Context context, int cityId) {
        String url = LocalResourceReader.getResString(context, "city_forecast_link");
        PrefController prefController = new PrefController(context);
        if (!StringUtils.isEmpty(url)) {
            url = url.replace("[id]", String.valueOf(cityId));
            // Pattern.quote makes "[lang]" match literally; as a bare regex it would be a
            // character class matching any single l, a, n or g.
            url = url.replaceAll(Pattern.quote("[lang]"), prefController.getLanguage());
            return url;
        }
        return "";
    }

    /**
     * Builds the small-icon key from prefix "is" and the id padded to two digits. Only day/night
     * ids such as "21" also carry dayNightCode, so "5" gives the key for "05" and "21" the key for
     * "21" plus the code.
     */
    public static String getSmallWeatherIcon(String weatherIcon, String dayNightCode) {

        if (!Arrays.asList(DAY_NIGHT_ICON_ID_ARRAY).contains(weatherIcon)) {
            return CacheKeyBuilder.of("is")
                    .append(StringUtils.leftPad(weatherIcon, 2, "0"))
                    .toString();
        } else {
            return CacheKeyBuilder.of("is")
                    .append(StringUtils.leftPad(weatherIcon, 2, "0"))
                    .append(dayNightCode)
                    .toString();
        }
    }

    /**
     * Same as getSmallWeatherIcon but with prefix "i". buildUI passes the result to getImageResID
     * for the present-weather image.
     */
    public static String getWeatherIcon(String weatherIcon, String dayNightCode) {
        if (!Arrays.asList(DAY_NIGHT_ICON_ID_ARRAY).contains(weatherIcon)) {
            return CacheKeyBuilder.of("i")
                    .append(StringUtils.leftPad(weatherIcon, 2, "0"))
                    .toString();
        } else {
            return CacheKeyBuilder.of("i")
                    .append(StringUtils.leftPad(weatherIcon, 2, "0"))
                    .append(dayNightCode)
                    .toString();
        }
    }

    /**
     * Fills every section of one city page from the data already stored on cityWeatherPage, and
     * performs no network parsing itself. It may be called again on the same page, so each section
     * either sets or hides its views.
     */
    public static void buildUI(final BaseToolBarActivity activity,
                               final GlideRequests glideRequests,
                               final CityWeatherPage cityWeatherPage,
                               final Language language,
                               final LayoutInflater inflater,
                               final PrefController prefController,
                               final HashMap<String, WeatherIcon> weatherIconMap) {
        if (cityWeatherPage == null) {
            return;
        }

        // One catch-all covers the whole page. Any exception silently skips every later step,
        // including hiding the warning container.
        try {

            final LocalResourceReader localResourceReader = activity.getLocalResourceReader();

            View pageView = cityWeatherPage.getPage();
            // The locate marker appears only when auto-locate is on and the page id equals -99199.
            // In that case img_dummy is INVISIBLE, which keeps its layout space; otherwise both
            // views are GONE and take no space.
            if (prefController.isAutoLocate() && -99199 == cityWeatherPage.getId()) {
                ((ImageView) pageView.findViewById(R.id.img_locate)).setVisibility(View.VISIBLE);
                ((ImageView) pageView.findViewById(R.id.img_dummy)).setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) pageView.findViewById(R.id.img_locate)).setVisibility(View.GONE);
                ((ImageView) pageView.findViewById(R.id.img_dummy)).setVisibility(View.GONE);
            }
            if (cityWeatherPage.getCityInfo() != null) {
                ((TextView) pageView.findViewById(R.id.text_city_name)).setText(cityWeatherPage.getCityInfo().getName());
            }
            if (cityWeatherPage.getMember() != null) {
                ((TextView) pageView.findViewById(R.id.text_region_name)).setText(cityWeatherPage.getMember().getShortNameNotNull());
            }

            TextView textForcastUpdateTime = pageView.findViewById(R.id.txt_forecast_update_time);
            // The forecast issue time is shown only when at least one forecast day exists; an
            // empty or absent list hides the text view entirely.
            if (cityWeatherPage.getForecast() != null && cityWeatherPage.getForecast().getDayForecastList() != null &&
                    cityWeatherPage.getForecast().getDayForecastList().size() > 0) {


                textForcastUpdateTime.setVisibility(View.VISIBLE);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date forecastUpdateTime = null;
                try {
                    // The expected issue-date format is yyyy-MM-dd HH:mm:ss. If parsing fails, the
                    // date stays null and the text is blanked below while the view stays visible.
                    forecastUpdateTime = dateFormat.parse(cityWeatherPage.getForecast().getIssueDate());
                } catch (ParseException e) {

                }
                String timeZoneString = getTimeZoneString(activity, cityWeatherPage.getForecast().getTimeZone());
                // The zone label is wrapped in parentheses only when non-empty, so an unrecognised
                // time-zone code appends nothing to the date.
                if (!StringUtils.isEmpty(timeZoneString)) {
                    timeZoneString = "(" + timeZoneString + ")";
                }
                if (forecastUpdateTime != null) {
                    textForcastUpdateTime.setText(CommonLogic.getLongDate(language, forecastUpdateTime) + timeZoneString);
                    try {
                        // The long-date variant with the extra true argument is used only for the
                        // spoken content description. Any failure there is ignored, leaving the
                        // visible text intact.
                        textForcastUpdateTime.setContentDescription(CommonLogic.getLongDate(language, forecastUpdateTime, true) + timeZoneString);
                    } catch (Exception e) {

                    }
                } else {
                    textForcastUpdateTime.setText("");
                }
            } else {
                textForcastUpdateTime.setVisibility(View.GONE);
            }


            CityPresentWeather presentWeather = cityWeatherPage.getPresentWeather();

            TextView updateDatetimeText = pageView.findViewById(R.id.text_update_datetime);
            // The present issue time uses the compact yyyyMMddHHmm format. When presentWeather is
            // null, this view's visibility is left as it was from any earlier call.
            if (presentWeather != null) {
                updateDatetimeText.setVisibility(View.VISIBLE);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                Date date = null;
                try {
                    if (StringUtils.isNotEmpty(presentWeather.getIssue())) {
                        date = dateFormat.parse(presentWeather.getIssue());
                    }
                } catch (ParseException e) {

                }
                if (date != null) {
                    updateDatetimeText.setText(CommonLogic.getLongDate(language, date));
                    try {
                        updateDatetimeText.setContentDescription(CommonLogic.getLongDate(language, date, true));
                    } catch (Exception e) {

                    }
                } else {
                    updateDatetimeText.setText("");
                }
            }

            // The whole present-weather block and its beta label are hidden without an issue time,
            // even when other present fields exist.
            if (presentWeather == null || StringUtils.isEmpty(presentWeather.getIssue())) {
                pageView.findViewById(R.id.persent_weather_normal_container).setVisibility(View.GONE);
                pageView.findViewById(R.id.txt_present_weather_beta).setVisibility(View.GONE);
            } else {
                int weatherIconResourceId = LocalResourceReader.getImageResID(activity, getWeatherIcon(presentWeather.getIconId(), presentWeather.getDayNightCode()));
                View presentWeatherContainer = pageView.findViewById(R.id.persent_weather_normal_container);
                presentWeatherContainer.setVisibility(View.VISIBLE);
                ImageView weatherIconView = (ImageView) presentWeatherContainer.findViewById(R.id.img_weather_icon);

                // A resource id of 0 means no drawable matched the key. The icon is then hidden,
                // and the wind row is made INVISIBLE only if the wind speed is also empty.
                if (weatherIconResourceId == 0) {
                    weatherIconView.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(presentWeather.getWindSpeed())) {
                        pageView.findViewById(R.id.img_wind).setVisibility(View.INVISIBLE);
                        pageView.findViewById(R.id.txt_present_wind).setVisibility(View.INVISIBLE);
                    }
                } else {
                    weatherIconView.setImageResource(weatherIconResourceId);
                    weatherIconView.setVisibility(View.VISIBLE);
                    // Tapping the present-weather icon opens the icon legend screen.
                    weatherIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, WeatherIconLegendActivity.class));
                        }
                    });
                    try {
                        // requireNonNull turns an id missing from weatherIconMap into an
                        // exception. That exception, or an empty description array, falls back to
                        // an empty content description.
                        WeatherIcon localWeatherIcon = ObjectsCompat.requireNonNull(weatherIconMap.get(presentWeather.getIconId()));
                        weatherIconView.setContentDescription(localWeatherIcon.getDesc()[0]);
                    } catch (Exception e) {
                        weatherIconView.setContentDescription("");
                    }
                    pageView.findViewById(R.id.img_wind).setVisibility(View.VISIBLE);
                    pageView.findViewById(R.id.txt_present_wind).setVisibility(View.VISIBLE);
                }

                TextView temperatureText = (TextView) presentWeatherContainer.findViewById(R.id.txt_present_temperature);
                if (presentWeather.getTemperature(prefController) == null) {
                    TextView tempTextView = (TextView) presentWeatherContainer.findViewById(R.id.txt_present_temperature);
                    tempTextView.setText(NIL);
                    tempTextView.setContentDescription("");

                } else {
                    // intValue truncates toward zero, so 23.7 is shown as "23" followed by the
                    // unit string from the preferences.
                    String tempText = presentWeather.getTemperature(prefController).intValue() + prefController.getTemperatureUnit();
                    temperatureText.setText(tempText);
                    try {
                        String unitString = "";
                        unitString = CommonLogic.getTemperatureUnitFullName(activity);
                        temperatureText.setContentDescription(localResourceReader.getLangString("temperature_") + " " + tempText + unitString);
                    } catch (Exception e) {

                    }
                }
                TextView rhText = (TextView) presentWeatherContainer.findViewById(R.id.txt_present_rh);
                Double rh = presentWeather.getRh();
                if (rh != null) {
                    // Humidity is truncated the same way, so 65.9 becomes "65%".
                    String rhTextString = rh.intValue() + "%";
                    rhText.setText(rhTextString);
                    try {
                        rhText.setContentDescription(localResourceReader.getLangString("rh_") + " " + rhTextString);
                    } catch (Exception e) {

                    }
                } else {
                    TextView tempTextView = (TextView) presentWeatherContainer.findViewById(R.id.txt_present_rh);
                    tempTextView.setText(NIL);
                    tempTextView.setContentDescription("");

                }

                TextView windText = (TextView) presentWeatherContainer.findViewById(R.id.txt_present_wind);
                // Both direction and speed are required; if either is empty, the placeholder is
                // shown.
                if (StringUtils.isEmpty(presentWeather.getWindDirection()) || StringUtils.isEmpty(presentWeather.getWindSpeed())) {
                    TextView tempTextView = (TextView) presentWeatherContainer.findViewById(R.id.txt_present_wind);
                    tempTextView.setText(NIL);
                    tempTextView.setContentDescription("");

                } else {
                    String windDirText = "";
                    // For "Calm" and "VBR", the direction text is left out. Any other direction is
                    // followed by two spaces, giving for example "NE", two spaces, then the
                    // converted speed, a space and the wind-speed unit.
                    if (!presentWeather.getWindDirection().equals("Calm") &&
                            !presentWeather.getWindDirection().equals("VBR")) {
                        windDirText = presentWeather.getWindDirection() + "  ";
                    }
                    String windSpeedText = presentWeather.getWindSpeed(prefController) + " " + prefController.getWindSpeedUnit();
                    windText.setText(windDirText + windSpeedText);
                    try {
                        // The spoken direction is looked up under a key built from the trimmed,
                        // upper-cased direction, so "NE" uses "direction_NE_". Any lookup failure
                        // is swallowed and leaves the previous description.
                        windText.setContentDescription(localResourceReader.getLangString("wind_direction_") + " " + localResourceReader.getLangString("direction_" + windDirText.trim().toUpperCase() + "_") + ", " + localResourceReader.getLangString("wind_speed_") + windSpeedText);
                    } catch (Exception e) {

                    }
                }

                TextView betaTextView = (TextView) pageView.findViewById(R.id.txt_present_weather_beta);
                betaTextView.setText(localResourceReader.getLangString("beta_"));
                // The beta label opens a one-button dialog that explains the present-weather data.
                betaTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonLogic.getSingleResponseAlertDialog(activity, "", localResourceReader.getLangString("present_weather_beta_desc_")).show();
                    }
                });
            }

            // The sunrise/sunset block needs both times. Because of this check, the "--" fallbacks
            // inside never take effect.
            if (presentWeather == null ||
                    StringUtils.isEmpty(presentWeather.getSunriseTime()) ||
                    StringUtils.isEmpty(presentWeather.getSunsetTime())) {
                pageView.findViewById(R.id.sunmoon_container).setVisibility(View.GONE);
            } else {
                pageView.findViewById(R.id.sunmoon_container).setVisibility(View.VISIBLE);

                // If any step in this block throws, the block's remaining steps are skipped, while
                // the rest of the page continues to be built.
                try {
                    //Set sunrise
                    TextView tempTextView = (TextView) pageView.findViewById(R.id.txt_sunrise);

                    String tempText = StringUtils.isEmpty(presentWeather.getSunriseTime()) ? "--" : presentWeather.getSunriseTime();
                    tempTextView.setText(tempText);
                    //Set sunset
                    tempTextView = (TextView) pageView.findViewById(R.id.txt_sunset);
                    tempText = StringUtils.isEmpty(presentWeather.getSunsetTime()) ? "--" : presentWeather.getSunsetTime();
                    tempTextView.setText(tempText);

                    TextView tempSunDescTextView = (TextView) pageView.findViewById(R.id.txt_sunrise_title);
                    tempSunDescTextView.setText(localResourceReader.getLangString("sunrise_"));

                    tempSunDescTextView = (TextView) pageView.findViewById(R.id.txt_sunset_title);
                    tempSunDescTextView.setText(localResourceReader.getLangString("sunset_"));

                    TextView sunBetaTextView = (TextView) pageView.findViewById(R.id.txt_sun_beta);
                    sunBetaTextView.setText(localResourceReader.getLangString("beta_"));

                    sunBetaTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonLogic.getSingleResponseAlertDialog(activity, "", localResourceReader.getLangString("sun_beta_desc_")).show();
                        }
                    });
                } catch (Exception e) {
                }
            }

            if (cityWeatherPage.getForecast() != null) {
                final ViewGroup forcastContainer = (ViewGroup) pageView.findViewById(R.id.forecast_container);

                // Each tap flips the stored detail-mode preference and rebuilds the rows in place.
                // The preference is persisted, so the chosen mode also applies to other pages
                // built later.
                forcastContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefController.setHomepageDetailForecast(!prefController.isHomepageDetailForecast());
                        setupForecastListView(activity, cityWeatherPage, inflater, language, forcastContainer, prefController, weatherIconMap);
                    }
                });

                setupForecastListView(activity, cityWeatherPage, inflater, language, forcastContainer, prefController, weatherIconMap);
            }

            if (cityWeatherPage.getCityInfo() != null) {
                // Fills the "stat_30y_chart_link" template with the language, the city id
                // left-padded to five digits (123 becomes "00123") and the abbreviation of the
                // temperature unit.
                final String url = LocalResourceReader.getResString(activity, "stat_30y_chart_link").replace("[lang]", prefController.getLanguage())
                        .replace("[id]", StringUtils.leftPad(String.valueOf(cityWeatherPage.getCityInfo().getId()), 5, "0"))
                        .replace("[unit]", CommonLogic.getTemperatureUnitAbbr(prefController.getTemperatureUnit()));

                final ImageView imageView_30year_chart = (ImageView) pageView.findViewById(R.id.img_30y_chart);

                // Disk caching is off but memory caching is allowed. The activity's Glide key is
                // the signature, so a changed key makes Glide treat the URL as a new image instead
                // of reusing the memory entry.
                glideRequests.load_4(url)
                        .apply(new RequestOptions()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .signature(activity.getGlideKey()))
                        .into(imageView_30year_chart);
            }

            pageView.findViewById(R.id.warning_outter_container).setVisibility(View.GONE);

        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the daily forecast rows inside forecastViewGroup, using the simple or detail layout
     * depending on the stored preference. It is called both from buildUI and from the container's
     * click listener.
     */
    public static void setupForecastListView(final BaseToolBarActivity activity,
                                             final CityWeatherPage cityWeatherPage,
                                             final LayoutInflater inflater,
                                             final Language language,
                                             final ViewGroup forecastViewGroup,
                                             final PrefController prefController,
                                             final HashMap<String, WeatherIcon> weatherIconMap) {
        try {

            LocalResourceReader localResourceReader = activity.getLocalResourceReader();
            // Clearing first lets repeated calls replace the rows instead of appending a second
            // set.
            forecastViewGroup.removeAllViews();

            // Today's forecast is hidden when the current temperature lies outside its min/max range
            boolean skipFirstDay = false;
            CityPresentWeather presentWeather = cityWeatherPage.getPresentWeather();

            if (presentWeather != null) {
                Double currentTemp = presentWeather.getTemperature();

                // The check needs both a current temperature and an icon id. It applies only when
                // the first forecast day falls on the same calendar day as the present issue time.
                if (currentTemp != null && !StringUtils.isEmpty(presentWeather.getIconId())) {
                    CityForecast _7dayForecast = cityWeatherPage.getForecast();
                    List<CityForecastDay> forecastDayList;
                    if (_7dayForecast != null) {
                        forecastDayList = _7dayForecast.getDayForecastList();
                    } else {
                        forecastDayList = new LinkedList<>();
                    }
                    if (forecastDayList.size() > 0 && isSameDay(forecastDayList.get(0).getForecastDate(), presentWeather.getIssue())) {
                        try {
                            // The comparison uses the unconverted current temperature and parses
                            // the day's min and max strings. For example, a min of "18", a max of
                            // "25" and a current 26.0 drop the first row. A non-numeric min or max
                            // leaves the row shown.
                            if (!StringUtils.isEmpty(cityWeatherPage.getForecast().getDayForecastList().get(0).getMinTemperature()) &&
                                    currentTemp < Double.parseDouble(cityWeatherPage.getForecast().getDayForecastList().get(0).getMinTemperature())) {
                                skipFirstDay = true;
                            } else if (!StringUtils.isEmpty(cityWeatherPage.getForecast().getDayForecastList().get(0).getMaxTemperature()) &&
                                    currentTemp > Double.parseDouble(cityWeatherPage.getForecast().getDayForecastList().get(0).getMaxTemperature())) {
                                skipFirstDay = true;
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }

            CityForecast _7dayForecast = cityWeatherPage.getForecast();

            if (_7dayForecast == null) {
                return;
            }

            // The skip flag is consumed on the first iteration, so at most the first day is ever
            // dropped.
            for (CityForecastDay dayForecast : _7dayForecast.getDayForecastList()) {
                if (skipFirstDay) {
                    skipFirstDay = false;
                    continue;
                }
                // A 3dp spacer goes before every row, including the first one shown.
                Space space = new Space(activity);
                space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        CommonLogic.convertDpToPixel(activity, 3f).intValue()));
                forecastViewGroup.addView(space);

                // Because no parent is passed, layout_* attributes on the inflated root are not
                // applied; the row is added with the container's default layout params.
                View forecastLayout = inflater.inflate(R.layout.weather_daily_info_layout, null);
                ViewGroup modeContainer;
                ImageView dropdownImageView = forecastLayout.findViewById(R.id.imag_arrow);
                // Only one of the two mode containers is visible. Later lookups go through
                // modeContainer, so the texts land in the visible one, and the arrow points down
                // in simple mode and up in detail mode.
                if (!prefController.isHomepageDetailForecast()) {
                    modeContainer = forecastLayout.findViewById(R.id.simple_mode_container);
                    modeContainer.setVisibility(View.VISIBLE);
                    ((ViewGroup) forecastLayout.findViewById(R.id.detail_mode_container)).setVisibility(View.GONE);
                    dropdownImageView.setImageResource(R.drawable.arrow_down);
                } else {
                    modeContainer = forecastLayout.findViewById(R.id.detail_mode_container);
                    modeContainer.setVisibility(View.VISIBLE);
                    ((ViewGroup) forecastLayout.findViewById(R.id.simple_mode_container)).setVisibility(View.GONE);
                    dropdownImageView.setImageResource(R.drawable.arrow_up);
                }

                // When both min and max are empty, the temperature text keeps whatever the layout
                // defines.
                if (StringUtils.isEmpty(dayForecast.getMinTemperature()) && StringUtils.isEmpty(dayForecast.getMaxTemperature())) {
                } else {
                    TextView textView = modeContainer.findViewById(R.id.text_forecast_temp);

                    // The text is built from the converted values: the min, then " |" when both
                    // exist, then the max left-padded to three characters, then the unit.
                    // Converted 18 and 25 give "18 | 25" plus the unit, and a max of 25 alone
                    // gives " 25" plus the unit.
                    String temperature = "";
                    if (!StringUtils.isEmpty(dayForecast.getMinTemperature())) {
                        temperature += dayForecast.getMinTemperature(prefController);
                    }

                    if (!StringUtils.isEmpty(dayForecast.getMinTemperature()) &&
                            !StringUtils.isEmpty(dayForecast.getMaxTemperature())) {
                        temperature += " |";
                    }

                    if (!StringUtils.isEmpty(dayForecast.getMaxTemperature())) {
                        temperature += StringUtils.leftPad(dayForecast.getMaxTemperature(prefController), 3, " ");
                    }
                    temperature += prefController.getTemperatureUnit();
                    textView.setText(temperature);

                    String unitString = "";
                    // The spoken unit name is set only for the exact ℃ or ℉ symbols; any other
                    // unit string leaves it empty.
                    if ("℃".equals(prefController.getTemperatureUnit())) {
                        unitString = localResourceReader.getLangString("degree_celsius_full_");
                    }
                    if ("℉".equals(prefController.getTemperatureUnit())) {
                        unitString = localResourceReader.getLangString("degree_fahrenheit_full_");
                    }

                    String tempDesc = "";
                    // The description uses the unconverted min and max getters. An empty min or
                    // max therefore appears as an empty or null piece between "temperature_" and
                    // the unit name.
                    tempDesc = localResourceReader.getLangString("temperature_") + dayForecast.getMinTemperature() + "-" + dayForecast.getMaxTemperature() + unitString + "." + dayForecast.getWeather();

                    try {
                        textView.setContentDescription(tempDesc);
                    } catch (Exception e) {

                    }
                }

                TextView ele = modeContainer.findViewById(R.id.text_wx_desc);
                ele.setText(dayForecast.getWeather());

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = null;
                try {
                    // Forecast dates use yyyy-MM-dd. If parsing fails, both the date and the
                    // weekday texts are blanked.
                    date = dateFormat.parse(dayForecast.getForecastDate());
                } catch (ParseException e) {

                }
                TextView textView = forecastLayout.findViewById(R.id.text_date);
                if (date != null) {
                    textView.setText(CommonLogic.getShortDate(language, date));
                } else {
                    textView.setText("");
                }

                textView = forecastLayout.findViewById(R.id.text_weekday);
                if (date != null) {
                    textView.setText(CommonLogic.getWeekday(language, date));
                    try {
                        // The spoken weekday is the abbreviated day name ("EEE") in the locale
                        // built from language.getLocale(), separate from the displayed weekday
                        // text.
                        SimpleDateFormat format = new SimpleDateFormat("EEE", new Locale(language.getLocale()));
                        textView.setContentDescription(format.format(date));
                    } catch (Exception e) {

                    }

                } else {
                    textView.setText("");
                }

                // The day icon is set only when a drawable exists for the truncated icon id;
                // otherwise the layout's default image stays.
                if (LocalResourceReader.getImageResID(activity, getForecastImageId(dayForecast.getWeatherIcon())) == 0) {

                } else {
                    ((ImageView) forecastLayout.findViewById(R.id.img_daily_forecast_icon))
                            .setImageResource(LocalResourceReader.getImageResID(activity, getForecastImageId(dayForecast.getWeatherIcon())));
                }
                forecastViewGroup.addView(forecastLayout);
            }

        } catch (Exception e) {
        }
    }

    // Compares the calendar day of a forecast date (yyyy-MM-dd) with that of a present weather issue time (yyyyMMddHHmm)
    public static boolean isSameDay(String forecastDay, String presentDay) {
        SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date forecastDate = null;
        Date presentDate = null;
        try {
            forecastDate = yyyyMMddFormat.parse(forecastDay);
        } catch (ParseException e) {
        }
        SimpleDateFormat yyyyMMddHHmmFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        try {
            presentDate = yyyyMMddHHmmFormat.parse(presentDay);
        } catch (ParseException e) {
        }

        SimpleDateFormat yyyyMMddFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // If either input fails to parse, the result is false; in setupForecastListView, that
        // keeps the first forecast day.
        if (presentDate == null || forecastDate == null) {
            return false;
        } else {
            String forecastDayDDMM = yyyyMMddFormat2.format(presentDate);
            String presentDayDDMM = yyyyMMddFormat2.format(forecastDate);

            if (StringUtils.isEmpty(forecastDayDDMM) || StringUtils.isEmpty(presentDayDDMM)) {
                return false;
            } else {
                return forecastDayDDMM.equals(presentDayDDMM);
            }
        }
    }

    /**
     * Maps the three exact, case-sensitive codes "Local", "UTC" and "EDT" to localized labels. Any
     * other code, including null, returns "", and buildUI then adds no zone suffix.
     */
    public static String getTimeZoneString(BaseToolBarActivity activity, String code) {
        if (TIME_ZONE_CODE_LOCAL_TIME.equals(code)) {
            return activity.getLocalResourceReader().getLangString("local_time_");
        } else if (TIME_ZONE_CODE_UTC.equals(code)) {
            return activity.getLocalResourceReader().getLangString("utc_");
        } else if (TIME_ZONE_CODE_EDT.equals(code)) {
            return activity.getLocalResourceReader().getLangString("edt_");
        }
        return "";
    }
}
