/*
 * Starts a com.gauss.recorder.c on a new thread. Every 50 ms the given Handler passes the int from
 * its a() to updateVolumeIcon, which picks one of five drawables. stop and stopWithCallback call
 * its a(false...) and remove the pending poll.
 */
package com.cl.jhws2.utils;

import android.os.Handler;
import android.widget.ImageView;

import com.cl.jhws2.R;

public class RecordVolumeMeter {
	com.gauss.recorder.c recorder = null;
	Handler handler;
	private ImageView volumeImage;

	public RecordVolumeMeter(Handler handler, ImageView imageView) {
		this.handler = handler;
		this.volumeImage = imageView;
	}

	private Runnable volumeUpdater = new Runnable() {

		@Override
		public void run() {
			int amp = recorder.a();
			updateVolumeIcon(amp);

			handler.postDelayed(this, 50L);
		}
	};

	private void updateVolumeIcon(int amp) {
		// Pairs of values share a drawable, from 0–1 for volume1 up to 8–9 for volume5. Any other
		// value, such as 10 or -1, falls back to volume1.
		switch (amp) {
		case 0:
		case 1:

			volumeImage.setImageResource(R.drawable.volume1);
			break;
		case 2:
		case 3:
			volumeImage.setImageResource(R.drawable.volume2);
			break;
		case 4:
		case 5:
			volumeImage.setImageResource(R.drawable.volume3);
			break;
		case 6:
		case 7:
			volumeImage.setImageResource(R.drawable.volume4);
			break;
		case 8:
		case 9:
			volumeImage.setImageResource(R.drawable.volume5);
			break;
		default:
			volumeImage.setImageResource(R.drawable.volume1);
		}
	}

	/**
	 * recorder stays null until start2 runs, so this must not be called first.
	 */
	public void stop() {
		recorder.a(false);

		handler.removeCallbacks(volumeUpdater);
	}

	public void stopWithCallback(com.gauss.recorder.d callback) {
		recorder.a(false, callback);

		handler.removeCallbacks(volumeUpdater);
	}

	/**
	 * An existing recorder is reused with the new path, but each call still starts a new Thread on
	 * it.
	 */
	public void start2(String outputFile) {
		if (recorder == null) {
			recorder = new com.gauss.recorder.c(outputFile);
		} else {
			recorder.a(outputFile);
		}

		Thread thread = new Thread(recorder);
		thread.start();

		recorder.a(true);

		handler.postDelayed(volumeUpdater, 50L);
	}
}
