/*
 * Stand-in for the Qupai recorder SDK's draft store. The stand-in's record page keeps no drafts,
 * so there is nothing to delete.
 */
package com.duanqu.qupai.android.app;

import android.content.Intent;

public class QupaiDraftManager {

    public void deleteDraft(Intent data) {
    }
}
