/*
 * Embeds a channel string in a ZIP archive's end-of-central-directory comment and later reads,
 * removes or fingerprints it. writeChannel encrypts the string and places a block at the very end
 * of the comment: ciphertext, a 2-byte little-endian ciphertext length, then the 6 bytes of
 * MagicBytes.bytes. It also raises the end record's comment-length field by the block size.
 * readChannel, clearChannel, clearChannelChecked and computeFileDigest locate the block only from
 * the file's tail: the magic in the last 6 bytes and the length in the 2 before them. clearChannel
 * lowers the comment-length field again and truncates the block away.
 */
package com.xiaomi.gamecenter.channel.apkchannel;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.common.runtime.strings.BaseOrderManager.StringDecoder;
import app.common.runtime.strings.BaseOrderManager.StringDecoder2;

public class ChannelComment {

    public EocdInfo header;
    public EocdInfo body;
    public EocdInfo footer;
    public EocdInfo trailer;

    public ChannelComment() {
    }

    /**
     * Reverses writeChannel's layout. For a 16-byte ciphertext the file ends with 16 + 2 + 6 = 24
     * block bytes, and the ciphertext starts 24 bytes before the end.
     */
    public static String readChannel(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.cacheHelper(new byte[]{}, 56));
            long size = randomAccessFile.length() - 6L;
            byte[] magic = new byte[6];
            randomAccessFile.seek(size);
            randomAccessFile.readFully(magic);
            // Fails when the file has no channel block, rather than returning null as
            // computeFileDigest does.
            if (!hasMagic(magic)) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 184));
            }
            long lengthOffset = size - 2;
            randomAccessFile.seek(lengthOffset);
            short length = readShort(randomAccessFile);
            // The length is a signed short, so a stored value above 32767 reads as negative and is
            // rejected here along with zero.
            if (length <= 0) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 237));
            }
            // The ciphertext sits directly in front of its length field.
            randomAccessFile.seek(lengthOffset - length);
            byte[] comment = new byte[length];
            randomAccessFile.readFully(comment);
            return new String(decrypt(comment), StringDecoder2.timer(new byte[]{}, 157));
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Returns null when the file has no block or the stored length is not positive. Otherwise it
     * returns the hex digest of the file without its channel block.
     */
    public static String computeFileDigest(String filename, String digestAlg) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filename, StringDecoder.cacheHelper(new byte[]{}, 12));
        long fileLength = raf.length();
        byte[] magic = new byte[6];
        long magicStart = fileLength - 6L;
        raf.seek(magicStart);
        raf.readFully(magic);
        if (!hasMagic(magic)) {
            raf.close();
            return null;
        }
        raf.seek(magicStart - 2L);
        short length = readShort(raf);
        if (length > 0) {
            long total = 0L;
            raf.seek(0L);
            MessageDigest digest = MessageDigest.getInstance(digestAlg);
            byte[] buffer = new byte[8192];
            // leaves out the channel block and the two bytes in front of it
            long end = raf.length() - (length + 6 + 4);
            while (total < end) {
                long chunk = end - total;
                if (chunk > 8192L) {
                    chunk = 8192L;
                }
                int bytesRead = raf.read(buffer, 0, (int) chunk);
                // A short file can end the loop early, so the digest then covers fewer bytes than
                // end.
                if (bytesRead == -1) {
                    break;
                }
                total += (long) bytesRead;
                digest.update(buffer, 0, bytesRead);
            }
            // The two zero bytes stand in for the two bytes left out. When the block was written
            // into an empty comment, those are the end record's comment-length field, which was 0
            // before writeChannel ran. The result then equals the digest of the file before the
            // channel was written.
            digest.update((byte) 0);
            digest.update((byte) 0);
            raf.close();
            return IoUtils.bytesToHex(digest.digest());
        }
        raf.close();
        return null;
    }

    /**
     * Little-endian, the byte order of ZIP header fields, so the same helper reads both the block
     * length and end-record fields.
     */
    private static  short readShort(DataInput input) throws IOException {
        byte[] buffer = new byte[2];
        input.readFully(buffer);
        ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(0);
    }

    /**
     * Only the low 16 bits of value are written.
     */
    private static  void writeShort(int value, DataOutput output) throws IOException {
        ByteBuffer bb = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort((short) value);
        output.write(bb.array());
    }

    /**
     * The end record's comment-length field must end up covering the whole block, ciphertext plus
     * 8 bytes, or the comment would no longer reach the end of the file. An empty or null channel
     * is rejected before any encryption or file access.
     */
    public static void writeChannel(File file, String channel) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(StringDecoder2.timer(new byte[]{}, 85) + file + StringDecoder.cacheHelper(new byte[]{}, 99) + channel);
        }
        EocdInfo endRecord;
        byte[] channelBytes = encrypt(channel);
        if (file == null || !file.exists() || !file.isFile()) {
            endRecord = null;
        } else {
            try (RandomAccessFile raf = new RandomAccessFile(file, StringDecoder2.timer(new byte[]{}, 164))) {
                EocdInfo eocd = ZipEocdReader.readEndRecord(raf);
                if (eocd == null) {
                    throw new ZipFormatException("no zip end record");
                }
                // The second slot of the end-record result is used as the record's file offset.
                // Archives with a Zip64 locator are refused.
                if (ZipEocdReader.hasZip64Locator(raf, ((Long) eocd.getSecond()).longValue())) {
                    throw new ZipFormatException(StringDecoder2.timer(new byte[]{}, 19));
                }
                endRecord = eocd;
            }
        }
        // end record without a comment: the channel block becomes the whole comment
        if (((ByteBuffer) endRecord.getFirst()).remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.cacheHelper(new byte[]{}, 149));
            raf.seek(file.length() - 2);
            // With a 16-byte ciphertext: 18 here, and 24 is written as the new comment length. The
            // write overwrites the last two bytes, which for an empty comment are the
            // comment-length field, and the file grows by 24 bytes.
            int newCommentLength = channelBytes.length + 2;
            byte[] magic = MagicBytes.bytes;
            writeShort(newCommentLength + 6, raf);
            raf.write(channelBytes);
            writeShort(channelBytes.length, raf);
            raf.write(magic);
            raf.close();
            return;
        }
        // otherwise the channel block goes after the existing comment
        if (!hasMagicTail(file)) {
            byte[] magic = MagicBytes.bytes;
            // Offset 20 of the end record holds the current comment length.
            int commentLength = ZipEocdReader.readUnsignedShort((ByteBuffer) endRecord.getFirst(), 20);
            // Example: an existing 10-byte comment plus 16 ciphertext bytes gives 28, and 34 is
            // stored.
            int newCommentLength = channelBytes.length + commentLength + 2;
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder2.timer(new byte[]{}, 41));
            // Offset + 22 - 2 is the comment-length field.
            raf.seek((((Long) endRecord.getSecond()).longValue() + 22) - 2);
            writeShort(newCommentLength + 6, raf);
            // Moves past the existing comment so the block is appended after it without
            // overwriting it.
            raf.seek(((Long) endRecord.getSecond()).longValue() + 22 + commentLength);
            raf.write(channelBytes);
            writeShort(channelBytes.length, raf);
            raf.write(magic);
            raf.close();
        }
    }

    /**
     * Any failure, including the key checks in the try, is caught below and rethrown as a new
     * Exception carrying the original as its cause.
     */
    public static byte[] encrypt(String data) throws Exception {
        try {
            byte[] keyRaw = hexToBytes(StringDecoder2.timer(new byte[]{}, 115));
            if (keyRaw == null) {
                System.out.print(StringDecoder2.timer(new byte[]{}, 142));
                throw new Exception(StringDecoder2.timer(new byte[]{}, 165));
            } else if (keyRaw.length != 16) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 222));
            } else {
                SecretKeySpec skey = new SecretKeySpec(keyRaw, StringDecoder.cacheHelper(new byte[]{}, 123));
                Cipher ci = Cipher.getInstance(StringDecoder.cacheHelper(new byte[]{}, 158));
                ci.init(Cipher.ENCRYPT_MODE, skey);
                // The plaintext is encoded to bytes with a fixed charset before encryption.
                // readChannel decodes the result with a fixed charset as well.
                return ci.doFinal(data.getBytes(StringDecoder2.timer(new byte[]{}, 18)));
            }
        } catch (Exception ex) {
            System.out.println(StringDecoder2.timer(new byte[]{}, 159));
            throw new Exception(StringDecoder2.timer(new byte[]{}, 234), ex);
        }
    }

    /**
     * Mirrors encrypt with its own key string. Bad padding or a wrong key also ends in the wrapped
     * Exception.
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.cacheHelper(new byte[]{}, 146));
            if (key == null) {
                System.out.print(StringDecoder.cacheHelper(new byte[]{}, 135));
                throw new Exception(StringDecoder.cacheHelper(new byte[]{}, 7));
            } else if (key.length != 16) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 49));
            } else {
                SecretKeySpec skey = new SecretKeySpec(key, StringDecoder.cacheHelper(new byte[]{}, 123));
                Cipher ci = Cipher.getInstance(StringDecoder2.timer(new byte[]{}, 90));
                ci.init(Cipher.DECRYPT_MODE, skey);
                return ci.doFinal(data);
            }
        } catch (Exception ex) {
            System.out.println(StringDecoder2.timer(new byte[]{}, 251));
            throw new Exception(StringDecoder2.timer(new byte[]{}, 132), ex);
        }
    }

    /**
     * Returns true on success and throws on every failure, so it never returns false.
     */
    public static boolean clearChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder2.timer(new byte[]{}, 137) + file);
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.cacheHelper(new byte[]{}, 138));
            long size = randomAccessFile.length() - 6L;
            byte[] magic = new byte[6];
            randomAccessFile.seek(size);
            randomAccessFile.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 131));
            }
            long lengthOffset = size - 2;
            randomAccessFile.seek(lengthOffset);
            short length = readShort(randomAccessFile);
            if (length <= 0) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 246));
            }
            // This runs before truncation because the new length is computed from the field value
            // while the block is still counted in it.
            restoreCommentLength(randomAccessFile, length);
            // Removes the ciphertext, its 2-byte length and the 6 magic bytes. That is 24 bytes
            // for a 16-byte ciphertext.
            randomAccessFile.setLength(file.length() - ((long) (length + 6 + 2)));
            randomAccessFile.close();
            return true;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    private static boolean hasMagic(byte[] other) {
        if (other.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (other[i] != MagicBytes.bytes[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * An odd-length input returns null. Non-hex characters make Integer.valueOf throw
     * NumberFormatException. A pair such as "ff" parses to 255 and byteValue turns it into -1.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        if (length % 2 == 1) {
            return null;
        }
        int byteCount = length / 2;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i != byteCount; i++) {
            int hexIndex = i << 1;
            bytes[i] = Integer.valueOf(hex.substring(hexIndex, hexIndex + 2), 16).byteValue();
        }
        return bytes;
    }

    // gives the end record back the comment length it had before the channel block of the given length
    private static void restoreCommentLength(RandomAccessFile randomAccessFile, short length) throws IOException {
        EocdInfo eocd = ZipEocdReader.readEndRecord(randomAccessFile);
        randomAccessFile.seek(((Long) eocd.getSecond()).longValue() + 20);
        // Subtracts the block size, ciphertext length plus 8. For a block written into an empty
        // comment: 24 - (16 + 8) = 0.
        writeShort(ZipEocdReader.readUnsignedShort((ByteBuffer) eocd.getFirst(), 20) - (length + 8), randomAccessFile);
    }

    public static boolean clearChannelChecked(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder2.timer(new byte[]{}, 23) + file);
        }
        // The result is discarded. The call only makes the method throw, leaving the file
        // untouched, when the block is missing or fails to decrypt.
        readChannel(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder2.timer(new byte[]{}, 183));
            long size = randomAccessFile.length() - 6L;
            byte[] magic = new byte[6];
            randomAccessFile.seek(size);
            randomAccessFile.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(StringDecoder.cacheHelper(new byte[]{}, 24));
            }
            long lengthOffset = size - 2;
            randomAccessFile.seek(lengthOffset);
            short length = readShort(randomAccessFile);
            if (length <= 0) {
                throw new Exception(StringDecoder2.timer(new byte[]{}, 137));
            }
            restoreCommentLength(randomAccessFile, length);
            randomAccessFile.setLength(file.length() - ((long) (length + 6 + 2)));
            randomAccessFile.close();
            return true;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * Returns true only when one fixed entry name exists and at least one entry name matches a
     * pattern. Scanning stops at the first match. An IOException, including one from opening a
     * file that is not a valid JAR, yields false.
     */
    public static boolean isValidJar(File checkJar) {
        try (JarFile jarFile = new JarFile(checkJar)) {
            JarEntry mf = jarFile.getJarEntry(StringDecoder.cacheHelper(new byte[]{}, 59));
            JarEntry foundDex;
            Enumeration<JarEntry> it = jarFile.entries();
            while (true) {
                if (!it.hasMoreElements()) {
                    foundDex = null;
                    break;
                }
                JarEntry jarEntry = it.nextElement();
                if (jarEntry.getName().matches(StringDecoder2.timer(new byte[]{}, 180))) {
                    foundDex = jarFile.getJarEntry(jarEntry.getName());
                    break;
                }
            }
            if (mf != null && foundDex != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens its own handle, so writeChannel can call it while no other handle is open on the file.
     */
    private static boolean hasMagicTail(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.cacheHelper(new byte[]{}, 228));
            long size = randomAccessFile.length() - 6L;
            byte[] magic = new byte[6];
            randomAccessFile.seek(size);
            randomAccessFile.readFully(magic);
            return hasMagic(magic);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder2.timer(new byte[]{}, 197) + (this.header) + StringDecoder2.timer(new byte[]{}, 157) + (this.body) + StringDecoder.cacheHelper(new byte[]{}, 243) + (this.footer) + StringDecoder.cacheHelper(new byte[]{}, 179) + (this.trailer);
    }
}
