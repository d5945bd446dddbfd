/*
 * Tests PreviewURLSign with a fresh RSA key pair for each test. Signed URLs must carry a sign
 * parameter that checks out against the public key in the preview classes folder. Tampered, empty
 * and three-second-old signs must be refused.
 */
package com.calbedor.wcm.publish;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

public class PreviewURLSignTest {

	private static final String PREVIEW_KEY = "target/preview/WEB-INF/classes/public_platform_log.key";

	/** 写出新密钥对，删去预览目录中的公钥，返回私钥路径 */
	private static String newKeys() throws Exception {
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// getEncoded gives PKCS#8 for the private key and X.509 for the public key, the DER forms
		// that CMySign reads.
		Files.write(Paths.get("target/private.key"), pair.getPrivate().getEncoded());
		Files.write(Paths.get("target/public_platform_log.key"), pair.getPublic().getEncoded());
		// With the preview copy deleted, the checks can pass only if the new public key is written
		// there again during the test, not from a file left by an earlier run.
		Files.deleteIfExists(Paths.get(PREVIEW_KEY));
		return "target/private.key";
	}

	@Test
	public void signedUrlsCheckWithCopiedKey() throws Exception {
		String[] urls = PreviewURLSign.getUniqueSignedStrs(
				new String[] {"http://localhost/a.jsp", "http://localhost/b.jsp?id=1"}, newKeys());
		// The pattern matches the URL-safe Base64 characters plus the dot, so the sign must be
		// appended unescaped: after ? on a bare URL, or after & when a query already exists.
		assertTrue(urls[0].matches("http://localhost/a\\.jsp\\?sign=[\\w.-]+"));
		assertTrue(urls[1].matches("http://localhost/b\\.jsp\\?id=1&sign=[\\w.-]+"));
		for (String url : urls) {
			assertTrue(PreviewURLSign.checkSignedURL(url.split("sign=")[1], PREVIEW_KEY));
		}
	}

	@Test
	public void refusesTamperedEmptyAndLateSigns() throws Exception {
		String good = PreviewURLSign.getUniqueSignedStrs(new String[] {"a"}, newKeys())[0].split("sign=")[1];
		int i = good.length() - 9; // 签名部分
		// Using A, or B when the character is already A, guarantees a real change inside the
		// signature part.
		String tampered = good.substring(0, i) + (good.charAt(i) == 'A' ? 'B' : 'A') + good.substring(i + 1);
		assertFalse(PreviewURLSign.checkSignedURL(tampered, PREVIEW_KEY));
		assertFalse(PreviewURLSign.checkSignedURL("", PREVIEW_KEY));
		Thread.sleep(3000);
		assertFalse(PreviewURLSign.checkSignedURL(good, PREVIEW_KEY));
	}
}
