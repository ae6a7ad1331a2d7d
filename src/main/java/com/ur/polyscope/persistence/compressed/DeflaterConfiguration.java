package com.ur.polyscope.persistence.compressed;

import java.io.OutputStream;

import org.osgi.annotation.versioning.ProviderType;

/**
 * This interface applies a basic standardized configuration for all deflaters.
 * These properties can be applied to modify the architecture and type of deflater
 * that is to be created.
 *
 * e.g. Output stream, synchronous vs asynchronous, compression type/level.
 */
@ProviderType
public interface DeflaterConfiguration {

    /**
     * Sets the compression level (LOW, NORMAL, HIGH) used by the deflaters to
     * create the compressed output.
     *
     * @param compressionLevel
     *              the level of compression (LOW, NORMAL, HIGH).
     * @return this deflater configuration instance.
     */
    DeflaterConfiguration setCompressionLevel(
            CompressionLevel compressionLevel);

    /**
     * Used to select a specific compression type (e.g. ZIP).
     *
     * @param compressionType
     *            the compression type (e.g. ZIP).
     * @return this deflater configuration instance.
     */
    DeflaterConfiguration setCompressionType(
            CompressionType compressionType);

    /**
     * Sets the destination output stream for the compressed File hierarchy.
     *
     * @param destinationStream
     *            the destination output stream to write the compressed File
     *            hierarchy to.
     * @return this deflater configuration instance.
     */
    DeflaterConfiguration setOutputStream(
            OutputStream destinationStream);

    /**
     * Configures whether the compression mechanism runs synchronously or
     * asynchronously.
     *
     * @param isSynchronous
     *            specifies whether the deflater should be configured to do
     *            synchronous or asynchronous processing.
     * @return this deflater configuration instance.
     */
    DeflaterConfiguration setIsSynchronous(boolean isSynchronous);

    /**
     * Gets the set compression level for this deflater.
     *
     * @return the configured compression level for this deflater.
     */
    CompressionLevel getCompressionLevel();

    /**
     * Gets the set compression type for this deflater.
     *
     * @return the configured compression type for this deflater.
     */
    CompressionType getCompressionType();

    /**
     * Gets the set output stream for this deflater.
     *
     * @return the output stream for this deflater.
     */
    OutputStream getOutputStream();

    /**
     * Checks whether this deflater is configured for synchronous processing.
     *
     * @return - (true/false) this deflater is synchronous or not.
     */
    boolean isSynchronous();
}
