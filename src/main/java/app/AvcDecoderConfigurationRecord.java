/*
 * Parses an AVC decoder configuration record from a ByteBuffer into public fields, reading from
 * the buffer's current position. The parsing constructor reads four header bytes, then packed bit
 * fields through BitReader, then counted lists of length-prefixed byte arrays via readSizedBytes.
 * Extension fields come last and are read only when enough bytes remain and the profile allows
 * them. The no-argument constructor keeps the field defaults, and toString prints the scalar
 * fields but none of the lists.
 */
package app;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class AvcDecoderConfigurationRecord {
   public int configurationVersion;
   public int avcProfileIndication;
   public int profileCompatibility;
   public int avcLevelIndication;
   public int lengthSizeMinusOne;
   public List<byte[]> sequenceParameterSetNALUnit = new ArrayList();
   public List<byte[]> pictureParameterSetNALUnit = new ArrayList();
   /**
    * Starts true and is cleared by the parsing constructor when fewer than four bytes are left
    * after the picture parameter sets.
    */
   public boolean hasExts = true;
   /**
    * Parsing overwrites these three with -1 whenever the extension fields are not read.
    */
   public int chromaFormat = 1;
   public int bitDepthLumaMinus8 = 0;
   public int bitDepthChromaMinus8 = 0;
   public List<byte[]> sequenceParameterSetExt = new ArrayList();
   /**
    * The defaults 63 and 7 are all-ones values for the 6 and 3 bits read into the first two of
    * these fields.
    */
   public int lengthSizeMinusOnePaddingBits = 63;
   public int numberOfSequenceParameterSetsPaddingBits = 7;
   public int chromaFormatPaddingBits = 31;
   public int bitDepthLumaMinus8PaddingBits = 31;
   public int bitDepthChromaMinus8PaddingBits = 31;

   public AvcDecoderConfigurationRecord() {
   }

   /**
    * Consumes bytes from the buffer as it goes and throws BufferUnderflowException if the buffer
    * ends early.
    */
   public AvcDecoderConfigurationRecord(ByteBuffer buffer) {
      // The four header fields are unsigned bytes.
      this.configurationVersion = buffer.get() & 0xFF;
      this.avcProfileIndication = buffer.get() & 0xFF;
      this.profileCompatibility = buffer.get() & 0xFF;
      this.avcLevelIndication = buffer.get() & 0xFF;
      BitReader bits = new BitReader(buffer);
      // One byte holds 6 padding bits and the 2-bit length size, so a byte of 0xFF gives padding
      // 63 and lengthSizeMinusOne 3; the next byte holds 3 padding bits and a 5-bit count, capping
      // the sequence sets at 31.
      this.lengthSizeMinusOnePaddingBits = bits.readBits(6);
      this.lengthSizeMinusOne = bits.readBits(2);
      this.numberOfSequenceParameterSetsPaddingBits = bits.readBits(3);
      int spsCount = bits.readBits(5);

      for(int i = 0; i < spsCount; ++i) {
         byte[] nalUnit = readSizedBytes(buffer);
         this.sequenceParameterSetNALUnit.add(nalUnit);
      }

      // Unlike the sequence count, this count is a whole unsigned byte, from 0 to 255.
      long ppsCount = buffer.get() & 0xFF;

      for(int i = 0; i < ppsCount; ++i) {
         byte[] nalUnit = readSizedBytes(buffer);
         this.pictureParameterSetNALUnit.add(nalUnit);
      }

      // Four bytes are the minimum extension block: three packed field bytes plus the extension
      // count byte.
      if (buffer.remaining() < 4) {
         this.hasExts = false;
      }

      if (this.hasExts) {
         int profile = this.avcProfileIndication;
         // Only the High profiles carry the extension fields.
         if (profile != 100 && profile != 110 && profile != 122 && profile != 144) {
            // Other profiles get the same -1 markers as a record too short to hold extensions.
            this.chromaFormat = -1;
            this.bitDepthLumaMinus8 = -1;
            this.bitDepthChromaMinus8 = -1;
         } else {
            // A fresh reader starts at the buffer's current position, just after the last picture
            // parameter set.
            BitReader extBits = new BitReader(buffer);
            this.chromaFormatPaddingBits = extBits.readBits(6);
            this.chromaFormat = extBits.readBits(2);
            this.bitDepthLumaMinus8PaddingBits = extBits.readBits(5);
            this.bitDepthLumaMinus8 = extBits.readBits(3);
            this.bitDepthChromaMinus8PaddingBits = extBits.readBits(5);
            this.bitDepthChromaMinus8 = extBits.readBits(3);
            int extCount = buffer.get() & 0xFF;

            for(int i = 0; i < extCount; ++i) {
               byte[] ext = readSizedBytes(buffer);
               this.sequenceParameterSetExt.add(ext);
            }
         }
      } else {
         this.chromaFormat = -1;
         this.bitDepthLumaMinus8 = -1;
         this.bitDepthChromaMinus8 = -1;
      }

   }

   /**
    * Reads a length prefix, then exactly that many bytes; a length of zero yields an empty array.
    * A length beyond the remaining bytes throws before any array is allocated.
    */
   private static byte[] readSizedBytes(ByteBuffer buffer) {
      int length = ByteBufferReader.Sizes.readSize(buffer);
      if (length > buffer.remaining()) {
         throw new BufferUnderflowException();
      }
      byte[] data = new byte[length];
      buffer.get(data);
      return data;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("AvcDecoderConfigurationRecord{configurationVersion=");
      builder.append(this.configurationVersion);
      builder.append(", avcProfileIndication=");
      builder.append(this.avcProfileIndication);
      builder.append(", profileCompatibility=");
      builder.append(this.profileCompatibility);
      builder.append(", avcLevelIndication=");
      builder.append(this.avcLevelIndication);
      builder.append(", lengthSizeMinusOne=");
      builder.append(this.lengthSizeMinusOne);
      builder.append(", hasExts=");
      builder.append(this.hasExts);
      builder.append(", chromaFormat=");
      builder.append(this.chromaFormat);
      builder.append(", bitDepthLumaMinus8=");
      builder.append(this.bitDepthLumaMinus8);
      builder.append(", bitDepthChromaMinus8=");
      builder.append(this.bitDepthChromaMinus8);
      builder.append(", lengthSizeMinusOnePaddingBits=");
      builder.append(this.lengthSizeMinusOnePaddingBits);
      builder.append(", numberOfSequenceParameterSetsPaddingBits=");
      builder.append(this.numberOfSequenceParameterSetsPaddingBits);
      builder.append(", chromaFormatPaddingBits=");
      builder.append(this.chromaFormatPaddingBits);
      builder.append(", bitDepthLumaMinus8PaddingBits=");
      builder.append(this.bitDepthLumaMinus8PaddingBits);
      builder.append(", bitDepthChromaMinus8PaddingBits=");
      builder.append(this.bitDepthChromaMinus8PaddingBits);
      builder.append('}');
      return builder.toString();
   }
}
