/*
 * Coarse compression levels that DeflaterConfiguration.setCompressionLevel accepts for configured
 * deflaters.
 */
package com.ur.polyscope.persistence.compressed;

public enum CompressionLevel {
    LOW,
    NORMAL,
    HIGH
}
