/*
 * Encrypts messages with a fresh random Triple-DES session key, encrypts that key under an RSA
 * public key, and signs messages by RSA-encrypting their SHA-256 digest with a private key. The
 * getCIPHER overloads create the session key, keep it in the shared exportKey field and return hex
 * ciphertext. getKEY or getKEYContent must then be called on the same instance to return that key
 * encrypted for the receiver. The getMAC overloads do not use that state, and every failure
 * surfaces as a HiException carrying only an error id.
 */
package com.zenralix.b2ctoolkit.security;

import com.zenralix.b2ctoolkit.util.ByteUtil;
import com.zenralix.b2ctoolkit.util.HiConstant;
import com.zenralix.b2ctoolkit.util.HiException;
import com.zenralix.b2ctoolkit.util.SecurityUtil;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <p>Description: 利用BouncyCastle开源包对数据进行加密</p>
 */
public class BCEncryptData {

    /**
     * Holds the session key from the latest getCIPHER call and is null until one succeeds. Each
     * call overwrites it, so the encrypted key for a ciphertext must be produced before the next
     * encryption on this instance.
     */
    private SecretKey exportKey = null;

    public BCEncryptData() {
        // 添加开源包提供者
        if (Security.getProvider("BC") == null) {
            // Providers are registered for the whole JVM, so the check lets all instances share
            // one registration of the "BC" provider that every method requests by name.
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     *  利用3DES算法传输报文
     * @param strData 待加密的报文数据
     * @param iKeyLen 密钥长度
     * @return String 以16进制字符串形式表示的密文数据
     */
    public String getCIPHER(String strData, int iKeyLen) throws HiException {
        // A new key is drawn on every call, so the same text encrypts differently each time.
        // DESede generators accept 112 or 168 bits, and any other iKeyLen fails in init and ends
        // in the catch. With PKCS5 padding the ciphertext is the text rounded up to the next
        // multiple of 8 bytes: 10 bytes give 16, and 16 give 24.
        try {
            // 得到随机数生成对象
            SecureRandom rand = new SecureRandom();
            //得到密钥生成器
            KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede", "BC");
            //指定密钥长度
            keyGenerator.init(iKeyLen, rand);
            //生成密钥
            exportKey = keyGenerator.generateKey();
            // 利用会话密钥，采用3DES加密算法，将用户输入信息加密
            // 得到一个密码对象（加密模式为ECB）
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding",
                                               "BC");
            //初始化该对象,同时指定为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, exportKey);
            // 加密数据
            byte[] bytesCipher = cipher.doFinal(strData.getBytes());
            // 将密文内容以16进制字符串形式表示
            return ByteUtil.bytes2HexStr(bytesCipher);
        } catch (Exception e) {
            e.printStackTrace();
            // The cause is only printed above, so callers see just the encryption error id.
            throw new HiException(HiConstant.HI_SECURITY_ENCRYPT_E_ID);
        }
    }

    /**
     *  利用3DES算法传输报文
     * @param strData 待加密的报文数据
     * @param iKeyLen 未使用，密钥固定为168位
     * @param password 未使用
     * @return String 以16进制字符串形式表示的密文数据
     */
    public String getCIPHER(String strData, int iKeyLen, String password) throws
        HiException {
        // This follows the same steps as the two-argument overload with a fixed 168-bit key, so
        // the key-length failure cannot occur here.
        try {
            // 得到随机数生成对象
            SecureRandom rand = new SecureRandom();

            //得到密钥生成器
            KeyGenerator keyGenerator = KeyGenerator.getInstance("DESede", "BC");
            //指定密钥位数168
            keyGenerator.init(168, rand);
            //生成密钥
            exportKey = keyGenerator.generateKey();

            // 利用会话密钥，采用3DES加密算法，将用户输入信息加密
            // 得到一个密码对象（加密模式为ECB）
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding",
                                               "BC");
            //初始化该对象,同时指定为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, exportKey);
            // 加密数据
            byte[] bytesCipher = cipher.doFinal(strData.getBytes());
            // 将密文内容以16进制字符串形式表示
            return ByteUtil.bytes2HexStr(bytesCipher);
        } catch (Exception e) {
            e.printStackTrace();
            throw new HiException(HiConstant.HI_SECURITY_ENCRYPT_E_ID);
        }
    }

    /**
     *  利用RSA算法传输报文3DES算法的密钥
     * @param strPubKeyName 公钥文件名
     * @return String 以16进制字符串形式表示的，使用公钥加密后的密钥
     */
    public String getKEY(String strPubKeyName) throws HiException {
        // This needs exportKey from an earlier getCIPHER; without one, getEncoded throws
        // NullPointerException, which the catch maps to the RSA error id. PKCS1 padding takes at
        // most the modulus size minus 11 bytes: a 2048-bit key accepts 245 bytes and outputs 256.
        try {
            //使用公钥加密密钥
            // RSA 加密
            // 得到随机数生成对象
            SecureRandom rand = new SecureRandom();
            // 添加随机数seed
            rand.setSeed(System.currentTimeMillis());
            // 利用X509证书的公钥，采用RSA标准加密算法加密数据
            // 得到一个密码对象（加密模式为ECB，PKCS1填补）
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            // 初始化该对象，加入公钥，同时指定为加密模式
            cipher.init(Cipher.ENCRYPT_MODE,
                        SecurityUtil.loadX509DERPublicKey(strPubKeyName), rand);
            // 以二进制流形式将加密后数据写入流，将所得零碎部分加密后的数据
            // 写入缓冲区
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            //CipherOutputStream - 1个将加密过程和流操作结合起来的类
            CipherOutputStream cipherOut = new CipherOutputStream(bytesOut,
                    cipher);
            // 将会话密钥写入流中
            cipherOut.write(exportKey.getEncoded());
            // CipherOutputStream calls doFinal only on close, and RSA buffers all input until
            // then, so reading bytesOut earlier would give nothing.
            cipherOut.close();
            // 将加密后的密钥由缓冲区读入所分配到的byte型变量，并且以16进制
            // 形式表示
            return ByteUtil.bytes2HexStr(bytesOut.toByteArray());
        } catch (Exception e) {
            // Nothing is printed here, so the error does not show whether key loading, the missing
            // session key or encryption failed.
            throw new HiException(HiConstant.HI_SERVER_RSA_R_E_ID);
        }
    }

