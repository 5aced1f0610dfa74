/*
 * Posted to the UI thread by step 3 so the video view is added to the layout there.
 */
package kr.co.elnerix.libs.afreeca.player;

class ShowVideoRunnable
implements Runnable
{
    final StartPlayRunnable starter;

    ShowVideoRunnable(StartPlayRunnable starter)
      {
          this.starter = starter;
      }

  @Override
  public void run()
  {
    this.starter.handler.activity.showVideoView();
  }
}
