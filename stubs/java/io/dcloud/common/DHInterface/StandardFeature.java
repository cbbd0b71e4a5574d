/*
 * Stand-in for the hybrid web runtime's plug-in base class. The host creates a plug-in from the
 * class that data/dcloud_properties.xml names and calls its methods as method(IWebview, JSONArray).
 */
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public class StandardFeature {

    public void onStart(Context context, Bundle bundle, String[] args) {
    }
}
