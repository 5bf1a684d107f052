package jpos.services;

import java.io.File;

import jpos.POSPrinterConst;

/**
 * BitMapHandler.class
 */

public class CUSTOM_BitMapHandler {

  /**
   * Returns the bitmap's pixels with each row shifted right by the alignment padding and cut at n
   * pixels. A width of -11 keeps the bitmap's own width. The result size is left in height and
   * width.
   */
  public byte[] getBMPBytes(String arg_fileString, int a_iWidth, int arg_iMapMode) throws Exception{


		int count=0; //write position in the output image
		int pixelIndex = 0; //read position in the bitmap
		int shift = 0;
		int finalWidth=0;
		int iWidth = a_iWidth;
		
		BMP bmpObj = new BMP(new File(arg_fileString));
		
		int bmpWidth = bmpObj.getWidth();
		finalWidth = bmpWidth;
		int n=72; 
		
		if (iWidth == POSPrinterConst.PTR_BM_ASIS){
			iWidth = bmpWidth;
		}else if(bmpWidth < iWidth){
			iWidth = bmpWidth;
		}else{
			n = iWidth;
			finalWidth=iWidth;
		}

		//here is checking for align 
		if(finalWidth>=72)
		{
			// Images 72 or wider are cut to 70 with no shift.
			finalWidth=70;
			shift=0;
			n=70;		
		}
	
		else	if(BasePrinterService.align == POSPrinterConst.PTR_BM_CENTER)
		{ 
			// Example: n 72 and width 40 give a shift of 32/2+2 = 18 and a row of 58.
			shift=(n)-finalWidth;
			shift=(shift/2)+2;
			finalWidth=finalWidth+shift; 
		}
			else if(BasePrinterService.align == POSPrinterConst.PTR_BM_RIGHT)
				{
					// A bitmap with less than 2 to spare is not shifted.
					shift=(n)-(finalWidth);
					shift=shift-2;
					if(shift<0) shift=0;
					finalWidth=finalWidth+shift;
				}
					else if(BasePrinterService.align == POSPrinterConst.PTR_BM_LEFT)
						{
							shift=72-(finalWidth);
							shift=0;				   
							finalWidth=finalWidth+shift;	

						}
		int high = bmpObj.getHeight();

		byte [] pixels = bmpObj.getImage();
		byte [] temp = new byte[finalWidth*high];                

		// each row is shifted right by shift and cut at n pixels
		for(int i=0;i<bmpObj.getHeight();i++){
			// Skipped positions stay 0, so the shift acts as zero padding.
			count+=shift;
			for(int j=0;j<bmpObj.getWidth();j++){
				if(j<n){
					temp[count++] = pixels[pixelIndex];
				}
				pixelIndex++;
			}
		}


		height = high;
		width = finalWidth;

		return temp;
	}	
	
	protected int changeDotMode(int dotMode, int arg_iMapMode){
		
		int returnDotMode = dotMode;
		int iDPIOnMap = 203;
		
		switch(arg_iMapMode)
		{
		    // Map modes follow JavaPOS: 1 is dots, 2 twips (1440 per inch), 3 thousandths of an
		    // inch, 4 hundredths of a millimetre (2540 per inch).
		    case POSPrinterConst.PTR_MM_DOTS:
		                    return dotMode;
		    case POSPrinterConst.PTR_MM_TWIPS:
		    	iDPIOnMap = 1440;
		                    break;
		    case POSPrinterConst.PTR_MM_ENGLISH:
		    	iDPIOnMap = 1000;
		                    break;
		    case POSPrinterConst.PTR_MM_METRIC:
		    	iDPIOnMap = 2540;
		                    break;
		                default:
		}
		
		// iDPIOnMap        = units per inch of the map mode
		// returnDotMode    = value scaled to the 203 DPI printer
		
		returnDotMode = (dotMode * 203) / iDPIOnMap;
		
		return returnDotMode;
	}	
	
	

	
	/**
	 * Size of the last converted bitmap
	 */
	public int height = 0;
	public int width = 0;
    
    }
