/*
 * Plain holder for integer width and height, both 0 until set.
 */
package tw.com.pelvanex.android.c;

public class Size
{
	public int width;
	public int height;
}
