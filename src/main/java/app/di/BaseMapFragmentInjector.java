package app.di;

// Hilt entry point (generated injector) of BaseMapFragment; the component casts to it.
public interface BaseMapFragmentInjector {}
