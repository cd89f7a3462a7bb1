/*
 * Writes an Ogg stream to a file page by page. A caller opens a file and calls writeComment for
 * the stream-header page and the comment page. It then calls writePacket for each packet, which
 * gathers packets into the page buffer. Last comes finish, which writes the final page and closes
 * the output.
 */
package stream.ogg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class OggWriter extends OggPage {
   private OutputStream output;

   private int sampleRate, mode, bitrate, channels, serial, pendingPackets, segmentCount, pageSequence;
   private boolean vbr;
   private long granule;

   private byte[] buffer, segmentTable;
   private int bufferLength;

   private static u8.b_2 LOG = u8.c_2.i(OggWriter.class);

   public OggWriter() {
      // serial is still 0 in a new object, so every writer gets a random stream serial.
      if (serial == 0)
         serial = new Random().nextInt();
      buffer = new byte[65565];
      bufferLength = 0;
      segmentTable = new byte[255];
      segmentCount = 0;
      pageSequence = 0;
      pendingPackets = 0;
      granule = 0;
   }

   public OggWriter(int mode, int sampleRate, int bitrate, int channels, boolean vbr) {
      this();
      setParams(mode, sampleRate, bitrate, channels, vbr);
   }

   /**
    * Each page's CRC runs over its header and then its body, and writeInt stores it at byte 22,
    * the Ogg checksum field. The buffer and counters are then reset for the next page.
    */
   private void flushPage(boolean flush) throws IOException {
      byte[] header = createPageHeader(flush ? 0x04 : 0, granule, serial, pageSequence++,
            pendingPackets, segmentTable);

      int crc = 0;
      crc = Crc32.update(crc, header, 0, header.length);
      crc = Crc32.update(crc, buffer, 0, bufferLength);

      writeInt(header, 22, crc);

      output.write(header);
      output.write(buffer, 0, bufferLength);

      bufferLength = 0;
      segmentCount = 0;
      pendingPackets = 0;
   }

   private void setParams(int mode, int sampleRate, int bitrate, int channels, boolean vbr) {
      this.mode = mode;
      this.sampleRate = sampleRate;
      this.bitrate = bitrate;
      this.channels = channels;
      this.vbr = vbr;
   }

   /**
    * Flag 0x04 marks this page as end of stream, and the output is closed afterwards, so no
    * further writes can follow.
    */
   public void finish() throws IOException {
      flushPage(true);
      output.close();
   }

   public void openFile(File file) throws FileNotFoundException {
      file.delete();
      output = new FileOutputStream(file);
   }

   public void openPath(String path) throws FileNotFoundException {
      openFile(new File(path));
   }

   public void writePacket(byte packet[], int offset, int length)
         throws IOException {
      LOG.f("**************************data="+packet.toString()+" len="+length);

      if (length <= 0)
         return;

      // A page is flushed before its 252nd packet, which keeps segmentCount within the 255-entry
      // segment table.
      if (pendingPackets > 250) {
         flushPage(false);
      }

      System.arraycopy(packet, offset, buffer, bufferLength, length);
      bufferLength += length;

      segmentTable[segmentCount++] = (byte) (length);
      pendingPackets += 1;

      // Each packet adds 640, 320 or 160 samples per channel for mode 2, 1 or any other mode. For
      // example, mode 1 with 2 channels adds 320.
      granule += (mode == 2) ? 640 : (mode == 1) ? 320 : 160;
   }

   public void writeComment(String comment) throws IOException {
      byte[] header, payload;
      int crc;

      // Flag 0x02 marks the beginning of stream. The header comes from the fields set by the
      // five-argument constructor, which are all zero otherwise. Called before any writePacket,
      // the two header pages get sequence numbers 0 and 1.
      header = createPageHeader(0x02, 0, serial, pageSequence++, 1,
            new byte[] { 0x50 });
      payload = createStreamHeader(sampleRate, mode, bitrate, vbr, channels);

      crc = Crc32.update(0, header, 0, header.length);
      crc = Crc32.update(crc, payload, 0, payload.length);
      writeInt(header, 22, crc);
      output.write(header);
      output.write(payload);

      header = createPageHeader(0x00, 0, serial, pageSequence++, 1,
            new byte[] { (byte) (comment.length() + 8) });
      payload = createCommentHeader(comment);

      crc = Crc32.update(0, header, 0, header.length);
      crc = Crc32.update(crc, payload, 0, payload.length);
      writeInt(header, 22, crc);
      output.write(header);
      output.write(payload);

   }
}
