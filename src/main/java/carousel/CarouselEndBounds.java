/*
 * Bounds that report parent edges from the layout manager, passing 1 to CarouselBounds. Start and
 * top are always 0, bottom is o and left is E().
 */
package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselEndBounds extends CarouselBounds {
    public final CarouselLayoutManager layoutManager;

    public CarouselEndBounds(CarouselLayoutManager carouselLayoutManager) {
        super(1);
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getParentBottom() {
        return this.layoutManager.o;
    }

    @Override
    public final int getParentLeft() {
        return this.layoutManager.E();
    }

    @Override
    public final int getParentRight() {
        // Right is n with F() subtracted, e.g. n 1080 and F() 48 give 1032.
        return this.layoutManager.n - this.layoutManager.F();
    }

    @Override
    public final int getParentStart() {
        return 0;
    }

    @Override
    public final int getParentTop() {
        return 0;
    }
}
