package com.ur.polyscope.persistence.compressed;

import org.osgi.annotation.versioning.ProviderType;

/**
 * Reports the deflation state and percentage complete for an associated
 * deflate task.
 */
@ProviderType
public interface DeflateProgress {
    CompressionProgressState getProgressState();
    /**
     * Percentage complete; a composite from CompressionFactory covers a whole deflate process.
     */
    int getPercentageComplete();
}
