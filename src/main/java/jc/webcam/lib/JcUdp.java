/*
 * Builds a send or receive packet backed by a new array whose length equals the packet length.
 */
package jc.webcam.lib;

import java.net.DatagramPacket;

import jc.lib.container.buffer.JcBuffer;

public class JcUdp {
	///////////////////////////////////////////
	/////////////    JC CLASS    /////////////
	///////////////////////////////////////////
	
	public static DatagramPacket createPacket(final int size) {
		return new DatagramPacket(JcBuffer.create(size), size);
	}
}
