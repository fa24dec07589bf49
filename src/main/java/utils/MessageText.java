package utils;

/** Hidden message texts: the code is handed on as it is. */
public class MessageText {
    public static String get(String code) {
        return code;
    }
}
