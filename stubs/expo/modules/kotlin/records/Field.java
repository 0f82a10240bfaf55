package expo.modules.kotlin.records;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Expo's annotation (Kotlin source only) that marks a record's fields.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
}
