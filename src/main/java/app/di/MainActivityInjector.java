package app.di;

// Hilt entry point (generated injector) of MainActivity; the component casts to it.
public interface MainActivityInjector {}
