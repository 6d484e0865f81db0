/*
 * Callback interface whose single method receives a raw byte array.
 */
package com.zenlanor.engine;

public interface DataCallback {
	public void Process(byte[] data);
}
