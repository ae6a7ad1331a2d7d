package com.ur.polyscope.persistence.compressed;

import java.util.List;

import org.osgi.annotation.versioning.ProviderType;

/**
 * This class attempts to standardize the deflation of common file types into an
 * output stream of different forms, such as ZIP.
 *
 * You can append a set of sources to a deflater, and the deflater instance will
 * convert/add them to the deflation output in the order that they are appended.
 */
@ProviderType
public interface Deflater {
    /**
     * Appends a source to this deflater for deflation.
     *
     * @param deflaterSource
     *            the deflater source for this deflation.
     *
     * @return the progress of the deflation of the specified source.
     */
    DeflateProgress appendSource(DeflaterSource deflaterSource);

    /**
     * In the case that you want to append multiple sources at once.
     *
     * @param deflaterSources
     *            the list of deflater sources to append to this deflater.
     *
     * @return the list of deflate progresses for each source in the list.
     */
    List<DeflateProgress> appendSources(
            List<DeflaterSource> deflaterSources);

    /**
     * Closes the underlying output stream. This call should be implemented as an
     * idempotent operation.
     */
    void close();
}
