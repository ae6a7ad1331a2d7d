package com.ur.polyscope.persistence.compressed;

import java.util.List;

import org.osgi.annotation.versioning.ProviderType;

/**
 * This factory provides the means to create all of the artifacts necessary to
 * facilitate file deflation and to assemble compressed File streams.
 * - DeflaterSource - defines a source asset for deflation.
 * - DeflaterConfiguration - defines the configuration for the archive destination
 * (e.g. the outputStream), compression type, etc.
 * - Deflater - the actual deflater that accepts DeflaterSources and deflates them.
 * - DeflateProgress - represents the deflation progress (percentage complete)
 * of an individual DeflaterSource or multiple DeflaterSources.
 */
@ProviderType
public interface CompressionFactory {

    /**
     * Creates a new DeflaterConfiguration. The DeflaterConfiguration is required
     * by the Deflater factory method.
     *
     * @return the new instance of DeflaterConfiguration.
     */
    DeflaterConfiguration getDeflaterConfiguration();

    /**
     * Creates a new DeflaterSource. A DeflaterSource is required by the Deflater
     * instance's appendSource() method.
     *
     * @return the new instance of DeflaterSource.
     */
    DeflaterSource getDeflaterSource();

    /**
     * Creates a new Deflater with a configuration. The configuration should
     * contain a reference to the destination output stream, the configured
     * compression level, and/or compression type.
     *
     * @param deflaterConfig - the deflater configuration to apply to all deflation
     * operations for the specified Deflater instance.
     * @return the fully configured Deflater for use in deflating DeflaterSources.
     */
    Deflater getDeflater(
            DeflaterConfiguration deflaterConfig);

    /**
     * Facilitates the processing of a list of DeflateProgress objects (belonging
     * to a single deflate process) into a composite DeflateProgress object. This
     * can be used to determine the current progress of an entire deflate process
     * with a single DeflateProgress object.
     *
     * @param deflateProgressList - list of DeflateProgress objects to combine.
     * @return the composite deflate progress.
     */
    DeflateProgress compositeDeflateProgress(
            List<DeflateProgress> deflateProgressList);
}
