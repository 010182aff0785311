/*
 * Reads two bytes at offset as an unsigned little-endian value: 0x34 then 0x12 gives 0x1234.
 */
package com.dorridex.ui;

public final class ByteReader {
   public static int readUnsignedShort(byte[] data, int offset) {
      return data[offset] & 255 | (data[offset + 1] & 255) << 8 & '\uffff';
   }
}
