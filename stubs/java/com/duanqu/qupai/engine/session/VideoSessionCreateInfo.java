/*
 * Stand-in for the Qupai recorder SDK: the recording session's settings. The stand-in records no
 * real video, so it keeps none of them.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {

    public static class Builder {

        public Builder setOutputDurationLimit(float seconds) {
            return this;
        }

        public Builder setOutputDurationMin(float seconds) {
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            return this;
        }

        public Builder setCameraFacing(int facing) {
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setCaptureHeight(float height) {
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo();
        }
    }
}
