package searchcity;

// Hilt entry point (generated injector) of SearchCityActivity; the component casts to it.
public interface SearchCityActivityInjector {}
