/*
 * Streams each appended source into the next entry of one ZIP archive on the configured output
 * stream. appendSource queues a write on a one-thread executor, so entries land in append order
 * and only that thread touches the ZipOutputStream. In synchronous mode the caller also blocks
 * until its entry is done. close queues the archive close behind all pending writes, then shuts
 * the executor down, so it belongs after the last append.
 */
package com.ur.polyscope.persistence.compressed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.common.base.Strings;
import com.google.common.util.concurrent.Futures;

/**
 * Writes its sources, in the order appended, as the entries of one ZIP archive. Entries are
 * written on one background thread; a synchronous deflater waits for each.
 */
class ZipDeflater implements Deflater {
    private final ZipOutputStream zip;
    private final boolean isSynchronous;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    ZipDeflater(DeflaterConfiguration deflaterConfig) {
        zip = new ZipOutputStream(deflaterConfig.getOutputStream());
        // The switch expression has no default, so every CompressionLevel constant needs a case
        // here.
        zip.setLevel(switch (deflaterConfig.getCompressionLevel()) {
            case LOW -> java.util.zip.Deflater.BEST_SPEED;
            case NORMAL -> java.util.zip.Deflater.DEFAULT_COMPRESSION;
            case HIGH -> java.util.zip.Deflater.BEST_COMPRESSION;
        });
        isSynchronous = deflaterConfig.isSynchronous();
    }

    public DeflateProgress appendSource(DeflaterSource deflaterSource) {
        SourceDeflateProgress progress = new SourceDeflateProgress();
        Future<?> written = writer.submit(() -> write(deflaterSource, progress));
        if (isSynchronous) {
            // An exception thrown by the write task is rethrown here unchecked; IOExceptions are
            // caught inside write and show only as a FAILED progress.
            Futures.getUnchecked(written);
        }
        return progress;
    }

    public List<DeflateProgress> appendSources(List<DeflaterSource> deflaterSources) {
        return deflaterSources.stream().map(this::appendSource).collect(Collectors.toList());
    }

    /**
     * Waits for every appended source, then finishes the archive and closes the stream.
     */
    public synchronized void close() {
        // The shutdown check makes a second close do nothing instead of submitting to a terminated
        // executor.
        if (!writer.isShutdown()) {
            Futures.getUnchecked(writer.submit(() -> {
                zip.close();
                return null;
            }));
            writer.shutdown();
        }
    }

    private void write(DeflaterSource source, SourceDeflateProgress progress) {
        // Joins directory and file name and collapses runs of slashes: "/docs/" and "a.txt" give
        // "/docs//a.txt", then "/docs/a.txt". A null directory yields "/a.txt".
        String name = (Strings.nullToEmpty(source.getTargetDirectoryPath()) + "/" + source.getTargetFileName()).replaceAll("/+", "/");
        try (InputStream in = source.getSource().openBufferedStream()) {
            long size = source.getSource().size();
            progress.progressState = CompressionProgressState.IN_PROGRESS;
            // The leading slash is stripped, so "/docs/a.txt" becomes the entry "docs/a.txt".
            zip.putNextEntry(new ZipEntry(name.startsWith("/") ? name.substring(1) : name));
            byte[] buffer = new byte[8192];
            long copied = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                zip.write(buffer, 0, read);
                copied += read;
                // max(size, 1) avoids dividing by zero for an empty source; 8192 of 25000 bytes
                // copied gives 32.
                progress.percentageComplete = (int) (copied * 100 / Math.max(size, 1));
            }
            zip.closeEntry();
            progress.percentageComplete = 100;
            progress.progressState = CompressionProgressState.COMPLETED;
        } catch (IOException e) {
            progress.progressState = CompressionProgressState.FAILED;
        }
    }
}
