/*
 * Exposes a shared SecBoxCipher instance that encrypts and decrypts request and response data for
 * network calls. Encryption draws a 16-byte nonce, encrypts the data natively with the caller's
 * symmetric key, RSA-encrypts that key natively, and serializes everything into an
 * EncryptedPacket. Decryption checks a two-byte marker in the packet, parses it with PacketParser
 * and decrypts the body natively with the caller's key. The string, map, JSON and URL helpers
 * serialize their input, call aesEncrypt and Base64 the result with BASE64_FLAG, and string
 * decryption reverses those steps. Most public methods log a failure through SecLog, rethrow
 * SecBoxCipherException unchanged and wrap any other Throwable with code -1000.
 */
package com.vivo.secboxsdk;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.HashUtils;
import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.SecLog;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.EncryptedPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.protocol.ProtocolReader;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密钥中心SDK对外提供的接口类
 */
public class SecBoxCipher {

    public static final String TAG = Decrypter.decrypt2(new byte[]{}, 48);

    /**
     * In android.util.Base64 the value 11 is URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1), so
     * output has no line breaks and no '=' padding. Every encode and decode in this class uses
     * this value, so both directions agree.
     */
    public static final int BASE64_FLAG = 11;

    /**
     * The instance is created lazily by getInstance. The class has no instance fields, so the
     * shared object carries no state between calls.
     */
    private static SecBoxCipher secBoxCipher = null;

    /**
     * Double-checked creation: the second null test inside the class lock keeps two threads that
     * race past the first test from each building an instance.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    /**
     * 获取当前sdk的名称
     *
     * @return sdk名称
     */
    public static String getSdkName() {
        return StringDecoder.decode(new byte[]{}, 93);
    }

    /**
     * 获取当前加签Sdk版本
     *
     * @return int型：版本号
     */
    public static int getSdkVersion() {
        return 1;
    }

