/*
 * One shared logger whose methods pass tag and message straight to Android's Log, at info or error
 * level, optionally with a throwable.
 */
package app.core;

import android.util.Log;

public class AppLogger {
    public final static AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() { return INSTANCE; }

    public void info(String tag, String message) { Log.i(tag, message); }

    public void error(String tag, String message) { Log.e(tag, message); }

    public void errorWithCause(String tag, String message, Throwable cause) { Log.e(tag, message, cause); }
}
