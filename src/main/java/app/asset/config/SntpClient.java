package app.asset.config;

import android.os.SystemClock;

import app.tasks.tasks.handler.handler.StringDecoder;
import app.tasks.tasks.handler.handler.StringDecoder2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SNTP client (Simple Network Time Protocol), which can be used to query time server for getting
 * precise time.
 */
public class SntpClient {
  public static class SntpException extends Exception {
    public SntpException(String string) {
      super(string);
    }
  }

  public static void validateHeader(byte leap, byte mode, int stratum, long transmitTime)
      throws SntpException {
    if (leap == (byte) 3) {
      throw new SntpException(StringDecoder2.decode(new byte[]{}, 99));
    } else if (mode != 4 && mode != 5) {
      throw new SntpException(StringDecoder.decode(new byte[]{}, 251) + mode);
    } else if (stratum == 0 || stratum > 15) {
      throw new SntpException(StringDecoder2.decode(new byte[]{}, 123) + stratum);
    } else if (transmitTime == 0) {
      throw new SntpException(StringDecoder.decode(new byte[]{}, 137));
    }
  }

  public final void writeTimestamp(byte[] buffer, int offset, long timestamp) {
    if (timestamp == 0) {
      Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
      return;
    } else {
      long s = timestamp / 1000L;
      long u = timestamp - s * 1000L;
      s += 0x83AA7E80L;
      u = (u * 0x100000000L / 1000L);
      buffer[offset++] = (byte) (s >> 24);
      buffer[offset++] = (byte) (s >> 16);
      buffer[offset++] = (byte) (s >> 8);
      buffer[offset++] = (byte) (s >> 0);
      buffer[offset++] = (byte) (u >> 24);
      buffer[offset++] = (byte) (u >> 16);
      buffer[offset++] = (byte) (u >> 8);
      double d = Math.random() * 0xFF;
      buffer[offset++] = (byte) d;
    }
  }

  public final long readUint32(byte[] buffer, int offset) {
    int i0 = buffer[offset++];
    int i1 = buffer[offset++];
    int i2 = buffer[offset++];
    int i3 = buffer[offset++];
    if ((i0 & 0x80) == 128) {
      i0 = 128 + (i0 & 0x7F);
    }
    if ((i1 & 0x80) == 128) {
      i1 = 128 + (i1 & 0x7F);
    }
    if ((i2 & 0x80) == 128) {
      i2 = 128 + (i2 & 0x7F);
    }
    if ((i3 & 0x80) == 128) {
      i3 = 128 + (i3 & 0x7F);
    }
    long l0 = (long) i0;
    long l1 = (long) i1;
    long l2 = (long) i2;
    long l3 = (long) i3;
    return ((l0 << 24) + (l1 << 16) + (l2 << 8) + l3);
  }

  public final long readTimestamp(byte[] buffer, int offset) {
    long seconds = readUint32(buffer, offset);
    long fraction = readUint32(buffer, offset + 4);
    if (seconds == 0 && fraction == 0) {
      return 0;
    }
    return ((seconds - 0x83AA7E80L) * 1000L + ((fraction * 1000L) / 0x100000000L));
  }

  // NTP port
  public static int port = 123;

  public long startTime;
  public long initialized;
  public long logTag;

  public boolean query(String host, int timeout) {
    InetAddress address = null;
    long ntpTimestamp;
    long ntpTimestampLocal;
    long sysUptime;
    boolean succeeded = false;
    DatagramSocket socket = null;
    try {
      address = InetAddress.getByName(host);
      socket = new DatagramSocket();
      socket.setSoTimeout(timeout);
      byte[] buffer = new byte[48];
      DatagramPacket outputPacket =
          new DatagramPacket(buffer, buffer.length, address, port);
      // LI = 0, VN = 3, Mode = 3 (client)
      buffer[0] = 27;
      long requestTicks = System.currentTimeMillis();
      long requestTime = SystemClock.elapsedRealtime();
      writeTimestamp(buffer, 40, requestTicks);
      socket.send(outputPacket);
      // The response is read into the same buffer
      socket.receive(new DatagramPacket(buffer, buffer.length));
      long responseTime = SystemClock.elapsedRealtime();
      sysUptime = responseTime - requestTime;
      ntpTimestampLocal = requestTicks + sysUptime;
      byte li = (byte) ((buffer[0] >> 6) & 0x03);
      byte mode = (byte) (buffer[0] & 0x07);
      int stratum = buffer[1] & 0xFF;
      long originateTimestamp = readTimestamp(buffer, 24);
      long receiveTimestamp = readTimestamp(buffer, 32);
      long transmitTimestamp = readTimestamp(buffer, 40);
      validateHeader(li, mode, stratum, transmitTimestamp);
      ntpTimestamp = ((receiveTimestamp - originateTimestamp)
          + (transmitTimestamp - ntpTimestampLocal)) / 2L;
      long delay = sysUptime - (transmitTimestamp - receiveTimestamp);
      Logger.debug(LogTags.TAG, StringDecoder2.decode(new byte[]{}, 223)
          + address.toString() + StringDecoder2.decode(new byte[]{  }, 236)
          + delay);
      Logger.debug(LogTags.TAG, StringDecoder.decode(new byte[]{}, 77) + delay
          + StringDecoder2.decode(new byte[]{ }, 220) + StringDecoder.decode(new byte[]{}, 45) + ntpTimestamp
          + StringDecoder.decode(new byte[]{}, 28));
      startTime = ntpTimestamp;
      initialized = ntpTimestampLocal + ntpTimestamp;
      logTag = responseTime;
      succeeded = true;
    } catch (Exception e) {
      Logger.debug(LogTags.TAG,
          StringDecoder2.decode(new byte[]{}, 107)
          + host + StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
    return (succeeded);
  }

  public long getInitialized() {
    return (initialized);
  }

  public long getStartTime() {
    return (startTime);
  }

  public long getLogTag() {
    return (logTag);
  }
}
