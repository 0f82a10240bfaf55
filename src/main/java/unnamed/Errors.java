package unnamed;

/**
 * Failures of the generated accessors.
 */
public final class Errors {
    private Errors() {
    }

    /**
     * Never returns: throws IllegalStateException with the given message, such as a property index
     * that the class does not have.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
