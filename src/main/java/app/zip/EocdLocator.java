package app.zip;

import app.zip.Pair2;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class EocdLocator {
    // Reads an unsigned 16-bit value.
    public static int readUnsignedShort(ByteBuffer bb, int offset) {
        return bb.getShort(offset) & 0xFFFF;
    }

    // Reads an unsigned 32-bit value.
    public static long readUnsignedInt(ByteBuffer bb, int offset) {
        return bb.getInt(offset) & 0xFFFFFFFFL;
    }

    public static void requireLittleEndian(ByteBuffer bb) {
        if (bb.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    // Finds the offset of the End of central directory record(EOCD).
    public static int findEocdOffset(ByteBuffer buf) {
        requireLittleEndian(buf);
        int limit = buf.capacity();
        // 22 is the minimal size of an EOCD record.
        if (limit < 22) {
            // Buffer is too small to hold a valid EOCD record.
            return -1;
        }
        int startIdx = limit - 22;
        int commentLen = Math.min(startIdx, 65535);
        for (int i = 0; i <= commentLen; i++) {
            int eocdOffset = startIdx - i;
            // 101010256 is the EOCD signature; the comment length is stored at offset 20.
            if (buf.getInt(eocdOffset) == 101010256
                    && readUnsignedShort(buf, eocdOffset + 20)
                    == i) {
                return eocdOffset;
            }
        }
        return -1;
    }

    // Find EOCD within maxCommentSize bytes in the input.
    public static Pair2<ByteBuffer, Long> findEndRecordWithin(RandomAccessFile input, int maxCommentSize) throws IOException {
        // Validate arguments
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        // Read the tail of the file into a buffer.
        long fileSize = input.length();
        if (fileSize < 22L) {
            return null;
        }
        final ByteBuffer buffer = ByteBuffer.allocate(
                (int) Math.min(maxCommentSize, fileSize - 22L) + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long bufferOffset = fileSize - buffer.capacity();
        input.seek(bufferOffset);
        input.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // Location within buffer.
        int eocdOffset = findEocdOffset(buffer);
        if (eocdOffset == -1) {
            return null;
        }
        ((Buffer) buffer).position(eocdOffset);

        ByteBuffer eocdBuf = buffer.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        // Location within file.
        return Pair2.of(
                eocdBuf,
                bufferOffset + eocdOffset
        );
    }

    // Find End of central directory record(EOCD) anywhere.
    public static Pair2<ByteBuffer, Long> findEndRecord(RandomAccessFile input) throws IOException {
        if (input.length() < 22L) {
            return null;
        }

        // Look for an End of Central Directory Record with an empty comment first.
        Pair2<ByteBuffer, Long> result = findEndRecordWithin(input, 0);
        if (result != null) {
            return result;
        }

        // Otherwise allow a comment of up to 65535 bytes.
        return findEndRecordWithin(input, 65535);
    }

    // Whether a Zip64 EOCD locator precedes the EOCD record.
    public static final boolean hasZip64Locator(RandomAccessFile zipArchive, long eocdOffset) throws IOException {
        final long zip64EocdLocatorOffset = eocdOffset - 20L;
        if (zip64EocdLocatorOffset < 0L) {
            return false;
        }
        zipArchive.seek(zip64EocdLocatorOffset);
        int sigOrFiller = zipArchive.readInt();
        // Zip64 locator signature, read big-endian.
        return sigOrFiller == 1347094023;
    }

    // Offset of central directory.
    // Offset is within the specified file of the start of the "Central Directory" for this Zip.
    public static long centralDirectoryOffset(ByteBuffer eocd) {
        requireLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + 16);
    }

    // Size of central directory.
    public static long centralDirectorySize(ByteBuffer eocd) {
        requireLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + 12);
    }
}
