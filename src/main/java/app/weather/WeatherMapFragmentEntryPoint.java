package app.weather;

// Hilt entry point (generated injector) of WeatherMapFragment; the component casts to it.
public interface WeatherMapFragmentEntryPoint {}
