package app.di;

// Hilt entry point (generated injector) of AboutLangDevActivity; the component casts to it.
public interface AboutLangDevActivityInjector {}
