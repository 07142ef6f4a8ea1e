/*
 * Computes a hex digest of an APK as it would be if the ID-value entry 1296648281 were dropped
 * from its APK Signing Block, without rewriting the file. digestApk finds the ZIP end record,
 * checks the central directory bounds and the signing block's size fields and magic, then splits
 * the file into the bytes before the block, the block, the central directory and the end record.
 * parseIdValuePairs turns the block into an ordered map and buildChannelBlock serializes it again
 * without that entry. A streaming loop then hashes the original bytes, swapping in the rebuilt
 * block and a shifted central directory offset.
 */
package com.xiaomi.gamecenter.channel.apkchannel;

import com.xiaomi.gamecenter.channel.st.zip.ApkFormatException;
import com.xiaomi.gamecenter.channel.st.zip.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;
import com.xiaomi.ad.common.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.text.codec.BaseOrderManager.StringDecoder;
import app.strings.text.codec.BaseOrderManager.StringDecoder2;

public class ApkDigest {
    private final ByteBuffer headerBuffer;
    private final long sigBlockOffset;
    private final long centralDirOffset;
    private final long eocdOffset;
    private final ByteBuffer centralDirBuffer;

    public ApkDigest(ByteBuffer header, long byteOffsetBody, long byteOffsetCentralDir, long byteOffsetEocd, ByteBuffer centralDirBuffer) {
        this.headerBuffer = header;
        this.sigBlockOffset = byteOffsetBody;
        this.centralDirOffset = byteOffsetCentralDir;
        this.eocdOffset = byteOffsetEocd;
        this.centralDirBuffer = centralDirBuffer;
    }

