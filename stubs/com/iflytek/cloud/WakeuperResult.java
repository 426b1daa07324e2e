// Stand-in for the iFlyTek speech SDK's WakeuperResult: a wake-word match as JSON (sst, id, score, bos, eos).
package com.iflytek.cloud;

public final class WakeuperResult {
	private final String json;

	public WakeuperResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
