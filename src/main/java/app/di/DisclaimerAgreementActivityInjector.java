package app.di;

// Hilt entry point (generated injector) of DisclaimerAgreementActivity; the component casts to it.
public interface DisclaimerAgreementActivityInjector {}
