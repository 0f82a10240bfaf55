package unnamed;

/**
 * Reads and writes the properties of one class by the index its descriptor gives each of them.
 */
public interface PropertyAccessor {
    Object readProperty(int index, Object target);

    void writeProperty(int index, Object target, Object value);
}