    /**
     * 参照服务器规则，对网络请求内容进行加密
     *
     * @param keyToken 对称密钥
     * @param data     请求内容
     * @return 加密后的请求内容
     * @throws SecBoxCipherException 异常
     */
    public byte[] aesEncrypt(byte[] data, byte[] keyToken) throws SecBoxCipherException {
        // This check sits outside the try, so empty input fails with code -1 without being logged.
        if (HashUtils.isEmpty(data) || HashUtils.isEmpty(keyToken)) {
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 24), -1);
        }
        try {
            // The catch order matters: a SecBoxCipherException keeps its own code, while anything
            // else (for example from native code) is wrapped as -1000 with its cause.
            return aesEncryptImpl(data, keyToken);
        } catch (SecBoxCipherException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 73) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 150), Decrypter.decrypt2(new byte[]{}, 247) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 对aes加密后的内容进行解密
     *
     * @param keyToken 对称密钥
     * @param data     待解密内容
     * @return 返回解密后的请求内容
     * @throws SecBoxCipherException 异常
     */
    public byte[] aesDecrypt(byte[] data, byte[] keyToken) throws SecBoxCipherException {
        try {
            // There is no check before the try here; aesDecryptImpl does the empty check, so an
            // empty-input error (-1) is logged before it is rethrown.
            return aesDecryptImpl(data, keyToken);
        } catch (SecBoxCipherException e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 9), Decrypter.decrypt2(new byte[]{}, 58) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 124) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * base64字符串解码(Safe)
     *
     * @param code 待解码字符串
     * @return 解码后的内容
     * @throws SecBoxCipherException 异常
     */
    public byte[] base64URLSafeDecode(String code) throws SecBoxCipherException {
        try {
            // This check is inside the try, so the -1 error for empty input is logged by the first
            // catch.
            if (HashUtils.isEmpty(code)) {
                throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 8), -1);
            }

            return Base64.decode(code, BASE64_FLAG);
        } catch (SecBoxCipherException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 119) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 151), Decrypter.decrypt2(new byte[]{}, 217) + e.getMessage());
            // Any other failure, such as Base64.decode rejecting malformed input, becomes code
            // -17. This constructor call passes only a fixed message and the code, with no cause.
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 129), -17);
        }
    }

    /**
     * base64字符串编码(Safe)
     *
     * @param content 待编码内容
     * @return 编码后的字符串
     * @throws SecBoxCipherException 异常
     */
    public String base64URLSafeEncode(byte[] content) throws SecBoxCipherException {
        try {
            if (HashUtils.isEmpty(content)) {
                throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 63), -1);
            }
            // With no padding, 1 byte encodes to 2 characters rather than 4, and 3 bytes encode to
            // 4.
            return Base64.encodeToString(content, BASE64_FLAG);
        } catch (SecBoxCipherException e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 214), Decrypter.decrypt2(new byte[]{}, 167) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 100), Decrypter.decrypt2(new byte[]{}, 64) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 用于生成指定长度的随机数
     *
     * @param sizeInByte 长度
     * @return 返回随机数
     * @throws SecBoxCipherException 异常
     */
    public byte[] generateRandom(int sizeInByte) throws SecBoxCipherException {
        // Zero or negative sizes fail with code -2, and the size is appended to the message; for
        // example, generateRandom(0) throws instead of returning an empty array.
        if (sizeInByte <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 59) + sizeInByte, -2);
        } else {
            // A new SecureRandom is built on each call, and nextBytes fills all sizeInByte bytes.
            SecureRandom secureRandom = new SecureRandom();
            byte[] result = new byte[sizeInByte];
            secureRandom.nextBytes(result);
            return result;
        }
    }

    /**
     * 生成16字节的随机密钥
     *
     * @return 返回随机数
     * @throws SecBoxCipherException 异常
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        // 16 bytes gives a 128-bit key, the same length as the nonce drawn in aesEncryptImpl.
        return this.generateRandom(16);
    }

    /**
     * 将参数信息Hash-256(SHA256)后返回
     *
     * @param data 指定的数据
     * @return 返回sha256的值
     * @throws SecBoxCipherException 异常
     */
    public String sha256(byte[] data) throws SecBoxCipherException {
        try {
            // sha256Impl rejects empty input with code -1 inside this try, so that error is logged
            // and rethrown.
            return sha256Impl(data);
        } catch (SecBoxCipherException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 119),
                    StringDecoder.decode(new byte[]{}, 238) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 80), Decrypter.decrypt2(new byte[]{}, 32) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 对键值对进行加密，并将加密后的键值对拼接为字节数组
     *
     * @param paraMap    数据键值对
     * @param randomAesK 对称密钥
     * @return 拼接后的字节数组
     * @throws SecBoxCipherException 异常
     */
    public byte[] toSecurityBytes(Map<String, String> paraMap, byte[] randomAesK) throws SecBoxCipherException {
        // A null or empty map fails with code -19 before the try, so it is not logged.
        if (paraMap == null || paraMap.size() == 0) {
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 229), -19);
        }
        try {
            // toSecurityMapImpl returns a map with a single entry, so the loop normally runs once.
            // On that pass i is 0, which equals size - 1, so the last-entry branch writes key,
            // separator and value with no trailing delimiter.
            Map<String, String> securityMap = toSecurityMap(paraMap, randomAesK);
            List<String> listKey = new ArrayList<>(securityMap.keySet());
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < listKey.size(); i++) {
                String key = listKey.get(i);
                String value = securityMap.get(key);
                // For n entries, n - 1 trailing delimiters are written, because only the final
                // entry skips the delimiter after its value.
                if (i == listKey.size() - 1) {
                    result.append(key);
                    result.append(Decrypter.decrypt2(new byte[]{}, 248));
                    result.append(value);
                } else {
                    result.append(key);
                    result.append(StringDecoder.decode(new byte[]{}, 196));
                    result.append(value);
                    result.append(Decrypter.decrypt2(new byte[]{}, 56));
                }
            }
            // getBytes() here uses the platform default charset.
            return result.toString().getBytes();
        } catch (SecBoxCipherException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 247), Decrypter.decrypt2(new byte[]{}, 43) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 9) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 解密服务器加密返回内容
     *
     * @param content    待解密内容
     * @param randomAesK 对称密钥
     * @return 返回解密后的请求内容
     * @throws SecBoxCipherException 异常
     */
    public String decryptResponse(String content, byte[] randomAesK) throws SecBoxCipherException {
        // Same as aesDecryptFromString: the server response is expected to be a Base64 string in
        // BASE64_FLAG form that wraps an encrypted packet.
        return aesDecryptFromString(content, randomAesK);
    }

    /**
     * 对aes的解密，结果为String值
     *
     * @param content  待解密内容
     * @param keyToken 对称密钥
     * @return 返回解密后的内容
     * @throws SecBoxCipherException 异常
     */
    public String aesDecryptFromString(String content, byte[] keyToken) throws SecBoxCipherException {
        try {
            // Decoding runs first, so empty content fails with code -1 from base64URLSafeDecode
            // before any decryption is tried.
            byte[] input = base64URLSafeDecode(content);
            byte[] result = aesDecrypt(input, keyToken);
            // Bytes become a String with the default charset, matching content.getBytes() in
            // aesEncryptToString.
            return new String(result);
        } catch (SecBoxCipherException e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 189) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 73), Decrypter.decrypt2(new byte[]{}, 153) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 对aes加密结果进行base64处理
     *
     * @param content  待加密内容
     * @param keyToken 对称密钥
     * @return 返回加密后的结果
     * @throws SecBoxCipherException 异常
     */
    public String aesEncryptToString(String content, byte[] keyToken) throws SecBoxCipherException {
        try {
            // A null content makes getBytes throw a NullPointerException, which the Throwable
            // catch turns into code -1000.
            byte[] enContent = aesEncrypt(content.getBytes(), keyToken);
            return base64URLSafeEncode(enContent);
        } catch (SecBoxCipherException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 168) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 175), Decrypter.decrypt2(new byte[]{}, 161) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * The same 16-byte nonce feeds native encryption and fills the packet slot that aesDecryptImpl
     * reads back as the IV. The key itself is RSA-encrypted natively so the packet carries it. By
     * the constructor order used in aesDecryptImpl, 1 is the key version and 19 the encrypt type,
     * both fixed here.
     */
    private byte[] aesEncryptImpl(byte[] data, byte[] keyToken) throws SecBoxCipherException {
        byte[] nonce = generateRandom(16);
        byte[] aesEncrypt = SecBoxNative.aesEncrypt(data, keyToken, nonce);
        byte[] rsaData = SecBoxNative.rsaEncrypt(keyToken);
        EncryptedPacket packetEncoder = new EncryptedPacket(Decrypter.decrypt2(new byte[]{}, 162), 1,
                19, aesEncrypt, nonce, rsaData);
        return packetEncoder.toBytes();
    }

    private byte[] aesDecryptImpl(byte[] data, byte[] keyToken) throws SecBoxCipherException {
        if (HashUtils.isEmpty(data) || HashUtils.isEmpty(keyToken)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 59), -1);
        }
        // The length check comes before arraycopy: bytes 10 and 11 must exist, so an 11-byte input
        // fails with code -20 instead of an index error.
        byte[] flagByte = new byte[2];
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 157), -20);
        }
        // 校验偏移10处的两字节标识
        System.arraycopy(data, 10, flagByte, 0, flagByte.length);
        // ProtocolReader turns the two marker bytes into an unsigned value. Any value other than
        // 500 fails with code -21, and that value is put in the message.
        int ret = ProtocolReader.readUnsignedShort(flagByte);

        if (ret != 500) {
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 83) + ret + StringDecoder.decode(new byte[]{}, 55), -21);
        }

        // Full parsing starts only after the marker test has passed. A missing header or key token
        // gives -20, and a missing body gives -23.
        PacketParser parser = new PacketParser(data);
        CryptoHeader cryptoHeader = parser.getHeader();
        if (cryptoHeader == null) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 253));
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 158), -20);
        }
        String headerKeyToken = cryptoHeader.getKeyToken();
        if (TextUtils.isEmpty(headerKeyToken)) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 216));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 225), -20);
        }
        byte[] body = parser.getBody();
        if (body == null) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 199));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 205), -23);
        }
        // The packet is rebuilt from the parsed parts, and the cipher text is taken from it.
        // headerKeyToken is used only to build this object; decryption uses the caller's keyToken.
        EncryptedPacket packetEncoder = new EncryptedPacket(headerKeyToken, cryptoHeader.getKeyVersion(),
                cryptoHeader.getEncryptType(), body, parser.getIv(),
                parser.getEncryptedKey());
        packetEncoder.setNonce(parser.getNonce());
        packetEncoder.setSignature(parser.getSignature());
        packetEncoder.setTimestamp(parser.getTimestamp());
        byte[] content = packetEncoder.getCipherText();
        // The nonce handed to native decryption is read back from the packet after setNonce stored
        // the parsed nonce.
        return SecBoxNative.aesDecrypt(content, keyToken, packetEncoder.getNonce());
    }

    private String sha256Impl(byte[] data) throws SecBoxCipherException {
        if (HashUtils.isEmpty(data)) {
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 24), -1);
        }
        // The returned string is whatever HashUtils.hashBytes produces for the data.
        return HashUtils.hashBytes(data);
    }

    /**
     * With isSort true, keys are put in natural String order before insertion. A JSONException is
     * logged and yields an empty string rather than null.
     */
    private String map2Json(Map<String, String> paraMap, boolean isSort) {
        try {
            List<String> emptyList = new ArrayList<>(paraMap.keySet());
            if (isSort) {
                Collections.sort(emptyList);
            }
            JSONObject result = new JSONObject();
            for (int i = 0; i < emptyList.size(); i++) {
                String key = emptyList.get(i);
                String value = paraMap.get(key);
                result.put(key, value);
            }
            return result.toString();
        } catch (JSONException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 53), Decrypter.decrypt2(new byte[]{}, 157) + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Like toSecurityMapImpl, but it encrypts a JSON string directly. The result is a single-entry
     * map whose value is the Base64 of the encrypted packet, or null.
     */
    private Map<String, String> json2SecurityMap(String json, byte[] issuerKey) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 235), -19);
        }
        try {
            // The charset name comes from Decrypter. If that charset is unsupported, getBytes
            // throws UnsupportedEncodingException, which maps to code -26.
            byte[] enJsonData = aesEncrypt(json.getBytes(Decrypter.decrypt2(new byte[]{}, 236)), issuerKey);
            if (enJsonData != null && enJsonData.length != 0) {
                Map<String, String> result = new HashMap<>();
                result.put(Decrypter.decrypt2(new byte[]{}, 158), Base64.encodeToString(enJsonData, BASE64_FLAG));
                return result;
            } else {
                // A null here makes toSecurityJson log the failure and return null.
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 51), Decrypter.decrypt2(new byte[]{}, 252) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 128), Decrypter.decrypt2(new byte[]{}, 199) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 126), Decrypter.decrypt2(new byte[]{}, 89) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 对网络请求中的字符串进行加密
     *
     * @param paraMap    数据键值对
     * @param randomAesK 对称密钥
     * @return 加密后的键值对
     * @throws SecBoxCipherException 异常
     */
    public Map<String, String> toSecurityMap(Map<String, String> paraMap,
                                             byte[] randomAesK) throws SecBoxCipherException {
        return toSecurityMapImpl(paraMap, randomAesK);
    }

    /**
     * 对网络请求中的json字符串进行加密
     *
     * @param Json       json字符串
     * @param randomAesK 对称密钥
     * @return 加密后的json字符串
     * @throws SecBoxCipherException 异常
     */
    public String toSecurityJson(String Json, byte[] randomAesK) throws SecBoxCipherException {
        // Empty JSON fails inside json2SecurityMap with code -19.
        Map<String, String> paramMap = json2SecurityMap(Json, randomAesK);
        if (paramMap != null) {
            // Sorting is skipped because the map holds only one entry.
            return map2Json(paramMap, false);
        } else {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 10), Decrypter.decrypt2(new byte[]{}, 245));
            return null;
        }
    }

    /**
     * A null or empty map fails with code -19 before the try. Otherwise QueryCodec.buildQuery
     * serializes the whole map into one string, which is encrypted as a single unit.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> paraMap, byte[] symmetricK) throws SecBoxCipherException {
        if (paraMap == null || paraMap.size() == 0) {
            throw new SecBoxCipherException(Decrypter.decrypt2(new byte[]{}, 48), -19);
        }
        try {
            String content = QueryCodec.buildQuery(paraMap);
            byte[] enContent = aesEncrypt(content.getBytes(Decrypter.decrypt2(new byte[]{}, 247)), symmetricK);
            if (enContent != null && enContent.length != 0) {
                Map<String, String> result = new HashMap<>();
                // The result replaces all original parameters with one entry: a fixed key and the
                // Base64 of the encrypted packet.
                result.put(Decrypter.decrypt2(new byte[]{}, 181), Base64.encodeToString(enContent, BASE64_FLAG));
                return result;
            } else {
                // On an empty cipher text, null is returned rather than an exception being thrown.
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 156) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            SecLog.logError(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 80) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * 对网络请求中的url字符串进行加密
     *
     * @param url        url字符串
     * @param randomAesK 对称密钥
     * @return 加密后的url
     * @throws SecBoxCipherException 异常
     */
    public String toSecurityUrl(String url, byte[] randomAesK) throws SecBoxCipherException {
        return toSecurityUrlImpl(url, randomAesK);
    }

    /**
     * The URL is split into the part before its parameters and the parameters. The parameters are
     * re-serialized, encrypted and Base64-encoded, then joined back onto that first part through a
     * format template.
     */
    private String toSecurityUrlImpl(String url, byte[] symmetricK) throws SecBoxCipherException {
        if (TextUtils.isEmpty(url)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 163), -1);
        } else {
            String urlHeader = null;
            if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[]{}, 239))) {
                // String.split treats its argument as a regex, and the limit of 2 stops after the
                // first match. For h + sep + x + sep + y the result is [h, x + sep + y], so
                // urlHeader is everything before the first match.
                String[] urlArray = url.split(StringDecoder.decode(new byte[]{}, 105), 2);
                urlHeader = urlArray[0];
            }
            // urlHeader stays empty when the marker is absent or the match sits at index 0. Both
            // cases fail with code -19.
            if (TextUtils.isEmpty(urlHeader)) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 130), -19);
            }
            // The whole URL goes to parseQuery. These checks sit outside the try, so the -19 error
            // for missing parameters is not logged.
            Map<String, String> paraMap = QueryCodec.parseQuery(url);
            if (paraMap == null || paraMap.size() == 0) {
                throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 63), -19);
            }
            try {
                String content = QueryCodec.buildQuery(paraMap);
                byte[] enContent = aesEncrypt(content.getBytes(Decrypter.decrypt2(new byte[]{}, 33)), symmetricK);
                if (enContent != null && enContent.length != 0) {
                    String urlEncodeTemp = Base64.encodeToString(enContent, BASE64_FLAG);
                    // The format template fills in urlHeader and then the encoded cipher text, so
                    // the output carries one encrypted value in place of the original parameters.
                    return String.format(Decrypter.decrypt2(new byte[]{}, 254), urlHeader, urlEncodeTemp);
                } else {
                    // Unlike the map variants, which return null, this path returns an empty
                    // string when the cipher text is empty.
                    return "";
                }
            } catch (UnsupportedEncodingException e) {
                SecLog.logError(StringDecoder.decode(new byte[]{}, 242), Decrypter.decrypt2(new byte[]{}, 220) + e.getMessage());
                throw new SecBoxCipherException(e.getMessage(), e, -26);
            } catch (SecBoxCipherException e) {
                SecLog.logError(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 138) + e.getMessage());
                throw e;
            } catch (Throwable e) {
                SecLog.logError(Decrypter.decrypt2(new byte[]{}, 131), Decrypter.decrypt2(new byte[]{}, 149) + e.getMessage());
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        }
    }

}
