package jpos.services;

/**
 * 
 *	CUSTOM_iLogoWidth  : Logo Bitmap Image Width
 * 	CUSTOM_iLogoHeight : Logo Bitmap Image Height
 * 	CUSTOM_LogoData    : Logo Bitmap Data
 * 
 */
class CUSTOM_LogoInfo{
	
	public int CUSTOM_iLogoWidth = 0;
	public int CUSTOM_iLogoHeight = 0;
	public CUSTOM_PrintDataByteArray CUSTOM_LogoData = null;
	
	/**
	 * The data buffer is stored by reference, not copied, so later appends to it change this logo.
	 * Width and height are not checked against it.
	 */
	CUSTOM_LogoInfo(int arg_iLogoWidth, int arg_iLogoHeight, CUSTOM_PrintDataByteArray arg_LogoData ){
		CUSTOM_iLogoWidth = arg_iLogoWidth;
		CUSTOM_iLogoHeight = arg_iLogoHeight;
		CUSTOM_LogoData = arg_LogoData;
	}

	void setLogoData(int arg_iLogoWidth, int arg_iLogoHeight, CUSTOM_PrintDataByteArray arg_LogoData ){
		CUSTOM_iLogoWidth = arg_iLogoWidth;
		CUSTOM_iLogoHeight = arg_iLogoHeight;
		CUSTOM_LogoData = arg_LogoData;
	}

}
