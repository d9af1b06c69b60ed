package com.elsaVan.utils;

/**
 * debug() does nothing, so calls only cost building their message.
 */
public class Debugger {
	// Debug output is disabled.
	public static void debug(String message) {
	}

}
