package app.di;

// Hilt entry point (generated injector) of HomepageActivity; the component casts to it.
public interface HomepageActivityInjector {}
