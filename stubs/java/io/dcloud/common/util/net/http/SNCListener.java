/*
 * Stand-in for the hybrid web runtime's network listener; the plug-ins use its log tag.
 */
package io.dcloud.common.util.net.http;

public interface SNCListener {

    String TAG = "SNCListener";
}
