package com.gauss.recorder;

/** Stand-in for the voice recorder's stop callback: a() runs once recording has stopped and its files are closed. */
public interface d {
	void a();
}
