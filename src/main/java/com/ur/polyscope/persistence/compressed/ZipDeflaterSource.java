/*
 * Chainable holder for one archive entry: the bytes to copy, plus the directory and file name that
 * ZipDeflater joins into the entry path.
 */
package com.ur.polyscope.persistence.compressed;

import com.google.common.io.ByteSource;

class ZipDeflaterSource implements DeflaterSource {
    private ByteSource source;
    private String targetFileName;
    /**
     * May stay null; ZipDeflater then treats it as empty, and the file lands at the archive root.
     */
    private String targetDirectoryPath;

    public DeflaterSource setSource(ByteSource byteSource) {
        this.source = byteSource;
        return this;
    }

    public DeflaterSource setTargetFileName(String fileName) {
        this.targetFileName = fileName;
        return this;
    }

    public DeflaterSource setTargetDirectoryPath(String targetDirectoryPath) {
        this.targetDirectoryPath = targetDirectoryPath;
        return this;
    }

    public ByteSource getSource() {
        return source;
    }

    public String getTargetDirectoryPath() {
        return targetDirectoryPath;
    }

    public String getTargetFileName() {
        return targetFileName;
    }
}
