/*
 * Groups raw item, group and banner lists, all null until assigned; selectedIndex and pageIndex
 * start at -1.
 */
package tw.com.pelvanex.android.c;

import java.util.ArrayList;

public class ItemList 
{
	public ArrayList items = null;
	public int selectedIndex = -1;
	public int pageIndex = -1;
	
	public ArrayList groups = null;
	
	public String header = null;
	
	public ArrayList banners = null;
}
