/*
 * Holds an immutable x/y point in MercatorProjection's world units; toString prints both values.
 */
package app.geo;

public final class WorldPoint {
    public final double x;
    public final double y;

    public WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        return "Point{x=" + this.x + ", y=" + this.y + "}";
    }
}
