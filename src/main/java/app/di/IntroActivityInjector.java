package app.di;

// Hilt entry point (generated injector) of IntroActivity; the component casts to it.
public interface IntroActivityInjector {}
