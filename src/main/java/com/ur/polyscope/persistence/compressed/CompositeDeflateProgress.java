/*
 * Combines per-source progresses into one. Any failed part makes it FAILED; otherwise it is
 * COMPLETED or QUEUED only when every part is, and IN_PROGRESS in between. The percentage is the
 * mean of the parts, truncated to an int.
 */
package com.ur.polyscope.persistence.compressed;

import static com.ur.polyscope.persistence.compressed.CompressionProgressState.COMPLETED;
import static com.ur.polyscope.persistence.compressed.CompressionProgressState.FAILED;
import static com.ur.polyscope.persistence.compressed.CompressionProgressState.IN_PROGRESS;
import static com.ur.polyscope.persistence.compressed.CompressionProgressState.QUEUED;

import java.util.List;

/**
 * Worked out from its parts at each call, so that it can be polled.
 */
class CompositeDeflateProgress implements DeflateProgress {
    /**
     * The list is kept as given, so later changes in the parts show up at the next call.
     */
    private final List<DeflateProgress> parts;

    CompositeDeflateProgress(List<DeflateProgress> parts) {
        this.parts = parts;
    }

    public CompressionProgressState getProgressState() {
        if (parts.stream().anyMatch(part -> part.getProgressState() == FAILED)) {
            return FAILED;
        }
        if (all(COMPLETED)) {
            return COMPLETED;
        }
        return all(QUEUED) ? QUEUED : IN_PROGRESS;
    }

    public int getPercentageComplete() {
        // Parts at 100 and 45 give 72. An empty list gives 100, and all() is true for it, so its
        // state is COMPLETED.
        return (int) parts.stream().mapToInt(DeflateProgress::getPercentageComplete).average().orElse(100);
    }

    private boolean all(CompressionProgressState state) {
        return parts.stream().allMatch(part -> part.getProgressState() == state);
    }
}
