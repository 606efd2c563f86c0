/*
 * Encrypts and decrypts byte arrays with DES, deriving the key from the bytes of a string. Both
 * methods build the key the same way and differ only in the cipher mode, so data can only be
 * recovered by Decrypt with the same key string. Each method returns null instead of throwing when
 * anything fails.
 */
package com.mividex.sdk.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class ChiliDESUtil {

    /**
     *  DES加密
     * @param bytes 需要加密的数据
     * @param key 加密key
     * @return 加密后的数据，失败时为 null
     */
    public static byte[] DesCrypto(byte[] bytes, String key){

        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        byte[] encryptedData = null;
        try {
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key.getBytes());

            // 创建一个密匙工厂，然后用它把DESKeySpec转换成
            // 一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");

            // 用密匙初始化Cipher对象
            // 初始化这个Cipher对象，使其可用于加密模式，使用密钥和一个SecureRandom的源作为参数传递
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);

            // 现在，获取数据并加密
            // 正式执行加密操作

            encryptedData = cipher.doFinal(bytes);
        } catch (Throwable e) {
                        e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * DES解密
     * @param data 解密的byte[]
     * @param key 解密key
     * @return 解密后的数据，失败时为 null
     */
	public static byte[] Decrypt(byte[] data, String key){
		byte rawKeyData[] = null;
		try
        {
			SecureRandom sr = new SecureRandom();
		    DESKeySpec dks = new DESKeySpec(key.getBytes());
	
		    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		    SecretKey key1 = keyFactory.generateSecret(dks);
	
		    // Cipher对象实际完成解密操作
		    Cipher cipher = Cipher.getInstance("DES");
	
		    // 用密匙初始化Cipher对象
		    cipher.init(Cipher.DECRYPT_MODE, key1, sr);
	
		    // 正式执行解密操作
		    rawKeyData = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return rawKeyData;
	}
}
