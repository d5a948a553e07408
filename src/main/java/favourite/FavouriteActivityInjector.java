package favourite;

// Hilt entry point (generated injector) of FavouriteActivity; the component casts to it.
public interface FavouriteActivityInjector {}
