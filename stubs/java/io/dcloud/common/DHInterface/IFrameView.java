/*
 * Stand-in for the hybrid web runtime's frame (the host). The host implements it.
 */
package io.dcloud.common.DHInterface;

public interface IFrameView {

    IApp obtainApp();
}
