/*
 * Finds and edits the ZIP end-of-central-directory (EOCD) record at the tail of an archive.
 * readEndRecord first reads only the last 22 bytes, which assumes there is no archive comment. If
 * that fails, it reads up to 65535 + 22 trailing bytes. findEocdOffset scans that buffer backward
 * for the record signature. The found record is sliced into its own little-endian buffer and
 * returned with its absolute file offset. The getters and the setter read fields relative to the
 * buffer's position, and each requires little-endian order.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.common.core.util.BaseOrderManager.StringDecoder;
import app.common.core.util.BaseOrderManager.StringDecoder2;
import com.xiaomi.gamecenter.channel.apkchannel.EocdInfo;

public abstract class ZipEocdReader {
  public static int readUnsignedShort(ByteBuffer buffer, int offset) {
    // Masking turns the signed short into 0..65535; for example, bytes FF FF read as -1 become
    // 65535.
    return buffer.getShort(offset) & 0xffff;
  }

  public static long getCentralDirOffset(ByteBuffer endRecord) {
    checkLittleEndian(endRecord);
    final int OFFSET_CENTRAL_DIR_OFFSET = 16;
    // The central directory offset is the 4-byte field 16 bytes into the record. It is read
    // relative to position(), so a buffer that was not sliced also works.
    return readUnsignedInt(endRecord, endRecord.position() + OFFSET_CENTRAL_DIR_OFFSET);
  }

  public static EocdInfo readEndRecord(RandomAccessFile data) throws IOException {
    // 22 bytes is the size of an EOCD record with an empty comment, so anything shorter cannot
    // hold one.
    if (data.length() < 22 /* the end of central dir's size*/) {
      return null;
    }
    // With a limit of 0, the buffer is exactly 22 bytes and only offset fileLength - 22 is tested.
    // This is the cheap case of an archive without a comment.
    EocdInfo eocd = searchEndRecord(data, 0 /* search directly*/);
    if (eocd != null) {
      return eocd;
    }
    return searchEndRecord(data, 0xffff /* search by max comment length*/);
  }

  private static EocdInfo searchEndRecord(RandomAccessFile data, int maxCommentLength)
      throws IOException {
    // The comment length is a 16-bit field, so no comment can be longer than 0xffff.
    if (maxCommentLength < 0 || maxCommentLength > 0xffff) {
      throw new IllegalArgumentException(
          StringDecoder2.decode(new byte[] {}, 133) + maxCommentLength);
    }

    long fileLength = data.length();

    if (fileLength < 22 /* the end of central dir's size*/) {
      return null;
    }

    // The size is min(maxCommentLength, fileLength - 22) + 22, so the read never starts before the
    // file. A 100-byte file searched with 0xffff reads all 100 bytes.
    ByteBuffer eocdInfo = ByteBuffer.allocate((int) Math.min(maxCommentLength, fileLength - 22)
        + 22);
    eocdInfo.order(ByteOrder.LITTLE_ENDIAN);

    long eocdStartOffset = fileLength - eocdInfo.capacity();
    data.seek(eocdStartOffset);
    // readFully fills the whole array or throws EOFException.
    data.readFully(eocdInfo.array(), eocdInfo.arrayOffset(), eocdInfo.capacity());

    int eocdOffset = findEocdOffset(eocdInfo);
    if (eocdOffset == -1) {
      return null;
    }

    ((Buffer) eocdInfo).position(eocdOffset);
    eocdInfo = eocdInfo.slice();
    // slice() always produces a big-endian buffer, so the order must be set again for
    // checkLittleEndian and the field reads.
    eocdInfo.order(ByteOrder.LITTLE_ENDIAN);
    return EocdInfo.of(eocdInfo, eocdStartOffset + eocdOffset);
  }

  public static void setCentralDirOffset(ByteBuffer endRecord, long offset) {
    checkLittleEndian(endRecord);
    final int OFFSET_CENTRAL_DIR_OFFSET = 16;
    int fieldOffset = endRecord.position() + OFFSET_CENTRAL_DIR_OFFSET;
    // The field is an unsigned 32-bit value, so 0..0xffffffff is accepted and the int cast keeps
    // the low 32 bits.
    if ((offset < 0) || (offset > 0xffffffffL)) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, 74) + offset);
    }
    endRecord.putInt(fieldOffset, (int) offset);
  }

  public static long getCentralDirSize(ByteBuffer endRecord) {
    checkLittleEndian(endRecord);
    final int OFFSET_CENTRAL_DIR_SIZE = 12;
    return readUnsignedInt(endRecord, endRecord.position() + OFFSET_CENTRAL_DIR_SIZE);
  }

  private static long readUnsignedInt(ByteBuffer buffer, int offset) {
    return buffer.getInt(offset) & 0xffffffffL;
  }

  public static final boolean hasZip64Locator(RandomAccessFile zip, long eocdOffset) throws IOException {
    int ZIP64_LOCATOR_SIZE = 20;
    // A ZIP64 locator is 20 bytes and sits directly before the EOCD record.
    long zip64offset = eocdOffset - ZIP64_LOCATOR_SIZE;
    if (zip64offset < 0)
      return false;
    zip.seek(zip64offset);
    // RandomAccessFile reads big-endian, so the locator signature is byte-swapped here
    return zip.readInt() == 0x504b0607;
  }

  private static int findEocdOffset(ByteBuffer eocdInfo) {
    checkLittleEndian(eocdInfo);
    int bufferSize = eocdInfo.capacity();
    if (bufferSize < 22) {
      return -1;
    }
    int bufferOffset = 0;
    // This is the last index where a full 22-byte record still fits.
    int eocdStartPos = bufferOffset + (bufferSize - 22);
    int seekAheadLimit = Math.min(eocdStartPos, 0xffff);
    for (int seekAhead = 0; seekAhead <= seekAheadLimit; seekAhead++) {
      int eocdOffset = eocdStartPos - seekAhead;
      int eocdSignature = 0x6054b50;
      if (eocdInfo.getInt(eocdOffset) == eocdSignature) {
        int commentLength = readUnsignedShort(eocdInfo, eocdOffset + 20);
        // A match counts only when its comment length equals its distance from the buffer end, so
        // the record ends exactly at the file end. Signature bytes inside a comment are rejected
        // this way. With a 30-byte buffer, eocdStartPos is 8, and a record at index 0 needs a
        // comment length of 8.
        if (commentLength == seekAhead) {
          return eocdOffset;
        }
      }
    }
    return -1;
  }

  private static void checkLittleEndian(ByteBuffer buffer) {
    // getInt and getShort decode using the buffer's order, so big-endian buffers would misread
    // every field.
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}, 120));
    }
  }

}
