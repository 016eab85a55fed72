/*
 * Maps the numeric speak type to GA_VOICE (1) or GA_MSG (2); getType returns null for any other
 * number, so callers must check for null.
 */
package com.cl.jhws2.entity;

public enum TalkResp$SpeakPushType {
	
	GA_VOICE(1), GA_MSG(2);
	
	private int index;

	private TalkResp$SpeakPushType(int index) {
		this.index = index;
	}
	public static TalkResp$SpeakPushType getType(int arg) {
		switch (arg) {
		case 1:
			return GA_VOICE;
		case 2:
			return GA_MSG;
		}
		return null;
	}

	public int getIndex() {
		return index;
	}
}
