/*
 * Encrypts a file into a new file with AES in CBC mode with PKCS5 padding, streaming it through a
 * CipherOutputStream in 2048-byte reads. The key's encoded bytes also serve as the IV, so the key
 * must encode to 16 bytes for init to accept the IV. Exceptions from cipher setup or file I/O
 * propagate to the caller.
 */
package com.hi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoUtil
{
	public static void encryptFile(File inFile, String outFile, Key secKey) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		final byte buffer[];
		SecureRandom random = new SecureRandom();
		Cipher c= Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, secKey, new IvParameterSpec(secKey.getEncoded()), random);
		FileInputStream in = new FileInputStream(inFile);
		// One stream for the whole file: only the bytes read are encrypted, padded once at the close.
		CipherOutputStream out = new CipherOutputStream(new FileOutputStream(outFile), c);
		buffer = new byte[2048];
		int count;
		while((count = in.read(buffer)) != -1){
			out.write(buffer, 0, count);
		}
		out.close();
		in.close();
	}
}
