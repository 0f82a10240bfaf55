package unnamed;

/**
 * Reads and writes one property of an object: PropertyAccessor's methods without the index.
 */
public interface PropertyHandle {
    Object readProperty(Object target);

    void writeProperty(Object target, Object value);
}
