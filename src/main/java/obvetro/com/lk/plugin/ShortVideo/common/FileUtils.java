/*
 * Builds an output path for a new video file.
 */
package obvetro.com.lk.plugin.ShortVideo.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * @return a new .mp4 path in the app's movies folder, named by the current time
     */
    public static String newOutgoingFilePath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is not checked; it is false when the directory already exists.
        dir.mkdirs();
        // The name is the current millisecond time, such as 1700000000000.mp4, so two calls in the
        // same millisecond give the same path.
        return new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
