/*
 * Extends StreamInfo2 with source name, ranking, sequence, token and signature fields.
 */
package tw.com.pelvanex.android.c;

public class ExtendedStreamInfo extends StreamInfo2
{
	public String sourceName;
	
	public int ranking;
	public int sequence;
	
	public String token = null;
	public String signature = null;
}
