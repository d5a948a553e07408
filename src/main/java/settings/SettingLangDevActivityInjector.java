package settings;

// Hilt entry point (generated injector) of SettingLangDevActivity; the component casts to it.
public interface SettingLangDevActivityInjector {}
