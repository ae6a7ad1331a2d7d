/*
 * Checks ZipDeflater end to end by writing into an in-memory archive and reading it back with
 * ZipInputStream. It covers entry order and path normalization in both synchronous and
 * asynchronous modes, a failing source that leaves no entry while later ones still land, and how a
 * composite progress takes its state and percentage from its parts.
 */
package com.ur.polyscope.persistence.compressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

import com.google.common.io.ByteSource;

public class ZipDeflaterTest {
    private final CompressionFactory factory = new ZipCompressionFactory();

    /**
     * Configures a fresh source from the factory; the setters chain because each returns the
     * source.
     */
    private DeflaterSource source(String directory, String name, ByteSource content) {
        return factory.getDeflaterSource().setTargetDirectoryPath(directory).setTargetFileName(name).setSource(content);
    }

    /**
     * Reads the next entry and checks its normalized name and its whole content as UTF-8.
     */
    private static void assertEntry(ZipInputStream zip, String name, String content) throws IOException {
        ZipEntry entry = zip.getNextEntry();
        assertEquals(name, entry.getName());
        assertEquals(content, new String(zip.readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void synchronousAndAsynchronousDeflatersWriteEntriesInOrder() throws IOException {
        for (boolean isSynchronous : new boolean[] {true, false}) {
            ByteArrayOutputStream archive = new ByteArrayOutputStream();
            Deflater deflater = factory.getDeflater(factory.getDeflaterConfiguration()
                    .setOutputStream(archive).setIsSynchronous(isSynchronous).setCompressionLevel(CompressionLevel.HIGH));
            List<DeflateProgress> progresses = deflater.appendSources(List.of(
                    source("/docs/", "a.txt", ByteSource.wrap("first".repeat(5000).getBytes(StandardCharsets.UTF_8))),
                    source("data//raw", "b.txt", ByteSource.empty())));
            // Closing twice must be harmless, and close also waits for pending asynchronous writes
            // before the archive is read.
            deflater.close();
            deflater.close();

            DeflateProgress composite = factory.compositeDeflateProgress(progresses);
            // Both parts completed, so the composite reports COMPLETED and 100.
            assertEquals(CompressionProgressState.COMPLETED, composite.getProgressState());
            assertEquals(100, composite.getPercentageComplete());
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive.toByteArray()))) {
                assertEntry(zip, "docs/a.txt", "first".repeat(5000));
                assertEntry(zip, "data/raw/b.txt", "");
                assertNull(zip.getNextEntry());
            }
        }
    }

    @Test
    public void unreadableSourceFailsWhileTheNextIsWritten() throws IOException {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // The default configuration is synchronous, so each append finishes before the next one is
        // queued.
        Deflater deflater = factory.getDeflater(factory.getDeflaterConfiguration().setOutputStream(archive));
        DeflateProgress failed = deflater.appendSource(source("x", "bad", new ByteSource() {
            @Override
            public InputStream openStream() throws IOException {
                // Failing in openStream makes openBufferedStream fail before any ZIP entry is
                // started.
                throw new IOException("unreadable");
            }
        }));
        DeflateProgress written = deflater.appendSource(source("y", "good", ByteSource.wrap(new byte[] {'g'})));
        deflater.close();

        assertEquals(CompressionProgressState.FAILED, failed.getProgressState());
        // A single failed part makes the whole composite FAILED.
        assertEquals(CompressionProgressState.FAILED, factory.compositeDeflateProgress(List.of(failed, written)).getProgressState());
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive.toByteArray()))) {
            assertEntry(zip, "y/good", "g");
            assertNull(zip.getNextEntry());
        }
    }

    @Test
    public void compositeStatesFollowTheirParts() {
        SourceDeflateProgress first = new SourceDeflateProgress();
        SourceDeflateProgress second = new SourceDeflateProgress();
        DeflateProgress composite = factory.compositeDeflateProgress(List.of(first, second));
        // Fresh progress objects start QUEUED, and so does a composite of them.
        assertEquals(CompressionProgressState.QUEUED, composite.getProgressState());

        first.progressState = CompressionProgressState.COMPLETED;
        first.percentageComplete = 100;
        // With one of two parts finished, the state is IN_PROGRESS, and parts at 100 and 0 give
        // 50.
        assertEquals(CompressionProgressState.IN_PROGRESS, composite.getProgressState());
        assertEquals(50, composite.getPercentageComplete());

        // Once every part is COMPLETED the composite is too; second's percentage is left untouched
        // for this.
        second.progressState = CompressionProgressState.COMPLETED;
        assertEquals(CompressionProgressState.COMPLETED, composite.getProgressState());
    }
}
