package app.di;

// Hilt entry point (generated injector) of PrivacyAgreementActivity; the component casts to it.
public interface PrivacyAgreementActivityInjector {}