    // Digests the file as if the entry 1296648281 were removed from its APK Signing Block;
    // returns null if the file or that entry is missing.
    public static String digestApk(String fileName, String algorithmName) throws ApkFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(fileName);
        if(!file.exists())
            return null;
        try(RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decode(new byte[0],109))) {
            // The returned pair holds the end record's bytes as first and its file offset as
            // second, and both are used again in the hashing pass.
            EocdInfo trailerSection = ZipEocdReader.readEndRecord(raf);
            if(trailerSection == null)
                throw new ApkFormatException("no zip end record");
            ByteBuffer eocd = (ByteBuffer)trailerSection.getFirst();
            long eocdOffset = ((Long)trailerSection.getSecond()).longValue();
            // Only the classic end record layout is handled, so a ZIP64 locator makes this fail.
            if(ZipEocdReader.hasZip64Locator(raf, eocdOffset))
                throw new ApkFormatException(StringDecoder.decode(new byte[0],166));
            long footerOffset = ZipEocdReader.getCentralDirOffset(eocd);
            if(footerOffset > eocdOffset) throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0],49)).append(footerOffset).append(StringDecoder2.decode(new byte[0],88)).append(eocdOffset).toString());
            long footerSize = ZipEocdReader.getCentralDirSize(eocd);
            if(footerOffset + footerSize != eocdOffset) throw new ApkFormatException(StringDecoder2.decode(new byte[0],92));
            // The smallest signing block is an 8-byte leading size plus the 24-byte trailer read
            // next, so at least 32 bytes must come before the central directory.
            if(footerOffset < 32) throw new ApkFormatException(new StringBuilder(StringDecoder2.decode(new byte[0],253)).append(footerOffset).toString());
            // The 24 bytes right before the central directory are the block's trailing size field
            // followed by its two-long magic.
            ByteBuffer sizeTrailer = ByteBuffer.allocate(24);
            sizeTrailer.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(footerOffset - sizeTrailer.capacity());
            raf.readFully(sizeTrailer.array(), sizeTrailer.arrayOffset(), sizeTrailer.capacity());
            // APK Signing Block magic
            if(sizeTrailer.getLong(8) != 2334950737559900225L || sizeTrailer.getLong(16) != 3617552046287187010L)
                throw new ApkFormatException(StringDecoder2.decode(new byte[0],53));
            long bodySize = sizeTrailer.getLong(0);
            // The upper bound 2147483639 keeps bodySize + 8 at most Integer.MAX_VALUE, so the int
            // cast below cannot overflow.
            if(bodySize < sizeTrailer.capacity() || bodySize > 2147483639L) throw new ApkFormatException(new StringBuilder(StringDecoder2.decode(new byte[0],235)).append(bodySize).toString());
            // The size fields leave out the leading 8-byte size itself, so a stored size of 4088
            // means a 4096-byte block starting at footerOffset - 4096.
            int bodyOffsetSizeField = (int)(bodySize + 8);
            long bodyOffset = footerOffset - bodyOffsetSizeField;
            if(bodyOffset < 0) throw new ApkFormatException(new StringBuilder(StringDecoder2.decode(new byte[0],199)).append(bodyOffset).toString());
            ByteBuffer body = ByteBuffer.allocate(bodyOffsetSizeField);
            body.order(ByteOrder.LITTLE_ENDIAN);
            raf.seek(bodyOffset);
            raf.readFully(body.array(), body.arrayOffset(), body.capacity());
            // The leading size must equal the trailing one, which catches a block whose start was
            // located wrongly.
            long bodySizeActual = body.getLong(0);
            if(bodySizeActual != bodySize) throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0],215)).append(bodySizeActual).append(StringDecoder.decode(new byte[0],174)).append(bodySize).toString());
            EocdInfo signingBlock = EocdInfo.of(body, Long.valueOf(bodyOffset));
            EocdInfo footer = EocdInfo.of(readRegion(raf, footerOffset, (int)(eocdOffset - footerOffset)), Long.valueOf(footerOffset));
            // The head region runs from byte 0 up to the block start, so its length equals the
            // block offset.
            EocdInfo head = EocdInfo.of(readRegion(raf, 0, (int)((Long)signingBlock.getSecond()).longValue()), Long.valueOf(0));
            ChannelComment channelComment = new ChannelComment();
            channelComment.header = head;
            channelComment.body = signingBlock;
            channelComment.footer = footer;
            channelComment.trailer = trailerSection;
            Map<Integer, ByteBuffer> idValuePairs = parseIdValuePairs((ByteBuffer)signingBlock.getFirst());
            // A block without the entry -262969152 is rejected as malformed, while a block without
            // 1296648281 has nothing to remove and yields null.
            if(!idValuePairs.containsKey(-262969152))
                throw new ApkFormatException(StringDecoder2.decode(new byte[0],173));
            if(!idValuePairs.containsKey(1296648281))
                return null;
            idValuePairs.remove(1296648281);
            // The rebuilt block keeps the other pairs in their parsed order because the map is a
            // LinkedHashMap.
            body = buildChannelBlock(idValuePairs);
            byte[] extraData = body.array();
            int apkHeadSize = ((ByteBuffer)channelComment.header.getFirst()).remaining();
            long apkBodySize = ((ByteBuffer)channelComment.body.getFirst()).remaining();
            long apkZipCentDirOffset = (Long)channelComment.footer.getSecond();
            // The end record's central directory offset field sits 16 bytes into the record, so
            // reading must stop exactly there to swap in the new value; an end record at 12000
            // puts the field at 12016 to 12019.
            int protectedRegionSize = (int)((Long)channelComment.trailer.getSecond()).longValue() + 16;
            try(RandomAccessFile input = new RandomAccessFile(fileName, StringDecoder.decode(new byte[0],195))) {
                byte[] readBuf = new byte[8192];
                int readBytes = 0;
                long fileReadEnd = input.length();
                MessageDigest digest = MessageDigest.getInstance(algorithmName);
                boolean skippedHead = false;
                boolean bodySkipped = false;
                boolean fpOffsetSkipped = false;
                boolean alignSkipped = false;
                // readBytes tracks the position in the original file, not the count of hashed
                // bytes, so it jumps by the whole old block length when the rebuilt block is
                // substituted.
                while(readBytes < fileReadEnd) {
                    // Hash the rebuilt signing block in place of the original one
                    if(skippedHead && !bodySkipped) {
                        digest.update(extraData);
                        // Seeking to the central directory skips the original block; this runs
                        // once, right after the head has been read exactly up to the block start.
                        input.seek(apkZipCentDirOffset);
                        readBytes += apkBodySize;
                        bodySkipped = true;
                    }
                    // Hash the EOCD's central directory offset as it is for the rebuilt block
                    if(alignSkipped && !fpOffsetSkipped) {
                        // The rebuilt block is shorter by the removed pair, so the central
                        // directory moves up by that difference; removing a pair with a 100-byte
                        // value takes off 112 bytes and turns an offset of 10000 into 9888.
                        int commtOffsetFromNewCentDir = (int)((Long)channelComment.footer.getSecond() - (apkBodySize - body.remaining()));
                        // The new offset is written little-endian, like the original ZIP field.
                        byte[] commentOffsetField = new byte[]{(byte)commtOffsetFromNewCentDir, (byte)(commtOffsetFromNewCentDir >> 8), (byte)(commtOffsetFromNewCentDir >> 16), (byte)(commtOffsetFromNewCentDir >>> 24)};
                        digest.update(commentOffsetField);
                        input.skipBytes(4);
                        readBytes += 4;
                        fpOffsetSkipped = true;
                    }
                    int nextReadSize;
                    // A read is cut short to end exactly at the next boundary (first the block
                    // start, then the offset field) when a full 8192-byte chunk would cross it,
                    // and the flag set here makes the matching substitution run at the top of the
                    // next iteration.
                    if(!skippedHead && readBytes + readBuf.length > apkHeadSize) {
                        nextReadSize = apkHeadSize - readBytes;
                        skippedHead = true;
                    } else if(!alignSkipped && readBytes + readBuf.length > protectedRegionSize) {
                        nextReadSize = protectedRegionSize - readBytes;
                        alignSkipped = true;
                    } else {
                        nextReadSize = (int)Math.min(fileReadEnd - readBytes, (long)readBuf.length);
                    }
                    int read = input.read(readBuf, 0, nextReadSize);
                    // A short read still works because readBytes advances only by what was read,
                    // and -1 ends the loop early.
                    if(read == -1) break;
                    readBytes += read;
                    digest.update(readBuf, 0, read);
                }
                return IoUtils.bytesToHex(digest.digest());
            }
        }
    }

    /**
     * Reads exactly size bytes at offset into a little-endian heap buffer; readFully throws if the
     * file ends first.
     */
    private static ByteBuffer readRegion(RandomAccessFile raf, long offset, int size) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(size);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
        return buf;
    }

    /**
     * Writes the pairs in signing block layout: leading size, each pair as an 8-byte length (4 +
     * value length) then id and value, the trailing size, and the magic. bodySize counts all but
     * the leading size, so one pair with a 20-byte value gives 24 + 32 = 56 and a 64-byte buffer.
     */
    private static ByteBuffer buildChannelBlock(Map<Integer, ByteBuffer> idValuePairs) {
        if(idValuePairs == null || idValuePairs.isEmpty())
            throw new RuntimeException(StringDecoder2.decode(new byte[0],80));
        long bodySize = 24;
        for(Map.Entry<Integer, ByteBuffer> e : idValuePairs.entrySet())
            bodySize += 8 + 4 + e.getValue().remaining();
        ByteBuffer body = ByteBuffer.allocate((int)(8 + bodySize));
        body.order(ByteOrder.LITTLE_ENDIAN);
        body.putLong(bodySize);
        for(Map.Entry<Integer, ByteBuffer> e : idValuePairs.entrySet()) {
            ByteBuffer val = e.getValue();
            body.putLong(4 + val.remaining());
            body.putInt(e.getKey());
            // The copy starts at the value's own position in its backing array, so the source
            // buffer's position is left unchanged.
            body.put(val.array(), val.arrayOffset() + val.position(), val.remaining());
        }
        body.putLong(bodySize);
        body.putLong(2334950737559900225L);
        body.putLong(3617552046287187010L);
        // Leftover space would mean the computed size and the bytes written disagree.
        if(body.remaining() > 0)
            throw new RuntimeException(StringDecoder2.decode(new byte[0],222));
        ((Buffer)body).flip();
        // After the flip the position is 0 and the limit is the full length, which digestApk
        // relies on through array() and remaining().
        return body;
    }

    /**
     * Walks the pairs between the 8-byte leading size and the 24-byte trailer of a whole block,
     * mapping each id to a view of its value in the order found; when an id repeats, only the
     * later value is kept.
     */
    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer body) throws ApkFormatException {
        if(body.order() != ByteOrder.LITTLE_ENDIAN)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0],13));
        ByteBuffer region = ByteBufferUtils.sliceFromTo(body, 8, body.capacity() - 24);
        Map<Integer, ByteBuffer> setting = new LinkedHashMap<Integer, ByteBuffer>();
        int pairIndex = 0;
        while(region.hasRemaining()) {
            pairIndex++;
            // Each record needs at least its 8-byte length, and pairIndex numbers the records from
            // 1 for the error messages.
            if(region.remaining() < 8) throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0],25)).append(pairIndex).toString());
            long pairSize = region.getLong();
            // The length covers the 4-byte id plus the value, so it must be at least 4 and fit in
            // an int.
            if(pairSize < 4 || pairSize > 2147483647L) throw new ApkFormatException(new StringBuilder(StringDecoder2.decode(new byte[0],216)).append(pairIndex).append(StringDecoder2.decode(new byte[0],136)).append(pairSize).toString());
            int pairSizeSectionSize = (int)pairSize;
            int nextRecordPosition = region.position() + pairSizeSectionSize;
            if(pairSizeSectionSize > region.remaining()) throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0],150)).append(pairIndex).append(StringDecoder.decode(new byte[0],67)).append(pairSizeSectionSize).append(StringDecoder2.decode(new byte[0],95)).append(region.remaining()).toString());
            int pairId = region.getInt();
            int valueSize = pairSizeSectionSize - 4;
            ByteBuffer value = ByteBufferUtils.getByteBuffer(region, valueSize);
            // The record end was worked out before the id and value were read, and region is moved
            // there after the put, so the loop does not depend on how far getByteBuffer advanced
            // it.
            setting.put(pairId, value);
            ((Buffer)region).position(nextRecordPosition);
        }
        // A block with no pairs at all is rejected.
        if(setting.isEmpty())
            throw new ApkFormatException(new StringBuilder(StringDecoder2.decode(new byte[0],229)).append(pairIndex).toString());
        return setting;
    }
}
