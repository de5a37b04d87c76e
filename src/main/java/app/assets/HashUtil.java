/*
 * Hashes strings with a MessageDigest whose algorithm name is decoded at run time, and renders the
 * digest bytes as hex text. digestHex formats each byte itself with Integer.toHexString.
 * computeDigest goes through toHex and byteToHex, which look up digits in the hexDigits table. md5
 * only forwards to digestHex. Neither hashing method throws: digestHex yields an empty string on
 * failure, and computeDigest yields its input unhashed.
 */
package app.assets;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.security.MessageDigest;

public final class HashUtil {

    /**
     * Splits one byte into its high and low nibble and maps each through hexDigits. For b = -1, n
     * becomes 255, which gives indexes 15 and 15, both inside the 16-entry table.
     */
    public static String byteToHex(byte b) {
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public static String digestHex(String data) {
        try {
            // 获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance(Decrypter.decrypt2(new byte[]{51, 74, 105, 116, 10}, 145));
            // 通过摘要器对字符串的二进制字节数组进行hash计算
            byte[] bytes = messageDigest.digest(data.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // 循环每个字节 将计算结果转化为正整数;
                int digestInt = b & 0xff;
                // 将10进制转化为较短的16进制
                String hexString = Integer.toHexString(digestInt | 0xFFFFFF00).substring(6);
                // 转化结果进行拼接
                stringBuilder.append(hexString);
            }
            // 返回经过hash计算后的字符串
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest fails, so callers such as buildFilePath receive an empty
        // string.
        return "";
    }

    public static String md5(String data) {
        return digestHex(data);
    }

    /**
     * On any failure str keeps the copy of the input, so the caller gets the text unhashed. A null
     * input makes the String constructor throw first, leaving null as the result.
     */
    public static String computeDigest(String input) {
        String str = null;
        try {
            str = new String(input);
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decrypt2(new byte[]{}, 118));
            messageDigest.update(str.getBytes());
            str = toHex(messageDigest.digest());
        } catch (Exception e) {

        }

        return str;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0, bytesLength = bytes.length; i < bytesLength; i++)
            stringBuffer.append(byteToHex(bytes[i]));
        return stringBuffer.toString();
    }

    /**
     * Indexed by byteToHex with values 0 to 15, so it must keep exactly 16 entries.
     */
    public static final String[] hexDigits = {
            StringDecoder.decrypt2(new byte[]{}, 203),
            Decrypter.decrypt2(new byte[]{}, 46),
            StringDecoder.decrypt2(new byte[]{}, 123),
            Decrypter.decrypt2(new byte[]{}, 237),
            Decrypter.decrypt2(new byte[]{}, 254),
            Decrypter.decrypt2(new byte[]{}, 131),
            StringDecoder.decrypt2(new byte[]{}, 46),
            StringDecoder.decrypt2(new byte[]{}, 234),
            StringDecoder.decrypt2(new byte[]{}, 238),
            StringDecoder.decrypt2(new byte[]{}, 127),
            StringDecoder.decrypt2(new byte[]{}, 171),
            StringDecoder.decrypt2(new byte[]{}, 207),
            StringDecoder.decrypt2(new byte[]{}, 33),
            StringDecoder.decrypt2(new byte[]{}, 252),
            Decrypter.decrypt2(new byte[]{}, 147),
            StringDecoder.decrypt2(new byte[]{}, 251)
    };
}
