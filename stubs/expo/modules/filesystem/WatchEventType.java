package expo.modules.filesystem;

/**
 * Stand-in for Expo's enum (Kotlin source only): the kinds of change a file watcher reports.
 */
public enum WatchEventType {
    CREATED, MODIFIED, DELETED, RENAMED
}
