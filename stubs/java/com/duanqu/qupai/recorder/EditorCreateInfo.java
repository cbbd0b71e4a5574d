/*
 * Stand-in for the Qupai recorder SDK: where the record page writes its video and thumbnail.
 */
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {

    String videoPath;
    String thumbnailPath;
    int thumbnailWidth = 360;
    int thumbnailHeight = 640;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
    }

    public void setNextIntent(Intent intent) {
    }

    public void setOutputThumbnailSize(int width, int height) {
        thumbnailWidth = width;
        thumbnailHeight = height;
    }

    public void setOutputVideoPath(String path) {
        videoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        thumbnailPath = path;
    }

    /** The record page's intent, with the paths and the thumbnail's size. */
    public Intent toIntent(Intent intent) {
        return intent.putExtra(RecorderActivity.EXTRA_VIDEO_PATH, videoPath)
                .putExtra(RecorderActivity.EXTRA_THUMBNAIL_PATH, thumbnailPath)
                .putExtra(RecorderActivity.EXTRA_THUMBNAIL_WIDTH, thumbnailWidth)
                .putExtra(RecorderActivity.EXTRA_THUMBNAIL_HEIGHT, thumbnailHeight);
    }
}
