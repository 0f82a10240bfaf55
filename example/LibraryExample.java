/*
 * Writes six values into a fresh WatchEventPayload through its descriptor, prints each property
 * with its index, nullability and the value read back, then writes one property found by name and
 * one through a FieldProperty built on its public field.
 */
import expo.modules.filesystem.WatchEventPayload;
import expo.modules.filesystem.WatchEventType;

import unnamed.ClassInfo;
import unnamed.FieldProperty;
import unnamed.PropertyInfo;
import unnamed.WatchEventPayloadAccessor;

/**
 * Plays a caller of the property accessor: makes a payload, writes and reads it through the
 * descriptor and through a FieldProperty, and prints what it got.
 */
public class LibraryExample {
    public static void main(String[] args) throws NoSuchFieldException {
        ClassInfo descriptor = WatchEventPayloadAccessor.descriptor;
        var payload = new WatchEventPayload();
        // values[i] goes to the property whose index is i: 2 lands in the int nativeEventFlags,
        // false in isDirectory, and null in newPathIsDirectory, the last property.
        Object[] values = {WatchEventType.RENAMED, "/notes/draft.md", false, 2, "/notes/final.md", null};
        for (PropertyInfo property : descriptor.properties) {
            property.accessor.writeProperty(property.index, payload, values[property.index]);
        }
        for (PropertyInfo property : descriptor.properties) {
            System.out.println(property.index + " " + property.name + (property.type.nullable ? " (nullable)" : "")
                + " = " + property.accessor.readProperty(property.index, payload));
        }

        // property returns null for a name the class lacks, so a misspelt name would fail on the
        // next line at path.accessor.
        PropertyInfo path = descriptor.property("path");
        path.accessor.writeProperty(path.index, payload, "/notes/todo.md");
        System.out.println("path by name = " + payload.getPath());

        var newPathIsDirectory = new FieldProperty(WatchEventPayload.class.getField("newPathIsDirectory"), true);
        newPathIsDirectory.writeProperty(payload, true);
        System.out.println("newPathIsDirectory through its field = " + newPathIsDirectory.readProperty(payload));
    }
}
