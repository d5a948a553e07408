package weather;

// Hilt entry point (generated injector) of CityWeatherActivity; the component casts to it.
public interface CityWeatherActivityInjector {}
