package app.di;

// Hilt entry point (generated injector) of AboutBaseActivity; the component casts to it.
public interface AboutBaseActivityInjector {}
