/*
 * Load state of a page: finished, loading, or failed.
 */
package com.norrora.model;

public enum PageState {
    PFINISHED, PLOADING, PFAILED
}
