// Stand-in for the me2day SDK's MediaSource (app.media), which no registry serves: a file to
// attach to a post, written out with progress reports.
package app.media;

import app.client.progress.Progress;
import app.client.progress.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaSource {

	private final File file;
	private ProgressListener listener;

	private MediaSource(File file) {
		this.file = file;
	}

	public static MediaSource fromFile(File file) {
		return new MediaSource(file);
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public String getName() {
		return file.getName();
	}

	/** Copies the file to out, telling the listener after each chunk. */
	public void writeTo(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (listener != null) {
					listener.onProgress(new Progress());
				}
			}
		} finally {
			in.close();
		}
	}
}
