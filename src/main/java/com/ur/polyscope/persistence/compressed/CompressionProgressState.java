/*
 * States a DeflateProgress reports through getProgressState for a deflate task.
 */
package com.ur.polyscope.persistence.compressed;

public enum CompressionProgressState {
    QUEUED,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
