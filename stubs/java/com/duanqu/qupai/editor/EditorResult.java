/*
 * Stand-in for the Qupai recorder SDK: reads the record page's result.
 */
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {

    public static final String XTRA_PATH = "qupai.result_path";

    private final Intent data;

    public EditorResult(Intent data) {
        this.data = data;
    }

    public String getPath() {
        return data.getStringExtra(XTRA_PATH);
    }
}
