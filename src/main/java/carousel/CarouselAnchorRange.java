/*
 * Holds a start and an end float, with no behaviour of its own.
 */
package carousel;

public abstract class CarouselAnchorRange {
    public float end;
    public float start;
}
