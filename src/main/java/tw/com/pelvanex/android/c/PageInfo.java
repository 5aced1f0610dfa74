/*
 * Page number and size, with that page's raw item list, which is null until assigned.
 */
package tw.com.pelvanex.android.c;

import java.util.ArrayList;

public class PageInfo 
{
	public int pageNo;
	public int pageSize;
	public ArrayList items = null;
}
