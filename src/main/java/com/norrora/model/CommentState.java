/*
 * Load state of a comment: finished, still loading, or failed.
 */
package com.norrora.model;

public enum CommentState {
    CMTFINISHED, CMTLOADING, CMTFAILED
}
