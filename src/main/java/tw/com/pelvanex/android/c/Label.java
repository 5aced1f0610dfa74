package tw.com.pelvanex.android.c;

/**
 * Plain holder, and every field starts null.
 */
public class Label 
{
	public String text;
	public String colorHex;
	public String fontName;
}
