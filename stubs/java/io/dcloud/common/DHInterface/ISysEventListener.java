/*
 * Stand-in for the hybrid web runtime's system event listener. For onActivityResult the host
 * passes Object[]{requestCode, resultCode, data}.
 */
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType {
        onActivityResult
    }

    boolean onExecute(SysEventType type, Object args);
}
