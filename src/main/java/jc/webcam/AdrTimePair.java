package jc.webcam;

import java.net.SocketAddress;

/** Equality is by address only, so list lookups find an existing client. */
class AdrTimePair {

	public final SocketAddress mAdr;
	private long mTimeMs;
	
	public AdrTimePair(SocketAddress pAdr, long pTimeMs) {
		mAdr = pAdr;
		mTimeMs = pTimeMs;
	}		

	/**
	 * Refreshed on each login datagram. The server drops a client once this time is more than
	 * 10000 ms old.
	 */
	public void setNewTime(long pTimeMs) {
		mTimeMs = pTimeMs;		
	}

	public long getTimeMs() {
		return mTimeMs;
	}
	
	/** expects an AdrTimePair */
	@Override public boolean equals(Object pObj) {
		return mAdr.equals(((AdrTimePair)pObj).mAdr);
	}
	@Override public int hashCode() {
		return mAdr.hashCode();
	}

}
