/*
 * Stand-in for the Qupai recorder SDK's entry point: opens the record page for a result.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.duanqu.qupai.recorder.RecorderActivity;

public class QupaiServiceImpl {

    private final EditorCreateInfo createInfo;

    private QupaiServiceImpl(EditorCreateInfo createInfo) {
        this.createInfo = createInfo;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        activity.startActivityForResult(createInfo.toIntent(new Intent(activity, RecorderActivity.class)), requestCode);
    }

    public static class Builder {

        private EditorCreateInfo createInfo;

        public Builder setEditorCreateInfo(EditorCreateInfo createInfo) {
            this.createInfo = createInfo;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(createInfo);
        }
    }
}
