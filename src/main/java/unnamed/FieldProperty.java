/*
 * Exposes a reflected field and its nullability flag as a PropertyHandle through
 * FieldPropertyBase.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldProperty extends FieldPropertyBase implements PropertyHandle {
    public FieldProperty(Field field, boolean nullable) {
        super(field, nullable);
    }
}
