/*
 * Declares two parameterless hooks, resetArchive and submitArchive, neither returning a value.
 */
package com.norrora.ui;

public interface ArchiveActionCallback {
    void resetArchive();

    void submitArchive();
}
