/*
 * A configuration tree node for one manufacturer. Its name and its text are the vendor name, it
 * has a fixed tooltip, and it has no icon.
 */
package jpos.config.simple.editor;

import javax.swing.ImageIcon;

public class ManufacturerTreeNodeUI extends AbstractTreeNodeUI
{
	public static final String MANUFACTURER_TTTEXT_STRING = "Manufacturer name";

	private String mVendorName = "";

	public ManufacturerTreeNodeUI(String vendorName)
	{
		mVendorName = vendorName;
	}

	public String getName() 
	{
		return toString();	
	}

	public ImageIcon getImageIcon()
	{
		// Null means no icon is shown.
		return null;
	}

	public String toString()
	{
		return mVendorName;
	}

	public String getToolTipText()
	{
		return MANUFACTURER_TTTEXT_STRING;
	}
}
