package unnamed;

/**
 * Reads and writes the properties of one class by the index its descriptor gives each of them.
 */
public interface PropertyAccessor {
    Object readProperty(int i, Object obj);

    void writeProperty(int i, Object obj, Object obj2);
}
