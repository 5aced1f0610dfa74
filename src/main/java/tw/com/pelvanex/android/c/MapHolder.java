/*
 * Holds two raw HashMaps, name-keyed and id-keyed, both null until assigned.
 */
package tw.com.pelvanex.android.c;

import java.util.HashMap;

public class MapHolder 
{
	public HashMap nameMap;
	public HashMap idMap;
}
