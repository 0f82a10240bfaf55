/*
 * Tests WatchEventPayload's generated accessor and descriptor. It reads and writes all six
 * properties by index, then checks which indices accept null and the errors for a wrong type or an
 * out-of-range index. It also checks the descriptor's names, order, annotations and nullability,
 * lookup by name, and FieldProperty used as a PropertyHandle.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import expo.modules.filesystem.WatchEventPayload;
import expo.modules.filesystem.WatchEventType;
import expo.modules.kotlin.records.Field;

import org.junit.Test;

import java.util.Arrays;

public class WatchEventPayloadAccessorTest {
    /**
     * Only the first property's accessor is taken and then used for every index, so the tests rely
     * on that one accessor serving all six.
     */
    private final PropertyAccessor accessor = WatchEventPayloadAccessor.descriptor.properties[0].accessor;

    /**
     * Each field gets a value unlike its default, so reading the wrong field, or none, would show.
     */
    private WatchEventPayload payload() {
        var payload = new WatchEventPayload();
        payload.type = WatchEventType.RENAMED;
        payload.path = "/a.txt";
        payload.isDirectory = true;
        payload.nativeEventFlags = 7;
        payload.newPath = "/b.txt";
        payload.newPathIsDirectory = false;
        return payload;
    }

    @Test
    public void readsEachPropertyByIndex() {
        var payload = payload();
        Object[] values = new Object[6];
        for (int i = 0; i < 6; i++) {
            values[i] = accessor.readProperty(i, payload);
        }
        // Primitive fields come back boxed, so true and 7 compare equal as Boolean and Integer.
        assertArrayEquals(new Object[]{WatchEventType.RENAMED, "/a.txt", true, 7, "/b.txt", false}, values);
    }

    @Test
    public void writesByIndexRejectingNullOnlyWhereTheTypeForbidsIt() {
        var payload = payload();
        accessor.writeProperty(0, payload, WatchEventType.DELETED);
        accessor.writeProperty(3, payload, 9);
        // Indices 4 and 5 allow null, so null is stored. The loop below shows indices 0 to 3
        // throwing NullPointerException instead.
        accessor.writeProperty(4, payload, null);
        accessor.writeProperty(5, payload, null);
        assertEquals(WatchEventType.DELETED, payload.type);
        assertEquals(9, payload.nativeEventFlags);
        assertNull(payload.newPath);
        assertNull(payload.newPathIsDirectory);
        for (int i = 0; i < 4; i++) {
            int index = i;
            assertThrows(NullPointerException.class, () -> accessor.writeProperty(index, payload, null));
        }
        // An Integer written to path, a String property, fails with ClassCastException rather than
        // being stored.
        assertThrows(ClassCastException.class, () -> accessor.writeProperty(1, payload, 5));
        // An index outside 0 to 5 fails with IllegalStateException whose message is just the
        // index, for reads and writes alike.
        assertEquals("6", assertThrows(IllegalStateException.class, () -> accessor.readProperty(6, payload)).getMessage());
        assertEquals("-1", assertThrows(IllegalStateException.class, () -> accessor.writeProperty(-1, payload, "x")).getMessage());
    }

    @Test
    public void descriptorListsThePropertiesAndReachesOneByName() {
        var descriptor = WatchEventPayloadAccessor.descriptor;
        assertEquals(WatchEventPayload.class, descriptor.type);
        assertEquals(ClassMetadata.class, descriptor.annotations[0].type);
        assertEquals(10, descriptor.callbacks.length);
        assertEquals(Arrays.asList("type", "path", "isDirectory", "nativeEventFlags", "newPath", "newPathIsDirectory"),
            Arrays.stream(descriptor.properties).map(p -> p.name).toList());
        for (int i = 0; i < 6; i++) {
            var property = descriptor.properties[i];
            assertEquals(i, property.index);
            assertEquals(Visibility.PUBLIC, property.visibility);
            assertEquals(Field.class, property.annotations[0].type);
            // Only newPath and newPathIsDirectory, at indices 4 and 5, are marked nullable.
            assertEquals(i >= 4, property.type.nullable);
        }
        assertEquals(WatchEventType.class, descriptor.properties[0].type.type);

        var newPath = descriptor.property("newPath");
        var payload = payload();
        newPath.accessor.writeProperty(newPath.index, payload, "/c.txt");
        assertEquals("/c.txt", newPath.accessor.readProperty(newPath.index, payload));
        // A name the class lacks gives null, not an exception.
        assertNull(descriptor.property("size"));
    }

    @Test
    public void fieldPropertyReadsAndWritesThroughItsField() throws NoSuchFieldException {
        var payload = payload();
        // The boolean is false for path and true for newPath, and only path rejects the null
        // written below.
        PropertyHandle path = new FieldProperty(WatchEventPayload.class.getField("path"), false);
        PropertyHandle newPath = new FieldProperty(WatchEventPayload.class.getField("newPath"), true);
        path.writeProperty(payload, "/d.txt");
        newPath.writeProperty(payload, null);
        assertEquals("/d.txt", path.readProperty(payload));
        assertNull(newPath.readProperty(payload));
        assertThrows(NullPointerException.class, () -> path.writeProperty(payload, null));
    }
}
