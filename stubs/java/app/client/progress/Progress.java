// Stand-in for the me2day SDK's Progress (app.client.progress), which no registry serves: how
// much of an upload has been sent.
package app.client.progress;

public class Progress {

	private final long sent;
	private final long total;

	public Progress(long sent, long total) {
		this.sent = sent;
		this.total = total;
	}

	public long getSent() {
		return sent;
	}

	public long getTotal() {
		return total;
	}
}
