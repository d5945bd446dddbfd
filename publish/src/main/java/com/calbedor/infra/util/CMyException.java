/*
 * Checked exception that carries another throwable as its cause.
 */
package com.calbedor.infra.util;

/**
 * 系统的受检异常。
 */
public class CMyException extends Exception {

	public CMyException(Throwable cause) {
		super(cause);
	}
}
