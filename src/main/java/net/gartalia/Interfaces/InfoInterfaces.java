/*
 * Two-outcome callback that passes back either a success or a failure message string.
 */
package net.gartalia.Interfaces;

public interface InfoInterfaces {
    void success(String msg);

    void fail(String msg);
}
