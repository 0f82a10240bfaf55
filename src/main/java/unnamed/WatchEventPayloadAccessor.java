package unnamed;

import expo.modules.filesystem.WatchEventPayload;
import expo.modules.filesystem.WatchEventType;
import expo.modules.kotlin.records.Field;

/**
 * Reads and writes the six WatchEventPayload properties by index; the indices must match those
 * given to each PropertyInfo in the static block.
 */
public final class WatchEventPayloadAccessor implements PropertyAccessor {
    public static final ClassInfo descriptor;

    // Property indices follow the order of the properties in the descriptor.
    @Override
    public final Object readProperty(int i, Object obj) {
        switch (i) {
            case 0:
                // getClass() acts as a null check, so a null target throws NullPointerException
                // before the cast.
                obj.getClass();
                return ((WatchEventPayload) obj).getType();
            case 1:
                obj.getClass();
                return ((WatchEventPayload) obj).getPath();
            case 2:
                obj.getClass();
                return ((WatchEventPayload) obj).isDirectory();
            case 3:
                obj.getClass();
                return ((WatchEventPayload) obj).getNativeEventFlags();
            case 4:
                obj.getClass();
                return ((WatchEventPayload) obj).getNewPath();
            case 5:
                obj.getClass();
                return ((WatchEventPayload) obj).getNewPathIsDirectory();
            default:
                // Any index outside 0–5 goes to Errors.fail.
                Errors.fail(String.valueOf(i));
                return null;
        }
    }
    @Override
    public final void writeProperty(int i, Object obj, Object obj2) {
        switch (i) {
            case 0:
                // Properties 0–3 have non-nullable types in the descriptor, so a null value is
                // rejected here; a value of the wrong type fails at the cast.
                obj2.getClass();
                ((WatchEventPayload) obj).type = (WatchEventType) obj2;
                return;
            case 1:
                obj2.getClass();
                ((WatchEventPayload) obj).path = (String) obj2;
                return;
            case 2:
                obj2.getClass();
                ((WatchEventPayload) obj).isDirectory = (Boolean) obj2;
                return;
            case 3:
                obj2.getClass();
                ((WatchEventPayload) obj).nativeEventFlags = (Integer) obj2;
                return;
            // newPath and newPathIsDirectory have nullable types, so null is stored without a
            // check.
            case 4:
                ((WatchEventPayload) obj).newPath = (String) obj2;
                return;
            case 5:
                ((WatchEventPayload) obj).newPathIsDirectory = (Boolean) obj2;
                return;
            default:
                Errors.fail(String.valueOf(i));
                return;
        }
    }
    static {
        WatchEventPayloadAccessor watchEventPayloadAccessor = new WatchEventPayloadAccessor();
        // One accessor instance serves all six properties; the fifth argument is the index passed
        // to readProperty and writeProperty.
        PropertyInfo[] propertyInfos = {new PropertyInfo("type", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.of(WatchEventType.class, false, null), 0, watchEventPayloadAccessor), new PropertyInfo("path", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.STRING, 1, watchEventPayloadAccessor), new PropertyInfo("isDirectory", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.BOOLEAN, 2, watchEventPayloadAccessor), new PropertyInfo("nativeEventFlags", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.INT, 3, watchEventPayloadAccessor), new PropertyInfo("newPath", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.NULLABLE_STRING, 4, watchEventPayloadAccessor), new PropertyInfo("newPathIsDirectory", Visibility.PUBLIC, new AnnotationInfo[]{new AnnotationInfo(2, Field.class, AnnotationArguments.DEFAULT)}, Types.NULLABLE_BOOLEAN, 5, watchEventPayloadAccessor)};
        Callback callback = new Callback(6);
        Callback callback2 = new Callback(6);
        Callback callback3 = new Callback(6);
        Callback callback4 = new Callback(6);
        Callback callback5 = new Callback(6);
        Callback callback6 = new Callback(6);
        Callback callback7 = new Callback(6);
        Callback callback8 = new Callback(6);
        Callback callback9 = new Callback(6);
        Callback callback10 = new Callback(6);
        descriptor = new ClassInfo(WatchEventPayload.class, new AnnotationInfo[]{new AnnotationInfo(2, ClassMetadata.class, AnnotationArguments.DEFAULT)}, propertyInfos, new Callback[]{callback, callback2, callback3, callback4, callback5, callback6, callback7, callback8, callback9, callback10});
    }
}
