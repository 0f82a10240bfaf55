package unnamed;

/**
 * Describes a class: its annotations, its properties in index order and its callbacks.
 */
public final class ClassInfo {
    public final Class<?> type;
    public final AnnotationInfo[] annotations;
    public final PropertyInfo[] properties;
    public final Callback[] callbacks;

    public ClassInfo(Class<?> type, AnnotationInfo[] annotations, PropertyInfo[] properties, Callback[] callbacks) {
        this.type = type;
        this.annotations = annotations;
        this.properties = properties;
        this.callbacks = callbacks;
    }

    /**
     * Returns the property with the given name, or null when the class has none.
     */
    public PropertyInfo property(String name) {
        for (PropertyInfo propertyInfo : properties) {
            if (propertyInfo.name.equals(name)) {
                return propertyInfo;
            }
        }
        return null;
    }
}
