package logging;

/**
 * Placeholder for the R8 merged-class instance the location code passes along and never calls.
 */
public final class ErrorLogger {
    public final int id;

    public ErrorLogger(int id) {
        this.id = id;
    }
}
