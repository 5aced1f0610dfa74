/*
 * Plain holder for a scheme, an image URL and a background color string.
 */
package tw.com.pelvanex.android.c;

public class Label 
{
	public String scheme;
	public String imageUrl;
	public String backgroundColor;
}
