package com.ur.polyscope.persistence.compressed;

import com.google.common.io.ByteSource;

import org.osgi.annotation.versioning.ProviderType;

/**
 * In order to deflate valid content in to a compressed File archive, we first
 * need to be able to compose an easily managed deflater source before passing
 * the source to appendSource() in the Deflater class.
 *
 * Note that a DeflaterSource should be intrinsically linked to a resource by
 * its source ByteSource.
 */
@ProviderType
public interface DeflaterSource {

    /**
     * Sets the new ByteSource for archival. Note that a byte source is the raw
     * bytes that make up an actual file.
     *
     * @param byteSource
     *            the byte source which shall be used for the purpose of
     *            reading the underlying raw resource.
     * @return this DeflaterSource instance.
     */
    DeflaterSource setSource(ByteSource byteSource);

    /**
     * Sets the name of the file which shall be appended to the archive. In most
     * cases, this is the file name of the file.
     *
     * @param fileName
     *            the name of the File that shall be used when putting this source
     *            in to an archive.
     * @return this DeflaterSource instance.
     */
    DeflaterSource setTargetFileName(String fileName);

    /**
     * Sets the target directory path in the archive. When deflating, use this
     * path as the destination for the file when putting it in the archive.
     *
     * @param targetDirectoryPath
     *            the target directory path in the archive, representing where
     *            this source shall be deflated to.
     * @return this DeflaterSource instance.
     */
    DeflaterSource setTargetDirectoryPath(String targetDirectoryPath);

    /**
     * Gets the set byte source for this deflater source.
     *
     * @return the byte source that will be used to make up the content/data of a
     * file within an archive.
     */
    ByteSource getSource();

    /**
     * Gets the set target destination in the archive. This should never
     * contain a specific file, but only direct towards the directory that the
     * file should be appended to or resides in.
     *
     * @return the target directory in which the byte source is located, or should
     * reside.
     */
    String getTargetDirectoryPath();

    /**
     * Gets the set target destination file name in the archive.
     *
     * @return the targeted file name that the content within this deflater
     * source should be packaged in.
     */
    String getTargetFileName();
}
