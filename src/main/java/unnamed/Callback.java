package unnamed;

/**
 * One callable member of a described class. The descriptor gives each a code, kept as given.
 */
public final class Callback {
    public final int code;

    public Callback(int code) {
        this.code = code;
    }
}
