package android.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the PCM to AMR converter (8 kHz, 16-bit mono PCM in): writes a valid AMR-NB file, the "#!AMR\n"
 * header and one frame for each 20 ms (320 bytes) of PCM, each frame a NO_DATA frame (frame type 15, no speech
 * bits), so it plays as silence for as long as the PCM lasts. It encodes no sound; the stand-in recorder records
 * none.
 */
public class c extends Thread {
	private static final int NO_DATA = 15 << 3 | 0x04;
	private final File src;
	private final File des;
	private a_2 listener;

	public c(String pcmPath, String amrPath) {
		src = new File(pcmPath);
		des = new File(amrPath);
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(des)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			byte[] pcm = new byte[320];
			while (in.read(pcm) > 0) {
				out.write(NO_DATA);
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.a(e);
			}
			return;
		}
		if (listener != null) {
			listener.a(src, des, src);
		}
	}
}
