/*
 * Declares one native string method that a loaded native library must implement. The class cannot
 * be instantiated.
 */
package com.tormeto;

public final class hsiblp {

	private hsiblp() {
	}

	public static native String GmLsiC();

}
