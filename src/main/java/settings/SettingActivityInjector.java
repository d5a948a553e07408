package settings;

// Hilt entry point (generated injector) of SettingActivity; the component casts to it.
public interface SettingActivityInjector {}
