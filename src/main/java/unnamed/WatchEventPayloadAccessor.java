/*
 * Reads and writes the six properties of a WatchEventPayload by integer index. The static
 * initializer builds the descriptor: each property gets one PropertyInfo with its name, public
 * visibility, a Field annotation entry, its type and its index. All of them share one accessor
 * instance. readProperty and writeProperty switch on that same index, so the descriptor's
 * numbering and the switch cases must stay aligned.
 */
package unnamed;

import expo.modules.filesystem.WatchEventPayload;
import expo.modules.filesystem.WatchEventType;
import expo.modules.kotlin.records.Field;
import java.util.Objects;

public final class WatchEventPayloadAccessor implements PropertyAccessor {
    /**
     * Assigned only in the static initializer, so it is set before any code outside this class can
     * read it.
     */
    public static final ClassInfo descriptor;

    // Property indices follow the order of the properties in the descriptor.
    @Override
    public final Object readProperty(int index, Object target) {
        switch (index) {
            case 0:
                // A null target throws NullPointerException at the getter call.
                return ((WatchEventPayload) target).getType();
            case 1:
                return ((WatchEventPayload) target).getPath();
            case 2:
                // The method returns Object, so this flag comes back boxed.
                return ((WatchEventPayload) target).isDirectory();
            case 3:
                return ((WatchEventPayload) target).getNativeEventFlags();
            case 4:
                // Indices 4 and 5 carry nullable types in the descriptor, so these may return
                // null.
                return ((WatchEventPayload) target).getNewPath();
            case 5:
                return ((WatchEventPayload) target).getNewPathIsDirectory();
            default:
                // Any index outside 0 to 5 is passed to Errors.fail as text; the null below is
                // returned only if that call returns.
                Errors.fail(String.valueOf(index));
                return null;
        }
    }
    @Override
    public final void writeProperty(int index, Object target, Object value) {
        switch (index) {
            case 0:
                // Indices 0 to 3 have non-nullable types, so a null value throws
                // NullPointerException before the target is changed.
                Objects.requireNonNull(value);
                ((WatchEventPayload) target).type = (WatchEventType) value;
                return;
            case 1:
                Objects.requireNonNull(value);
                ((WatchEventPayload) target).path = (String) value;
                return;
            case 2:
                Objects.requireNonNull(value);
                ((WatchEventPayload) target).isDirectory = (Boolean) value;
                return;
            case 3:
                Objects.requireNonNull(value);
                ((WatchEventPayload) target).nativeEventFlags = (Integer) value;
                return;
            case 4:
                ((WatchEventPayload) target).newPath = (String) value;
                return;
            case 5:
                ((WatchEventPayload) target).newPathIsDirectory = (Boolean) value;
                return;
            default:
                Errors.fail(String.valueOf(index));
                return;
        }
    }
    static {
        // One shared instance, so every PropertyInfo routes its reads and writes back to this
        // class.
        WatchEventPayloadAccessor watchEventPayloadAccessor = new WatchEventPayloadAccessor();
        // The number after each type is the switch index. For example, "path" carries 1, so a read
        // through the accessor reaches case 1 and getPath; renumbering only one side would pair
        // names with the wrong values.
        PropertyInfo[] propertyInfos = {new PropertyInfo("type", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.of(WatchEventType.class, false, null), 0, watchEventPayloadAccessor), new PropertyInfo("path", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.STRING, 1, watchEventPayloadAccessor), new PropertyInfo("isDirectory", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.BOOLEAN, 2, watchEventPayloadAccessor), new PropertyInfo("nativeEventFlags", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.INT, 3, watchEventPayloadAccessor), new PropertyInfo("newPath", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.NULLABLE_STRING, 4, watchEventPayloadAccessor), new PropertyInfo("newPathIsDirectory", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.NULLABLE_BOOLEAN, 5, watchEventPayloadAccessor)};
        // Ties WatchEventPayload to the six entries above, plus a ClassMetadata annotation entry
        // and ten Callback objects.
        descriptor = new ClassInfo(WatchEventPayload.class, new AnnotationInfo[]{new AnnotationInfo(2, ClassMetadata.class, AnnotationArguments.DEFAULT)}, propertyInfos, new Callback[]{new Callback(6), new Callback(6), new Callback(6), new Callback(6), new Callback(6), new Callback(6), new Callback(6), new Callback(6), new Callback(6), new Callback(6)});
    }
}
