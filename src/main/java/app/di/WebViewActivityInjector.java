package app.di;

// Hilt entry point (generated injector) of WebViewActivity; the component casts to it.
public interface WebViewActivityInjector {}
