/*
 * Implements the IFsLog level methods by funnelling every overload into handleLog with a fixed
 * priority number: 1 for v, 2 for d, 3 for i, 4 for w, 5 for e, 6 for l and 7 for hf. Overloads
 * without a tag pass TAG, and those without a Throwable pass null, so handleLog always receives
 * all four arguments. handleLog has an empty body here, so an instance writes nothing unless a
 * subclass overrides it. getLocation is a private helper that formats the caller's source position
 * from the current thread's stack.
 */
package com.garsalix.fslog;

public class AndroidLog implements IFsLog {

    /**
     * Tag used by the overloads that take no tag argument; the tag-taking overloads pass the
     * caller's tag through unchanged.
     */
    public static final String TAG = "FsLog_Android";

    @Override
    public void v(String text) {
        handleLog(1, TAG, text, null);
    }

    @Override
    public void v(String text, Throwable tr) {
        handleLog(1, TAG, text, tr);
    }

    @Override
    public void v(String tag, String text) {
        handleLog(1, tag, text, null);
    }

    @Override
    public void v(String tag, String text, Throwable tr) {
        handleLog(1, tag, text, tr);
    }

    @Override
    public void d(String text) {
        handleLog(2, TAG, text, null);
    }

    @Override
    public void d(String text, Throwable tr) {
        handleLog(2, TAG, text, tr);
    }

    @Override
    public void d(String tag, String text) {
        handleLog(2, tag, text, null);
    }

    @Override
    public void d(String tag, String text, Throwable tr) {
        handleLog(2, tag, text, tr);
    }

    @Override
    public void i(String text) {
        handleLog(3, TAG, text, null);
    }

    @Override
    public void i(String text, Throwable tr) {
        handleLog(3, TAG, text, tr);
    }

    @Override
    public void i(String tag, String text) {
        handleLog(3, tag, text, null);
    }
    
    @Override
    public void i(String tag, String text, Throwable tr) {
        handleLog(3, tag, text, tr);
    }

    @Override
    public void w(String text) {
        handleLog(4, TAG, text, null);
    }

    @Override
    public void w(String text, Throwable tr) {
        handleLog(4, TAG, text, tr);
    }

    @Override
    public void w(String tag, String text) {
        handleLog(4, tag, text, null);
    }

    @Override
    public void w(String tag, String text, Throwable tr) {
        handleLog(4, tag, text, tr);
    }

    @Override
    public void e(String text) {
        handleLog(5, TAG, text, null);
    }

    @Override
    public void e(String text, Throwable tr) {
        handleLog(5, TAG, text, tr);
    }

    @Override
    public void e(String tag, String text) {
        handleLog(5, tag, text, null);
    }

    @Override
    public void e(String tag, String text, Throwable tr) {
        handleLog(5, tag, text, tr);
    }

    @Override
    public void l(String tag, String text) {
        handleLog(6, tag, text, null);
    }

    @Override
    public void l(String tag, String text, Throwable tr) {
        handleLog(6, tag, text, tr);
    }

    @Override
    public void hf(String text) {
        handleLog(7, TAG, text, null);
    }

    @Override
    public void hf(String text, Throwable tr) {
        handleLog(7, TAG, text, tr);
    }

    @Override
    public void hf(String tag, String text) {
        handleLog(7, tag, text, null);
    }

    @Override
    public void hf(String tag, String text, Throwable tr) {
        handleLog(7, tag, text, tr);
    }

    private synchronized String getLocation() {
        try {
            final String className = AndroidLog.class.getName();
            final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            boolean found = false;

            for (StackTraceElement trace : traces) {
                try {
                    if (found) {
                        if (!trace.getClassName().startsWith(className)) {
                            return "[ (" + trace.getFileName() + ":" + trace.getLineNumber() + ")#" + trace.getMethodName() + " ] ";
                        }
                    } else if (trace.getClassName().startsWith(className)) {
                        found = true;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // Reached when no frame of this class is followed by a frame of another class, or when
        // reading the stack throws. The empty string lets the result be prepended without a check.
        return "";
    }

    // No output by default.
    public void handleLog(int priority, String tag, String text, Throwable tr) {
    }
}
