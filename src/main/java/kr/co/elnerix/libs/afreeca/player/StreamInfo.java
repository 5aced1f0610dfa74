/*
 * Stream details returned by createStreamInfo; isReady decides whether the native player is
 * initialised.
 */
package kr.co.elnerix.libs.afreeca.player;

public class StreamInfo
{
  public boolean isReady;
  public String initParams;
  public String streamType;
  public String playUrl;
}
