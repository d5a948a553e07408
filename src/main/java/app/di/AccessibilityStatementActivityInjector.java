package app.di;

// Hilt entry point (generated injector) of AccessibilityStatementActivity; the component casts to it.
public interface AccessibilityStatementActivityInjector {}
