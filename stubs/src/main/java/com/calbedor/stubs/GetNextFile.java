package com.calbedor.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * 替身：代替服务器上的getnextfile.jsp，供本机运行和测试FileService。
 */
public class GetNextFile {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	/** 在本机端口上启动：为fileExt预留上传目录中下一个未用的文件名 */
	public static HttpServer start(int port, File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/wcm/doc/soap/getnextfile.jsp", exchange -> {
			String ext = exchange.getRequestURI().getQuery().replace("fileExt=", "");
			File file;
			for (int n = 1; !(file = new File(folder, n + "." + ext)).createNewFile(); n++) {
			}
			byte[] answer = ("<FULL_PATH>" + file.getAbsolutePath() + "</FULL_PATH><FILE_NAME>"
					+ file.getName() + "</FILE_NAME>").getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}
}
