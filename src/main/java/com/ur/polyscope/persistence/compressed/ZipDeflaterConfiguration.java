/*
 * Mutable, chainable settings read by the ZipDeflater constructor; each setter returns the same
 * instance, and each getter returns what was last set.
 */
package com.ur.polyscope.persistence.compressed;

import java.io.OutputStream;

class ZipDeflaterConfiguration implements DeflaterConfiguration {
    /**
     * Defaults are the NORMAL level, the ZIP type and synchronous writing, so a configuration with
     * only an output stream already works.
     */
    private CompressionLevel compressionLevel = CompressionLevel.NORMAL;
    private CompressionType compressionType = CompressionType.ZIP;
    /**
     * Has no default and must be set before getDeflater, since ZipDeflater wraps it in a
     * ZipOutputStream, which throws NullPointerException on null.
     */
    private OutputStream outputStream;
    private boolean isSynchronous = true;

    public DeflaterConfiguration setCompressionLevel(CompressionLevel compressionLevel) {
        this.compressionLevel = compressionLevel;
        return this;
    }

    public DeflaterConfiguration setCompressionType(CompressionType compressionType) {
        this.compressionType = compressionType;
        return this;
    }

    public DeflaterConfiguration setOutputStream(OutputStream destinationStream) {
        this.outputStream = destinationStream;
        return this;
    }

    public DeflaterConfiguration setIsSynchronous(boolean isSynchronous) {
        this.isSynchronous = isSynchronous;
        return this;
    }

    public CompressionLevel getCompressionLevel() {
        return compressionLevel;
    }

    public CompressionType getCompressionType() {
        return compressionType;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public boolean isSynchronous() {
        return isSynchronous;
    }
}
