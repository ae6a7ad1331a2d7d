/*
 * Hands out the ZIP-specific configuration, source and deflater objects, plus a progress that
 * aggregates others. A caller fills a configuration and its sources, passes the configuration to
 * getDeflater, then appends the sources.
 */
package com.ur.polyscope.persistence.compressed;

import java.util.List;

/**
 * The library's CompressionFactory, writing ZIP archives.
 */
public class ZipCompressionFactory implements CompressionFactory {

    public DeflaterConfiguration getDeflaterConfiguration() {
        return new ZipDeflaterConfiguration();
    }

    public DeflaterSource getDeflaterSource() {
        return new ZipDeflaterSource();
    }

    public Deflater getDeflater(DeflaterConfiguration deflaterConfig) {
        return new ZipDeflater(deflaterConfig);
    }

    public DeflateProgress compositeDeflateProgress(List<DeflateProgress> deflateProgressList) {
        return new CompositeDeflateProgress(deflateProgressList);
    }
}
