// Stand-in for the iFlyTek speech SDK's RecognizerResult: recognised text as the SDK's JSON ({"ws":[{"cw":[{"w":..}]}]}).
package com.iflytek.cloud;

public final class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
