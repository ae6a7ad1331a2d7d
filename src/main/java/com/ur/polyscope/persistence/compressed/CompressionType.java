/*
 * Archive formats that DeflaterConfiguration.setCompressionType accepts; ZIP is the only one.
 */
package com.ur.polyscope.persistence.compressed;

public enum CompressionType {
    ZIP
}
