/*
 * Declares two parameterless notifications, onStateChanged and onStateReset, neither returning a
 * value.
 */
package com.norrora.ui;

public interface ArchiveStateCallback {
    void onStateChanged();

    void onStateReset();
}
