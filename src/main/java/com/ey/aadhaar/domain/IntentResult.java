package com.ey.aadhaar.domain;

/**
 * The text that the barcode scanner app read.
 */
public class IntentResult {

	private final String contents;

	IntentResult(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
