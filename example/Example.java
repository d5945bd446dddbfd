/*
 * Signs the two URL arguments with run/private.key, prints each with the result of checking its
 * text after "sign=" against the public key file, then sends the bytes of the third argument's
 * file to a local server on port 8090 as txt and prints what comes back.
 */
import com.calbedor.wcm.publish.PreviewURLSign;
import com.calbedor.wcm.soap.FileService;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 示例：签名并校验两个URL，再发送一个文件。参数：URL URL 文件
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String[] urls = PreviewURLSign.getUniqueSignedStrs(new String[] {args[0], args[1]}, "run/private.key");
		for (String url : urls) {
			System.out.println(url + " " + PreviewURLSign.checkSignedURL(url.split("sign=")[1], "run/public_platform_log.key"));
		}
		System.out.println(FileService.sendFile(Files.readAllBytes(Paths.get(args[2])), "http://localhost:8090", "txt"));
	}
}
