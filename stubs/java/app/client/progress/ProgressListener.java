// Stand-in for the me2day SDK's ProgressListener (app.client.progress), which no registry serves.
package app.client.progress;

public interface ProgressListener {
	void onProgress(Progress progress);
}
