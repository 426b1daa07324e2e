// Stand-in for the iFlyTek speech SDK's SpeechError: an error code and its description.
package com.iflytek.cloud;

public final class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (error " + code + ")" : getMessage();
	}
}
