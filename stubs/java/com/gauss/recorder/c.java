package com.gauss.recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the voice recorder (the microphone, a device). Run on a thread, it waits until recording is switched
 * on and then "records silence": for as long as recording stays on it writes PCM zero samples (8 kHz, 16-bit mono)
 * to the .pcm file next to the output file, which it creates empty. The level is always 0.
 */
public class c implements Runnable {
	private String file;
	private boolean recording;
	private boolean running;

	public c(String file) {
		this.file = file;
	}

	public synchronized void a(String file) {
		this.file = file;
	}

	public int a() {
		return 0;
	}

	public synchronized void a(boolean recording) {
		this.recording = recording;
		notifyAll();
	}

	/** Switches recording, waits until the recording thread has closed its files, then calls back. */
	public void a(boolean recording, d callback) {
		synchronized (this) {
			a(recording);
			while (running) {
				try {
					wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		callback.a();
	}

	@Override
	public void run() {
		String out;
		synchronized (this) {
			try {
				while (!recording) {
					wait();
				}
			} catch (InterruptedException e) {
				return;
			}
			running = true;
			out = file;
		}
		try (OutputStream pcm = new FileOutputStream(out.substring(0, out.lastIndexOf('.')) + ".pcm")) {
			new File(out).createNewFile();
			long start = System.currentTimeMillis(), written = 0;
			boolean on = true;
			while (on) {
				synchronized (this) {
					wait(20);
					on = recording;
				}
				// 8000 samples of 2 bytes a second: 16 bytes a millisecond.
				long due = (System.currentTimeMillis() - start) * 16;
				pcm.write(new byte[(int) (due - written)]);
				written = due;
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		} finally {
			synchronized (this) {
				running = false;
				notifyAll();
			}
		}
	}
}
