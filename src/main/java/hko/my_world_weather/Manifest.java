/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package hko.my_world_weather;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "hko.my_world_weather.permission.C2D_MESSAGE";
    }
}
