package unnamed;

/**
 * Describes one property; its value is read and written as accessor.readProperty(index, obj) and
 * accessor.writeProperty(index, obj, value).
 */
public final class PropertyInfo {
    public final String name;
    public final Visibility visibility;
    public final AnnotationInfo[] annotations;
    public final Types type;
    public final int index;
    public final PropertyAccessor accessor;

    public PropertyInfo(String name, Visibility visibility, AnnotationInfo[] annotations, Types type, int index, PropertyAccessor accessor) {
        this.name = name;
        this.visibility = visibility;
        this.annotations = annotations;
        this.type = type;
        this.index = index;
        this.accessor = accessor;
    }
}
