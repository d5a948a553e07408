package settings;

// Hilt entry point (generated injector) of WeatherIconLegendActivity; the component casts to it.
public interface WeatherIconLegendActivityInjector {}
