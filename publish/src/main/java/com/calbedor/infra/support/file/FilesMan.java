/*
 * Gives the local directory for a path code, read from wcm.properties through ConfigConstants;
 * callers share the single instance from getFilesMan.
 */
package com.calbedor.infra.support.file;

import com.calbedor.infra.config.ConfigConstants;

/**
 * 文件路径管理：按路径代码给出本地目录。
 */
public class FilesMan {

	private static final FilesMan FILES_MAN = new FilesMan();

	public static FilesMan getFilesMan() {
		return FILES_MAN;
	}

	/** 路径代码的配置，本地目录读自wcm.properties的PATH_代码 */
	public PathConfig getPathConfig(String code) {
		// Read once per call and captured by the returned PathConfig; code X reads PATH_X, and an
		// unset code yields null.
		String localPath = ConfigConstants.getProperty("PATH_" + code);
		return () -> localPath;
	}

	/** 一个路径代码的配置 */
	public interface PathConfig {

		/** 本地目录，以分隔符结尾 */
		String getLocalPath();
	}
}
