/*
 * Acts as an invisible launcher for the Qupai short-video recorder. onCreate configures the
 * recording session and opens the recorder page with request code 1. onActivityResult passes the
 * recorder's result code and Intent back to the caller unchanged and finishes. The maximum
 * duration comes from the "maxtime" float extra, and the other export and session settings come
 * from Contant. The video path is generated fresh on each launch, and the thumbnail path is always
 * that path plus ".png".
 */
package obvetro.com.lk.plugin.ShortVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;

import obvetro.com.lk.plugin.ShortVideo.common.Contant;
import obvetro.com.lk.plugin.ShortVideo.common.FileUtils;

public class LauncherActivity extends Activity {

    /**
     * One EditorCreateInfo per activity instance, filled in by startRecordActivity and then handed
     * to the Qupai service builder.
     */
    private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
    private int beautySkinProgress;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }


    private void init() {
        startRecordActivity();
    }

    private void startRecordActivity() {

        // The beauty level is fixed at 80, but the session below also calls setBeautySkinOn(false)
        // and setBeautySkinViewOn(false).
        beautySkinProgress=80;

        MovieExportOptions _ExportOptions = new MovieExportOptions.Builder().setVideoProfile("high").
                setVideoBitrate(Contant.DEFAULT_BITRATE).
                setVideoPreset(Contant.DEFAULT_VIDEO_Preset).
                setVideoRateCRF(Contant.DEFAULT_VIDEO_RATE_CRF).
                setOutputVideoLevel(Contant.DEFAULT_VIDEO_LEVEL).
                setOutputVideoTune(Contant.DEFAULT_VIDEO_TUNE).
                configureMuxer(Contant.DEFAULT_VIDEO_MOV_FLAGS_KEY, Contant.DEFAULT_VIDEO_MOV_FLAGS_VALUE).
                build();
        // If the caller sent no "maxtime" extra, Contant.DEFAULT_DURATION_MAX_LIMIT is used;
        // PGPlugin always sends one, parsed from the JS arguments.
        float maxtime =getIntent().getFloatExtra("maxtime", Contant.DEFAULT_DURATION_MAX_LIMIT);
        VideoSessionCreateInfo _SessionCreateInfo = new VideoSessionCreateInfo.Builder().
                setOutputDurationLimit(maxtime).
                setOutputDurationMin(Contant.DEFAULT_DURATION_LIMIT_MIN).
                setMovieExportOptions(_ExportOptions).
                setBeautyProgress(beautySkinProgress).
                setBeautySkinOn(false).
                setCameraFacing(0).
                setVideoSize(360, 640).
                setCaptureHeight(640.0F).
                setBeautySkinViewOn(false).
                setFlashLightOn(true).
                setTimelineTimeIndicator(true).
                build();

        //视频输出信息
        _CreateInfo.setSessionCreateInfo(_SessionCreateInfo);

        //设置拍摄完成跳转的页面
        _CreateInfo.setNextIntent(null);

        //设置输出缩略图大小
        _CreateInfo.setOutputThumbnailSize(360, 640);

        //设置生成的视频路径
        videoPath = FileUtils.newOutgoingFilePath(this);
        // The same videoPath is used for the thumbnail below, so PGPlugin can rebuild the
        // thumbnail name by appending ".png" to the returned path.
        _CreateInfo.setOutputVideoPath(videoPath);

        //设置生成的缩略图路径
        _CreateInfo.setOutputThumbnailPath(videoPath + ".png");


        // Request code 1 is the value PGPlugin's listener filters on.
        new QupaiServiceImpl
                .Builder().setEditorCreateInfo(_CreateInfo).build()
                .showRecordPage(LauncherActivity.this, 1);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result the recorder gives (OK, cancel or other), it is forwarded as is, and the
        // activity closes so this blank screen does not stay on the back stack.
        setResult(resultCode, data);
        finish();
    }

}
