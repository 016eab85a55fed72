package android.media;

import java.io.File;

/** Stand-in for the PCM to AMR converter's callback. */
public abstract class a_2 {
	/** The conversion is done: src is the PCM read, des the AMR written, fin the PCM, which is no longer needed. */
	public abstract void a(File src, File des, File fin);

	public abstract void a(Exception exc);
}
