package app.searchcity;

// Hilt entry point (generated injector) of CityMapFragment; the component casts to it.
public interface CityMapFragmentEntryPoint {}
