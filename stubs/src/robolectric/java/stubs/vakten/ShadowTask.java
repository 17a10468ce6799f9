/*
 * Stand-in for the native side of Task (library vakten_jni-1.41.0): reads the task data behind the
 * handle.
 */
package stubs.vakten;

import com.drareza.vakten.lib.Task;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;

@Implements(Task.class)
public class ShadowTask {

    private static VaktenServer.TaskData data(long handle) {
        return Handles.get(handle);
    }

    @Implementation
    protected static void destroy(long h) {
        Handles.remove(h);
    }

    @Implementation
    protected static String getType(long h) {
        return data(h).type;
    }

    @Implementation
    protected static String getTaskID(long h) {
        return data(h).id;
    }

    @Implementation
    protected static String getLogoURI(long h) {
        return data(h).logoUri;
    }

    @Implementation
    protected static String getUser(long h) {
        return data(h).user;
    }

    @Implementation
    protected static String getSite(long h) {
        return data(h).site;
    }

    @Implementation
    protected static String getTitle(long h) {
        return data(h).title;
    }

    @Implementation
    protected static String getMessage(long h) {
        return data(h).message;
    }

    @Implementation
    protected static int getSignType(long h) {
        return data(h).signType;
    }

    @Implementation
    protected static Date getTimestamp(long h) {
        return data(h).timestamp;
    }
}
