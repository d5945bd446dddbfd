/*
 * Signs and verifies bytes with SHA256withRSA, using keys read from DER files. getSign or
 * getVerify binds a new instance to one key, so an instance either signs or verifies.
 * encodeRadix64 returns the data and its signature as unpadded URL-safe Base64 joined by a dot.
 * decodeRadix64 splits that text, checks the signature and returns the data. Each instance holds
 * one stateful Signature, so calls on the same instance must not overlap.
 */
package com.calbedor.infra.util;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * RSA签名（SHA256withRSA），签名串以URL安全的Radix64编码。
 */
public class CMySign {

	private final Signature signature = Signature.getInstance("SHA256withRSA");

	private CMySign() throws Exception {
	}

	/** 用私钥文件（PKCS#8 DER）签名 */
	public static CMySign getSign(String privateKeyPath) throws Exception {
		CMySign sign = new CMySign();
		sign.signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(privateKeyPath)))));
		return sign;
	}

	/** 用公钥文件（X.509 DER）校验 */
	public static CMySign getVerify(String publicKeyPath) throws Exception {
		CMySign sign = new CMySign();
		sign.signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Files.readAllBytes(Paths.get(publicKeyPath)))));
		return sign;
	}

	/** 数据及其签名，各以URL安全的Radix64编码，以点相连 */
	public String encodeRadix64(byte[] data) throws Exception {
		signature.update(data);
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		return encoder.encodeToString(data) + "." + encoder.encodeToString(signature.sign());
	}

	/** 解码签名串并校验，返回数据；签名不符或无法解码时抛出异常 */
	public byte[] decodeRadix64(byte[] signed) throws Exception {
		// URL-safe Base64 has no dot, so the dot cleanly separates data from signature. For
		// example, data "ab" encodes as YWI, then the dot, then the signature. Text without a dot
		// fails when parts[1] is read.
		String[] parts = new String(signed).split("\\.");
		byte[] data = Base64.getUrlDecoder().decode(parts[0]);
		// The data must be fed in before verify, which also resets the Signature for the next
		// call.
		signature.update(data);
		if (!signature.verify(Base64.getUrlDecoder().decode(parts[1]))) {
			throw new SignatureException("签名不符");
		}
		return data;
	}
}
