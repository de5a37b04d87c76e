package com.vivo.mobilead.antifraud.zip.eocd;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EocdLocator {
    /**
     * Size of the End of Central Directory (EoCD) record for the case when the ZIP file comment is
     * of zero length. The record consists of:
     *  - 4 bytes: ZIP record signature,
     *  - 2 bytes: number of this disk,
     *  - 2 bytes: disk where Central Directory (CD) starts,
     *  - 2 bytes: number of CD records on this disk,
     *  - 2 bytes: total number of CD records,
     *  - 4 bytes: size of CD,
     *  - 4 bytes: offset of CD within its file,
     *  - 2 bytes: comment length in bytes.
     */
    private static final int eocdMinSize = 22;

    /**
     * Offset of the size field in the End of Central Directory (EoCD) record.
     * <p>Layout of the EoCD record:
     *  <ul>
     *    <li><b>[0x0000] 4 bytes: ZIP record signature (0x06054b50)</b></li>
     *    <li>[0x0004] 2 bytes: number of this disk</li>
     *    <li>[0x0006] 2 bytes: disk where Central Directory (CD) starts</li>
     *    <li>[0x0008] 2 bytes: number of CD records on this disk</li>
     *    <li>[0x000a] 2 bytes: total number of CD records</li>
     *    <li><b>[0x000c] 4 bytes: size of CD</b></li>
     *    <li><b>[0x0010] 4 bytes: file offset of CD within its file</b></li>
     *    <li>[0x0014] 2 bytes: comment length in bytes</li>
     *    <li><b>[0x0016] variable length: ZIP file comment</b></li>
     *  </ul>
     */
    private static final int centralDirSizeOffset = 12;

    /**
     * Offset of the CD start offset in the EoCD record. See {@link #centralDirSizeOffset} for the
     * record layout.
     */
    private static final int centralDirOffsetOffset = 16;

    /**
     * Signature field (magic value) of a ZIP End of Central Directory (EOCD) record.
     * <p>
     * The value is stored in little-endian.
     */
    private static final int eocdSignature = 0x06054b50;
    /**
     * Signature field (magic value) of a ZIP64 End of Central Directory locator, as returned by
     * {@link RandomAccessFile#readInt()} (big-endian).
     * The locator immediately precedes the End of Central Directory record.
     */
    private static final int zip64LocatorSignature = 0x504b0607;
    /**
     * Size of the ZIP64 End of Central Directory (EoCD) locator record. The record consists of:
     * <ul>
     * <li>4 bytes: ZIP64 end of central directory locator signature
     * <li>4 bytes: disk with central directory start
     * <li>8 bytes: offset of central directory start
     * <li>4 bytes: number of disks
     * </ul>
     * <p>
     * Note that this record immediately precedes the ZIP End of Central Directory (EoCD) record.
     */
    private static final int zip64LocatorSize = 20;
    /**
     * Maximum length of the ZIP file comment field. The comment field is of variable length and
     * preceded by a 16-bit unsigned comment length field whose maximum value is {@code 65535}.
     */
    private static final int maxCommentLength = 65535;
    /**
     * Offset of the comment length field in the End of Central Directory (EoCD) record.
     * <p>Layout of the EoCD record:
     * <ul>
     * <li>[0x0000] 4 bytes: ZIP record signature (0x06054b50)
     * <li>[0x0004] 2 bytes: number of this disk
     * <li>[0x0006] 2 bytes: disk where Central Directory (CD) starts
     * <li>[0x0008] 2 bytes: number of CD records on this disk
     * <li>[0x000a] 2 bytes: total number of CD records
     * <li>[0x000c] 4 bytes: size of CD
     * <li>[0x0010] 4 bytes: file offset of CD within its file
     * <li><b>[0x0014] 2 bytes: comment length in bytes</b>
     * <li><b>[0x0016] variable length: ZIP file comment</b>
     * </ul>
     */
    private static final int eocdCommentLengthOffset = 20;

    /**
     * Throws if the byte order of the specified buffer is not little-endian.
     */
    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Decrypter.decrypt2(new byte[]{}, 128));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    /**
     * 获取 eocd记录的中央目录大小
     */
    public static long getCentralDirectorySize(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position() + centralDirSizeOffset);
    }


    /**
     * 获取 eocd记录的中央目录起始位置
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position() + centralDirOffsetOffset);
    }

    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile zip) throws IOException {
        if (zip.length() < eocdMinSize) {
            return null;
        }
        Pair<ByteBuffer, Long> result = searchEocd(zip, 0); // 在eoc记录的最小长度内（没有 ZIP 文件注释）的查找eocd记录
        return result == null ? searchEocd(zip, maxCommentLength) : result; //否则在拥有最大注释长度的ZIP中查找eocd记录
    }

    /**
     * 返回包含 eocd记录的 ByteBuffer和 eocd记录的offset。查找最后一个最大可能的注释长度,指向包含EOCD而不是注释
     * 返回的ByteBuffer顺序为 ByteOrder.LITTLE_ENDIAN。
     *
     * @param maxZipCommentSize 最大允许的 ZIP 文件注释长度。 这个值被下限为零，被上限为65535。
     */
    private static Pair<ByteBuffer, Long> searchEocd(RandomAccessFile zip, int maxZipCommentSize) throws IOException {
        if ((maxZipCommentSize < 0) || (maxZipCommentSize > maxCommentLength)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 208) +
                    maxZipCommentSize);
        }
        long fileSize = zip.length();
        if (fileSize < eocdMinSize) {
            return null;
        }

        long maxCommentSize = Math.min((long) maxZipCommentSize, fileSize - eocdMinSize); // 最大或 ZIP 存档大小减去eocd记录大小
        // 确定缓冲区大小并分配缓冲区
        ByteBuffer eocdWithPossibleComment =
                ByteBuffer.allocate(eocdMinSize + (int) maxCommentSize);
        eocdWithPossibleComment.order(ByteOrder.LITTLE_ENDIAN);

        long eocdWithPossibleCommentPos = fileSize - eocdWithPossibleComment.capacity();
        zip.seek(eocdWithPossibleCommentPos);
        zip.readFully(eocdWithPossibleComment.array(), eocdWithPossibleComment.arrayOffset(), eocdWithPossibleComment.capacity());

        int eocdOffsetInBuf = findEocdOffset(eocdWithPossibleComment);
        if (eocdOffsetInBuf == -1) {
            return null;
        }

        // 剪切 eocd+tranningcomment 缓冲区，使其位置 = 0，容量 = 限制 = eocd+comment 长度。
        ((Buffer) eocdWithPossibleComment).position(eocdOffsetInBuf);
        ByteBuffer eocd = eocdWithPossibleComment.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, eocdWithPossibleCommentPos + eocdOffsetInBuf);
    }

    /**
     * 文件中 eocd记录之前是否有 ZIP64 EoCD Locator。如果eocdOffset=-1,返回false
     */
    public static final boolean hasZip64Locator(RandomAccessFile zip, long eocdOffset) throws IOException {
        long zip64LocatorPosition = eocdOffset - zip64LocatorSize;  // 定位 ZIP64 EoCD Locator，该 Locator 位于 EoCD 记录之前
        if (zip64LocatorPosition < 0) {
            return false;
        }
        // 读取 Locator 位置的四个字节
        zip.seek(zip64LocatorPosition);
        int val = zip.readInt();
        return (val == zip64LocatorSignature);
    }

    /**
     * 返回 eocd记录的位置
     *
     * @param zipContents 具有顺序的缓冲区有 ByteOrder.LITTLE_ENDIAN。 该缓冲区通常包含少量末尾的数据 ZIP 档案文件
     * @return eocd记录在缓冲区中的位置，找不到时返回 -1
     */
    private static int findEocdOffset(ByteBuffer zipContents) {
        checkLittleEndian(zipContents);
        //从ZIP尾部向前搜索可以减少检测到的EoCD记录是真实的误报的可能性（最好的情况是
        //应用程序失败阅读了真正的EoCD记录）的概率.找到候选EoCD记录后,我们就去验证 comment长度。
        int archiveSize = zipContents.capacity();
        if (archiveSize < eocdMinSize) {
            return -1; // 即使是一条注释为零长度的 EoCD 记录的空间也是不够的。
        }
        int maxCommentSize = Math.min(archiveSize - eocdMinSize, maxCommentLength);  // 超出ZIP末尾且超出 ZIP 归档开头的可用数据正好是保留的 ZIP 文件注释中可用的容量。
        int eocdEnd = archiveSize - eocdMinSize;  // 从 ZIP 存档末尾、eocd记录末尾之前的偏移开始向前搜索，即不包括注释在内的最后可能的位置
        // 我们假设最后一个可能的 eocd成为最后一个 eocd。
        for (int expectedCommentLength = 0; expectedCommentLength <= maxCommentSize; expectedCommentLength++)
        {
            int eocdStart = eocdEnd - expectedCommentLength;
            if (zipContents.getInt(eocdStart) == eocdSignature) {
                int actualCommentLength = readUnsignedShort(zipContents, eocdStart + eocdCommentLengthOffset);
                if (actualCommentLength == expectedCommentLength) {
                    return eocdStart;
                }
            }
        }
        return -1;
    }
}
