/*
 * Immutable pair returned by a check: whether its result should be notified, and the result text.
 */
package utils;

public class CheckResult {
    private final boolean notify;
    private final String text;

    public CheckResult(boolean notify, String text) {
        this.notify = notify;
        this.text = text;
    }

    public boolean shouldNotify() {
        return notify;
    }

    public String getText() {
        return text;
    }
}
