package utils;

/** Hidden asset paths: the path is handed on as it is. */
public class PathCodec {
    public static String decode(String path) {
        return path;
    }
}
