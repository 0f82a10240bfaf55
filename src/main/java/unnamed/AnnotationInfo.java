package unnamed;

import java.lang.annotation.Annotation;

/**
 * Describes one annotation on a class or property. retention is the ordinal of its
 * RetentionPolicy, so 2 is RUNTIME.
 */
public final class AnnotationInfo {
    public final int retention;
    public final Class<? extends Annotation> type;
    public final AnnotationArguments arguments;

    public AnnotationInfo(int retention, Class<? extends Annotation> type, AnnotationArguments arguments) {
        this.retention = retention;
        this.type = type;
        this.arguments = arguments;
    }
}
