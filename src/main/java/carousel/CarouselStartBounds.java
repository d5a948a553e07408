/*
 * Bounds that report parent edges from the layout manager, passing 0 to CarouselBounds. Left is
 * always 0, right is n and top is G().
 */
package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselStartBounds extends CarouselBounds {
    public final CarouselLayoutManager layoutManager;

    public CarouselStartBounds(CarouselLayoutManager carouselLayoutManager) {
        super(0);
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getParentBottom() {
        // Bottom is o minus D(), e.g. o 600 and D() 24 give 576.
        return this.layoutManager.o - this.layoutManager.D();
    }

    @Override
    public final int getParentLeft() {
        return 0;
    }

    @Override
    public final int getParentRight() {
        return this.layoutManager.n;
    }

    @Override
    public final int getParentStart() {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        // Start is n when F0() is true and 0 otherwise.
        if (carouselLayoutManager.F0()) {
            return carouselLayoutManager.n;
        }
        return 0;
    }

    @Override
    public final int getParentTop() {
        return this.layoutManager.G();
    }
}
