package com.ur.polyscope.persistence.compressed;

/**
 * The progress of one source, set by the ZipDeflater thread that writes it.
 */
class SourceDeflateProgress implements DeflateProgress {
    volatile CompressionProgressState progressState = CompressionProgressState.QUEUED;
    volatile int percentageComplete;

    public CompressionProgressState getProgressState() {
        return progressState;
    }

    public int getPercentageComplete() {
        return percentageComplete;
    }
}
