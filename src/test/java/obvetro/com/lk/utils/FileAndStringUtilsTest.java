/*
 * Robolectric checks on FileUtils, SystemUtil and StringUtils. File work happens under a
 * TemporaryFolder, so every test starts empty and leaves nothing behind. The SHA-1 check, the
 * process-name lookup by pid and the string helpers are each tested on normal input and on their
 * empty or missing cases.
 */
package obvetro.com.lk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAndStringUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void saveCopyReadAndDelete() throws Exception {
        String dir = folder.getRoot() + "/cache";
        FileUtils.saveFileCache("a\nb".getBytes(), dir, "f.txt");
        // A second save under the same name does not overwrite: the read below still returns the
        // first content.
        FileUtils.saveFileCache("other".getBytes(), dir, "f.txt");
        File saved = new File(dir, "f.txt");
        // readFile keeps the line break, so multi-line content reads back unchanged.
        assertEquals("a\nb", FileUtils.readFile(saved.getPath()));
        File copy = new File(dir, "sub/copy.txt");
        // The test creates the copy's parent directory itself, so copyFile is never asked to
        // create one.
        copy.getParentFile().mkdirs();
        FileUtils.copyFile(saved, copy);
        assertEquals("a\nb", FileUtils.readFile(copy.getPath()));
        FileUtils.deleteFile(copy);
        assertFalse(copy.exists());
        // deletaAllFile removes the directory itself as well as its contents.
        FileUtils.deletaAllFile(new File(dir));
        assertFalse(new File(dir).exists());
    }

    @Test
    public void mimeTypes() {
        // The extension is matched without regard to case, so ".APK" maps like ".apk".
        assertEquals("application/vnd.android.package-archive", FileUtils.getMIMEType("a.APK"));
        assertEquals("video/*", FileUtils.getMIMEType("a.mp4"));
        assertEquals("image/*", FileUtils.getMIMEType("a.jpeg"));
        assertEquals("audio/*", FileUtils.getMIMEType("a.mp3"));
        assertEquals("*/*", FileUtils.getMIMEType("a.bin"));
    }

    @Test
    public void sha1CheckMatchesAllFortyHexDigits() throws Exception {
        File file = folder.newFile("p.apk");
        // This content's digest starts with a zero digit.
        Files.write(file.toPath(), "wgt-content-0\n".getBytes());
        String sha1 = "06dfb3d8c21e341198b4f62ada3f1caf91612325";
        assertTrue(SystemUtil.checkApkFileComplete(file, sha1));
        // The comparison is case-sensitive: the same digest in upper case does not match.
        assertFalse(SystemUtil.checkApkFileComplete(file, sha1.toUpperCase()));
        // An empty expected digest, or a file that does not exist, gives false rather than an
        // exception.
        assertFalse(SystemUtil.checkApkFileComplete(file, ""));
        assertFalse(SystemUtil.checkApkFileComplete(new File(folder.getRoot(), "none"), sha1));
    }

    @Test
    public void processNameByPid() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.lz.lk:push", 42, null);
        // The shadow ActivityManager's process list is the only source for the lookup below.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(info));
        assertEquals("com.lz.lk:push", SystemUtil.getProcessName(context, 42));
        // A pid with no running entry gives null.
        assertNull(SystemUtil.getProcessName(context, 7));
    }

    @Test
    public void stringHelpers() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // Whitespace counts as content, so " " is not empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertEquals("", StringUtils.convertObjectToString(null));
        // Each value keeps its usual string form: 2.0 stays "2.0", and 7L becomes "7" with no
        // suffix. Null becomes "".
        assertEquals("2.0", StringUtils.convertObjectToString(2.0));
        assertEquals("7", StringUtils.convertObjectToString(7L));
        // For both a short key and a longer one, the result equals String.hashCode.
        assertEquals("ab".hashCode(), StringUtils.hashCode("ab"));
        assertEquals("a long key".hashCode(), StringUtils.hashCode("a long key"));
        // getCharAndNumr(n) returns n letters and digits; 0 gives "".
        assertTrue(StringUtils.getCharAndNumr(20).matches("[A-Za-z0-9]{20}"));
        assertEquals("", StringUtils.getCharAndNumr(0));
    }
}
