/*
 * Wraps a byte array; the caller's array is stored, not copied.
 */
package com.privavio.touchbluetoothmusicbox.music;

public class WaveData {

	public byte[] bytes;

	public WaveData(byte[] bytes) {
		this.bytes = bytes;
	}
}
