package unnamed;

import java.lang.reflect.Field;
import java.util.Objects;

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

    public Object readProperty(Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeProperty(Object target, Object value) {
        if (!nullable) {
            Objects.requireNonNull(value);
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
