package expo.modules.filesystem;

import expo.modules.kotlin.records.Field;

/**
 * Stand-in for Expo's file-system record (Kotlin source only, inside an npm package that needs
 * Expo's Android build): the six fields WatchEventPayloadAccessor writes and the getters it calls.
 */
public class WatchEventPayload {
    @Field public WatchEventType type;
    @Field public String path;
    @Field public boolean isDirectory;
    @Field public int nativeEventFlags;
    @Field public String newPath;
    @Field public Boolean newPathIsDirectory;

    public WatchEventType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public int getNativeEventFlags() {
        return nativeEventFlags;
    }

    public String getNewPath() {
        return newPath;
    }

    public Boolean getNewPathIsDirectory() {
        return newPathIsDirectory;
    }
}
