package config;

/**
 * The homepage's first city (a hko.vo.wmomember.City, or null), handed from CityLookupFunction to
 * CityWeatherLoadCallback.
 */
public final class CityConfig {
    public Object city;
}
