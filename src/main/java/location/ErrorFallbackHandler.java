/*
 * Serves the location streams in two roles. As a consumer, accept only casts each item to
 * LocationResult and passes it on, so any other item type throws ClassCastException. As a
 * function, apply maps any error to an empty LocationResult.
 */
package location;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.functions.Function;

import logging.ErrorLogger;

public final class ErrorFallbackHandler implements Consumer, Function {

    public final int kind;
    public final ErrorLogger errorLogger;

    public ErrorFallbackHandler(ErrorLogger errorLogger, int kind) {
        this.kind = kind;
        this.errorLogger = errorLogger;
    }

    @Override
    public void accept(Object o) {

        switch (kind){
            case 0:
                LocationResult locationResult = (LocationResult) o;
                return;
            default:
                LocationResult locationResult2 = (LocationResult) o;
                return;
        }

    }

    /**
     * Used with onErrorReturn in requestLocation, so a TimeoutException or other error becomes a
     * single empty result and the stream completes normally.
     */
    @Override
    public Object apply(Object o) {

        Throwable error = (Throwable) o;
        return new LocationResult();

    }

}
