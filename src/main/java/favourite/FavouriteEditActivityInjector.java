package favourite;

// Hilt entry point (generated injector) of FavouriteEditActivity; the component casts to it.
public interface FavouriteEditActivityInjector {}
