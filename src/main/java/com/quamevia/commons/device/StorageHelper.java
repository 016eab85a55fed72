package com.quamevia.commons.device;

import java.io.File;

/** Files on the device's storage. */
public class StorageHelper {

	/** Deletes the file, or the directory with all it holds. */
	public static boolean deleteRecursively(String path) {
		// listFiles gives null for a plain file or a missing path, so only directories recurse.
		// Failures among the children are ignored, but a directory left non-empty then fails its
		// own delete.
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child.getPath());
			}
		}
		return new File(path).delete();
	}
}
