package mapinfo;

// Hilt entry point (generated injector) of MapInfoActivity; the component casts to it.
public interface MapInfoActivityInjector {}
