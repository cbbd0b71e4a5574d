/*
 * Stand-in for the hybrid web runtime's app (the host). The host implements it and hands each
 * registered listener the events of its kind, until it is unregistered.
 */
package io.dcloud.common.DHInterface;

public interface IApp {

    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
