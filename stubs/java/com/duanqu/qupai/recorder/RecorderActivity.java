/*
 * Stand-in for the Qupai recorder SDK's record page (a camera recorder): it writes a placeholder
 * video at the output path and a solid PNG thumbnail at the thumbnail path, then returns RESULT_OK
 * with the video's path.
 */
package com.duanqu.qupai.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.duanqu.qupai.editor.EditorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecorderActivity extends Activity {

    static final String EXTRA_VIDEO_PATH = "qupai.video_path";
    static final String EXTRA_THUMBNAIL_PATH = "qupai.thumbnail_path";
    static final String EXTRA_THUMBNAIL_WIDTH = "qupai.thumbnail_width";
    static final String EXTRA_THUMBNAIL_HEIGHT = "qupai.thumbnail_height";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        try {
            write(videoPath, null);
            Bitmap thumbnail = Bitmap.createBitmap(intent.getIntExtra(EXTRA_THUMBNAIL_WIDTH, 360),
                    intent.getIntExtra(EXTRA_THUMBNAIL_HEIGHT, 640), Bitmap.Config.ARGB_8888);
            thumbnail.eraseColor(Color.DKGRAY);
            write(intent.getStringExtra(EXTRA_THUMBNAIL_PATH), thumbnail);
            setResult(RESULT_OK, new Intent().putExtra(EditorResult.XTRA_PATH, videoPath));
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void write(String path, Bitmap png) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (png != null) {
                png.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("placeholder video".getBytes("UTF-8"));
            }
        }
    }
}