    /**
     *  利用RSA算法传输报文3DES算法的密钥
     * @param keyContent 公钥内容
     * @return String 以16进制字符串形式表示的，使用公钥加密后的密钥
     */
    public String getKEYContent(String keyContent) throws HiException {
        // The wrapping and the need for a prior getCIPHER are the same as in getKEY; only the
        // public key comes from content instead of a file name.
        try {
            //使用公钥加密密钥
            // RSA 加密
            // 得到随机数生成对象
            SecureRandom rand = new SecureRandom();
            // 添加随机数seed
            rand.setSeed(System.currentTimeMillis());
            // 利用X509证书的公钥，采用RSA标准加密算法加密数据
            // 得到一个密码对象（加密模式为ECB，PKCS1填补）
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            // 初始化该对象，加入公钥，同时指定为加密模式
            cipher.init(Cipher.ENCRYPT_MODE,
                        SecurityUtil.loadX509DERServerPublicKey(keyContent),
                        rand);
            // 以二进制流形式将加密后数据写入流，将所得零碎部分加密后的数据
            // 写入缓冲区
            ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
            //CipherOutputStream - 1个将加密过程和流操作结合起来的类
            CipherOutputStream cipherOut = new CipherOutputStream(bytesOut,
                    cipher);
            // 将会话密钥写入流中
            cipherOut.write(exportKey.getEncoded());
            // As in getKEY, this close puts the RSA output into bytesOut and must come before
            // toByteArray.
            cipherOut.close();
            // 将加密后的密钥由缓冲区读入所分配到的byte型变量，并且以16进制
            // 形式表示
            return ByteUtil.bytes2HexStr(bytesOut.toByteArray());
        } catch (Exception e) {
            throw new HiException(HiConstant.HI_SERVER_RSA_R_E_ID);
        }
    }

    /**
     *  利用RSA算法和SHA算法生成数字签名
     * @param strData 待签名的报文数据
     * @param strPrivateKeyFilename 保存密钥对象的文件路径
     * @return String 以16进制字符串形式表示的签名后数字
     */
    public String getMAC(String strData, String strPrivateKeyFilename) throws
            HiException {
        // Only the 32-byte digest reaches the cipher, so message length does not matter; with a
        // 2048-bit key the result is always 256 bytes.
        try {
            //采用Sha信息认证（摘要算法）
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            //输入消息byte[]-Sha
            digest.update(strData.getBytes());
            // Encrypting with the private key gives a value that the matching public key decrypts
            // back to the digest. That digest can then be compared with a SHA-256 of the same
            // default-charset bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            //从PKCS8 DER私钥文件中获得私钥
            cipher.init(Cipher.ENCRYPT_MODE,
                        SecurityUtil.loadPKCS8DERPrivKey(strPrivateKeyFilename));
            //输入的明文同摘要信息签名
            byte[] cipherText = cipher.doFinal(digest.digest());
            //将签名后的信息以16进制的形式表示
            return ByteUtil.bytes2HexStr(cipherText);

        } catch (Exception e) {
            throw new HiException(HiConstant.HI_MERCHANT_RSA_R_E_ID);
        }
    }

    /**
     *  利用RSA算法和SHA算法生成数字签名,私钥文件以口令保护
     * @param strData 待签名的报文数据
     * @param strPrivateKeyFilename 保存密钥对象的文件路径
     * @param desPassword 私钥文件口令
     * @return String 以16进制字符串形式表示的签名后数字
     */
    public String getMAC(String strData, String strPrivateKeyFilename,
                         String desPassword) throws HiException {
        try {
            //采用Sha信息认证（摘要算法）
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            //输入消息byte[]-Sha
            digest.update(strData.getBytes());
            // This matches the two-argument getMAC except that the private key is loaded with
            // desPassword.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            //从PKCS8 DER私钥文件中获得私钥
            cipher.init(Cipher.ENCRYPT_MODE,
                        SecurityUtil.loadPKCS8DERPrivKey(strPrivateKeyFilename,
                    desPassword));
            //输入的明文同摘要信息签名
            byte[] cipherText = cipher.doFinal(digest.digest());
            //将签名后的信息以16进制的形式表示
            return ByteUtil.bytes2HexStr(cipherText);

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other getMAC, the cause is printed before it is replaced by the merchant
            // RSA error id.
            throw new HiException(HiConstant.HI_MERCHANT_RSA_R_E_ID);
        }
    }

}
