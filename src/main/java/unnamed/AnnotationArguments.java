package unnamed;

/**
 * The arguments an annotation was given. DEFAULT stands for none: every member keeps its default.
 */
public final class AnnotationArguments {
    public static final AnnotationArguments DEFAULT = new AnnotationArguments();

    private AnnotationArguments() {
    }
}
