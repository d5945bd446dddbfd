/*
 * Copies a file after creating the target's missing parent directories; an existing target or any
 * other I/O failure comes out as CMyException.
 */
package com.calbedor.infra.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * 文件操作。
 */
public class CMyFile {

	/** 复制文件，先建立目标目录 */
	public static void copyFile(String from, String to) throws CMyException {
		try {
			// Made absolute so that a bare file name still has a parent.
			Path target = Paths.get(to).toAbsolutePath();
			Files.createDirectories(target.getParent());
			Files.copy(Paths.get(from), target);
		} catch (IOException e) {
			throw new CMyException(e);
		}
	}
}
