package com.cl.jhws2.view;

import android.media.audiofx.Visualizer;

/**
 * The waveform of an audio session, read through the platform's Visualizer, for MusicEnergy.
 */
class AudioSpectrum {
	private final Visualizer visualizer;
	private final byte[] waveform;

	AudioSpectrum(int audioSession, int captureSize) {
		visualizer = new Visualizer(audioSession);
		// The capture size must be set while the Visualizer is disabled, so before start().
		visualizer.setCaptureSize(captureSize);
		waveform = new byte[captureSize];
	}

	void start() {
		visualizer.setEnabled(true);
	}

	/** Each sample's distance from silence, at most height * scale / 100 either way. */
	int[] getData(int height, int scale) {
		visualizer.getWaveForm(waveform);
		int[] data = new int[waveform.length];
		for (int i = 0; i < data.length; i++) {
			// Samples are unsigned bytes centred on 128. For example, 255 at height 100 and scale
			// 50 gives 127*100*50/12800 = 49.
			data[i] = ((waveform[i] & 0xff) - 128) * height * scale / (128 * 100);
		}
		return data;
	}

	void stop() {
		visualizer.setEnabled(false);
	}

	void release() {
		visualizer.release();
	}
}
