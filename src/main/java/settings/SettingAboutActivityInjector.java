package settings;

// Hilt entry point (generated injector) of SettingAboutActivity; the component casts to it.
public interface SettingAboutActivityInjector {}
