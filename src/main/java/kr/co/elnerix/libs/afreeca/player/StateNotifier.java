/*
 * Runnable that reports the view's state, read when it runs, to the view's callback.
 */
package kr.co.elnerix.libs.afreeca.player;

class StateNotifier
	implements Runnable
{
	final MediaVideoView player;

	StateNotifier(MediaVideoView player)
	{
		this.player = player;
	}

	@Override
	public void run()
	{
		this.player.callback.onStateChanged(this.player.state);
	}
}
