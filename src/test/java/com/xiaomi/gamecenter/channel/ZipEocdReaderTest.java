/*
 * Checks that ZipEocdReader finds a ZIP's end-of-central-directory record and that the jar check
 * lets go of its file. The zip helper writes a one-entry archive into a temporary folder, with an
 * archive comment if one is given, and each test opens the result through RandomAccessFile. The
 * end record is 22 bytes plus the comment, so its start can be worked out from the file length.
 * That start is compared with the reader's offset and with the point where the central directory
 * ends. The handle test lists /proc/self/fd, so it needs a Linux-style proc file system.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.xiaomi.gamecenter.channel.apkchannel.ChannelComment;
import com.xiaomi.gamecenter.channel.apkchannel.EocdInfo;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipEocdReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String comment) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[] {1, 2, 3, 4});
            out.closeEntry();
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    /**
     * Adds the central directory's size to its offset, both read from the end-record buffer, which
     * gives the first byte after the directory.
     */
    private static long centralDirEnd(RandomAccessFile raf, EocdInfo record) {
        ByteBuffer eocd = (ByteBuffer) record.getFirst();
        return ZipEocdReader.getCentralDirOffset(eocd) + ZipEocdReader.getCentralDirSize(eocd);
    }

    @Test
    public void findsEndRecordWithAndWithoutComment() throws Exception {
        // Covers no comment, a short comment and the longest comment the format allows (0xffff
        // bytes), which puts the record as far from the end of the file as it can be.
        for (String comment : new String[] {null, "channel", "x".repeat(0xffff)}) {
            File file = zip(comment);
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                EocdInfo record = ZipEocdReader.readEndRecord(raf);
                assertNotNull(record);
                long offset = (Long) record.getSecond();
                int commentLength = comment == null ? 0 : comment.length();
                // With "channel", which is seven bytes, a file of length L has its record at L -
                // 22 - 7.
                assertEquals(file.length() - 22 - commentLength, offset);
                // the central directory ends where the end record starts
                assertEquals(offset, centralDirEnd(raf, record));
            }
        }
    }

    @Test
    public void noEndRecordInOtherFiles() throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // One hundred zero bytes hold no end-record signature, so the reader must return null
            // rather than throw.
            out.write(new byte[100]);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            assertNull(ZipEocdReader.readEndRecord(raf));
        }
    }

    /** How many of this process's open files are the given file. */
    private static long openHandles(File file) throws Exception {
        Path target = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // Each fd entry is a symbolic link to the opened path; an entry that closes or
                    // cannot be read counts as no match.
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (Exception e) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void jarCheckLeavesTheFileClosed() throws Exception {
        File file = zip(null);
        ChannelComment.isValidJar(file);
        // Zero links to the file means the jar check closed every handle it opened.
        assertEquals(0, openHandles(file));
    }
}
