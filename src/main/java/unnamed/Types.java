/*
 * Holds a property's declared type as its class, a flag for whether null is allowed, and its type
 * arguments. of builds a new instance on every call, and the constants cover the plain cases.
 */
package unnamed;

/**
 * A property's type: its class, whether it allows null, and its type arguments (null for none).
 */
public final class Types {
    public static final Types STRING = of(String.class, false, null);
    public static final Types BOOLEAN = of(Boolean.class, false, null);
    /**
     * Primitive properties are described by their box class, so int is Integer.class here.
     */
    public static final Types INT = of(Integer.class, false, null);
    public static final Types NULLABLE_STRING = of(String.class, true, null);
    public static final Types NULLABLE_BOOLEAN = of(Boolean.class, true, null);

    public final Class<?> type;
    public final boolean nullable;
    public final Types[] arguments;

    private Types(Class<?> type, boolean nullable, Types[] arguments) {
        this.type = type;
        this.nullable = nullable;
        this.arguments = arguments;
    }

    public static Types of(Class<?> type, boolean nullable, Types[] arguments) {
        return new Types(type, nullable, arguments);
    }
}
