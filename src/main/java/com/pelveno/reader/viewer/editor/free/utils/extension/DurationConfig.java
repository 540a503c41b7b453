/*
 * Holds three fixed delay values, short 200, medium 400 and long 500, read through getters on the
 * single shared INSTANCE; the private constructor prevents any other instance.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension;

public final class DurationConfig {
    public static final DurationConfig INSTANCE = new DurationConfig();

    private static final long SHORT_DELAY = 200;
    private static final long MEDIUM_DELAY = 400;
    private static final long LONG_DELAY = 500;

    private DurationConfig() {}

    public final long getLongDelay() {
        return LONG_DELAY;
    }

    public final long getMediumDelay() {
        return MEDIUM_DELAY;
    }

    public final long getShortDelay() {
        return SHORT_DELAY;
    }
}
