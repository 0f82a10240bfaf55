package unnamed;

/**
 * Reads and writes one property of an object: PropertyAccessor's methods without the index.
 */
public interface PropertyHandle {
    Object readProperty(Object obj);

    void writeProperty(Object obj, Object obj2);
}
