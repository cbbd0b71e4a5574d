/*
 * Stand-in for the hybrid web runtime's page (the host). The host implements it; the plug-ins get
 * it with every call.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {

    Activity getActivity();

    IFrameView obtainFrameView();

    /**
     * Hands a plug-in's answer to the page's callback.
     *
     * @param message a JSON array's text, or a plain string
     */
    void onCallback(String callbackId, int status, String message, boolean keepCallback);
}
