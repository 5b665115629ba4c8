package cn.fenterel.banquet.protocols;

import java.io.File;

/**
 * Common entry points, so callers can start or cancel any protocol without knowing its type.
 */
public interface Protocol {
    public void post(Object... args);
    public void postWithFile(final File file, final String fileName,final Object... args);
    public void cancel();
}
