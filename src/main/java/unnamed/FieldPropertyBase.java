package unnamed;

import java.lang.reflect.Field;

/**
 * Reads and writes one property through its field. The boolean tells whether the property's type
 * allows null; when it does not, a null value is rejected with NullPointerException, as the
 * generated accessors do.
 */
public abstract class FieldPropertyBase {
    private final Field field;
    private final boolean nullable;

    protected FieldPropertyBase(Field field, boolean nullable) {
        field.setAccessible(true);
        this.field = field;
        this.nullable = nullable;
    }

    public Object readProperty(Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeProperty(Object obj, Object obj2) {
        if (!nullable) {
            obj2.getClass();
        }
        try {
            field.set(obj, obj2);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
