package jpos.services;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.Vector;
import jpos.JposException;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;

/**
 * Shared base for the POS printer services. Every public call here checks open/claim/enable first
 * and logs Begin/End according to CUSTOM_strLogging. Only station 2, the receipt station, is
 * accepted.
 */
public abstract class BasePrinterService
        extends CommonService
        implements POSPrinterService18,
        LineStatusListener,
        PowerStatusListener,
        OutputEmptyListener,
        OutputErrorListener,
        DataUpdateListener,

        InputErrorListener {

    /**
     * Raster commands built by setLogo: index 0 holds the top logo and index 1 the bottom logo.
     * setLogo replaces each slot with a new array, so the initial 50000 bytes are not a size
     * limit. The field is static, so all instances share it.
     */
    static byte[][] logos = new byte[2][50000];
    /**
     * Static, so a value written by one instance is seen by every instance.
     */
    public static int align = 0;

    protected int CUSTOM_iOutputID = 0;
    protected boolean CUSTOM_bAsyncMode = false;
    protected int CUSTOM_iMapMode = 0;
    protected int CUSTOM_iRotateSpecial = 0;
    protected int CUSTOM_iRecLinesToPaperCut = 0;
    protected int CUSTOM_iCodePage = 0;
    /**
     * Starts at 1, normal rotation. rotatePrint changes it only for 1, 257, 258 and 259.
     */
    protected int CUSTOM_iRotateMode = 1;

    protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting;
    /**
     * Queue of finished print byte arrays. printImmediate adds to it while bTransactionPrint is
     * set, and transactionPrint control 12 sends it in insertion order.
     */
    protected Vector transactionPrint = new Vector();
    protected boolean bTransactionPrint = false;

    protected boolean CUSTOM_bPrintNormalFlag = false;

    @Override
    public synchronized void setLogo(int location, String data) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo Begin");
            out.flush();
        } else {
            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();
        File bitMapFile = null;
        //Filename is null then throw
        if (data == null) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                out.flush();
            }
            throw new JposException(106, "File name not found.");
        }
        String fileName = data;
        // Spaces are not legal in a URI, so they are escaped before parsing. The name must end up
        // as an absolute file: URI for new File(URI) to accept it.
        fileName = fileName.replaceAll(" ", "%20");

        java.net.URI url;
        try {
            url = (new URI(fileName)).parseServerAuthority();
        } catch (Exception e) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                out.flush();
            }
            throw new JposException(109, "File name not found.");
        }
        bitMapFile = new File(url);

        //If file not found then throw exception
        if (bitMapFile.exists() == false) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                out.flush();
            }
            throw new JposException(109, "File name not found.");
        }
        String fileN = (new File(url)).getName();
        // With no dot, lastIndexOf gives -1, so the whole name is used. Lowercasing lets
        // "LOGO.BMP" match. Because endsWith is used, any extension ending in these letters also
        // matches.
        String fileXtnsion = fileN.substring(fileN.lastIndexOf('.') + 1, fileN.length()).toLowerCase();
        if (fileXtnsion.endsWith("bmp")) {
            String bmpPath = bitMapFile.toString();
            int bitCount = 0;
            byte[] fileHeader = new byte[14];
            byte info[] = new byte[40];
            FileInputStream inStream = null;

            try {
                inStream = new FileInputStream(bmpPath);
                // The 14-byte BMP file header is skipped. The 40-byte info header holds the
                // little-endian bits-per-pixel count at offsets 14 and 15. Example: bytes 0x18,
                // 0x00 give 24.
                inStream.read(fileHeader, 0, fileHeader.length);
                inStream.read(info, 0, info.length);
                // If the read fails, bitCount stays 0, so the file is treated as not monochrome
                // and goes through conversion.
                bitCount = (info[14] & 0xff) | ((info[15] & 0xff) << 8);
            } catch (Exception e) {
            } finally {
                // Release the file handle of the header read
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                    }
                }
            }

            // Bitmaps that are not monochrome are converted first
            if (bitCount != 1) {
                int[][][] bitimagePixel = imageIO.bMPloadImage(bmpPath);
                bmpPath = imageIO.saveImage(bitimagePixel);
                fileName = "file:/" + bmpPath;
                try {
                    url = (new URI(fileName)).parseServerAuthority();
                } catch (Exception e) {
                    if (this.CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                        out.flush();
                    }
                    throw new JposException(109, "File name not found.");
                }
            }

        }
            /* convert other image formats to a bitmap file */
        if (fileXtnsion.endsWith("gif") || fileXtnsion.endsWith("jpg") || fileXtnsion.endsWith("png")) {
            String filePath = bitMapFile.toString();
            int[][][] imagePixel = imageIO.loadImage(filePath);

            String savedPath = imageIO.saveImage(imagePixel);

            int[][][] bimagePixel = imageIO.bMPloadImage(savedPath);
            savedPath = imageIO.saveImage(bimagePixel);
            fileName = "file:/" + savedPath;
            try {
                url = (new URI(fileName)).parseServerAuthority();
            } catch (Exception e) {
                if (this.CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Filename not found");
                    out.flush();
                }
                throw new JposException(109, "File name not found.");
            }

            bitMapFile = new File(url);
        }

        //Raster image print data, starting with the printer command
        CUSTOM_PrintDataByteArray data1 = new CUSTOM_PrintDataByteArray();

        CUSTOM_BitMapHandler bmpData = new CUSTOM_BitMapHandler();
        int noLogo = 1;
        byte[] printBitmapBytes = null;
        try {
            // Set before getBMPBytes runs. Because align is static, the value is shared across
            // instances.
            align = -2;
            printBitmapBytes = bmpData.getBMPBytes(bitMapFile.getPath(), 68, CUSTOM_iMapMode);

        }
        catch(Exception e){
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specifed file is either not a bitmap file, or it is an unsupported format.");
                out.flush();
            }
            throw new JposException(114, 207, "The specifed file is either not a bitmap file, or it is an unsupported format.");
        }


        // location is checked only after the file has been found and converted. An invalid
        // location with a missing file therefore reports the file error (109) rather than 106.
        switch (location) {
            case 1:
                CUSTOM_CurrentPrinterSetting.setTopLogo(new CUSTOM_PrintDataByteArray(printBitmapBytes), bmpData.width, bmpData.height);
                if (CUSTOM_CurrentPrinterSetting.CUSTOM_refBottomLogo != null) {
                    noLogo = 2;
                }
                break;

            case 2:
                CUSTOM_CurrentPrinterSetting.setBottomLogo(new CUSTOM_PrintDataByteArray(printBitmapBytes), bmpData.width, bmpData.height);
                if (CUSTOM_CurrentPrinterSetting.CUSTOM_refTopLogo != null) {
                    noLogo = 2;
                }
                break;

            default:
                if (this.CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specifed file is either not a bitmap file, or it is an unsupported format.");
                    out.flush();
                }
                throw new JposException(106, "An invalid location was specified");
        }
        // ESC/POS raster bit image command GS v 0 with mode m=0. It is followed by xL xH yL yH and
        // then the image data.
        data1.append(new byte[]{0x1d, 'v', 0x30, 0/*m=0*/});

        if (location == 1) {
            CUSTOM_LogoInfo logoInfo =  CUSTOM_CurrentPrinterSetting.getTopLogo();
            //Set xL xH yL yH
            data1.append(logoInfo.CUSTOM_iLogoWidth % 256);
            data1.append(logoInfo.CUSTOM_iLogoWidth / 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight % 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight / 256);

            //Append logo data
            data1.append(logoInfo.CUSTOM_LogoData.getBytes());
            logos[0] = data1.getBytes();
        }

        if(location == 2){
            CUSTOM_LogoInfo logoInfo =  CUSTOM_CurrentPrinterSetting.getBottomLogo();
            //Set xL xH yL yH
            data1.append(logoInfo.CUSTOM_iLogoWidth % 256);
            data1.append(logoInfo.CUSTOM_iLogoWidth / 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight % 256);
            data1.append(logoInfo.CUSTOM_iLogoHeight / 256);

            //Append logo data
            data1.append(logoInfo.CUSTOM_LogoData.getBytes());
            logos[1] = data1.getBytes();

        }
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setLogo End");
            out.flush();
        } else {
            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }


    @Override
    public synchronized void transactionPrint(int station, int control) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();

        // Only the receipt station supports transactions.
        if (station != 2) {
            throw new JposException(106);
        }

        // 11 starts a transaction and 12 ends it and prints. Any other value is rejected before
        // state changes.
        if (control != 11 && control != 12) {
            throw new JposException(106);
        }

        if (control == 11) {
            bTransactionPrint = true;
            // Starting a transaction discards anything queued by an earlier, unfinished one.
            transactionPrint = new Vector();
        } else if (control == 12) {
            // Cleared before sending, so the writes below go out directly and are not queued
            // again.
            bTransactionPrint = false;
            byte[] bytes;
            // The count is taken once. Items are read from the front and removed only after they
            // have been handed off. If a write fails, that item and all later ones stay queued.
            int counter = transactionPrint.size();

            for (int temp = 0; temp < counter; temp++) {
                bytes = (byte[]) transactionPrint.firstElement();

                if (CUSTOM_bAsyncMode) {
                    // Each async job gets the next output ID. The first job after start gets 1.
                    CUSTOM_iOutputID++;
                    AsyncDataStructure AsyncData = new AsyncDataStructure(bytes, CUSTOM_iOutputID);
                    super.addAsyncObject(AsyncData);
                    super.notifyJposAsync();
                } else {
                    try {
                        CUSTOM_BaseCommPort.writeData( this,bytes, 1);
                    } catch (Exception e) {
                        if (this.CUSTOM_strLogging.equals("file")) {
                            out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                            out.flush();
                        }
                        throw new JposException(111, "The device can not perform the requested operation");
                    }
                }

                transactionPrint.removeElementAt(0);
            }

        }

        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] transactionPrint End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void setBitmap(int arg_iBitMapNumber, int arg_iStation, String fileName, int arg_iWidth, int arg_iAlignment) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }

        checkOpenClaimEnable();
        // Both conditions must hold for this branch to run.
        if (arg_iBitMapNumber < 1 && arg_iBitMapNumber > 20) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Bitmap number is invalid");
                out.flush();
            }
            throw new JposException(106, "Bitmap number is invalid");
        }


        CUSTOM_PrintDataByteArray bitmapData;
        try {
            // Any failure while building or storing the bitmap is reported as 111, whatever the
            // cause.
            bitmapData = getBitmapData(arg_iStation, fileName, arg_iWidth, arg_iAlignment);
            CUSTOM_CurrentPrinterSetting.addBMPImage(arg_iBitMapNumber, bitmapData);

        } catch (Exception e) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                out.flush();
            }
            throw new JposException(111, "The device can not perform the requested operation");
        }

        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] setBitmap End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void rotatePrint(int station, int rotation) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint Begin");
            out.flush();
        } else {
            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }

        //Device must be opened, claimed and enabled
        checkOpenClaimEnable();
        if (station != 2) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            //Only the receipt station is supported
            throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        // 1, 257, 258 and 259 set the rotation mode for later print data. Flagged values only
        // record CUSTOM_iRotateSpecial and leave CUSTOM_iRotateMode unchanged.
        switch (rotation) {
            case 1:
                CUSTOM_iRotateMode = 1;
                break;
            case 257:
                CUSTOM_iRotateMode = 257;
                break;
            case 258:
                CUSTOM_iRotateMode = 258;
                break;
            case 259:
                CUSTOM_iRotateMode = 259;
                break;
            default:
                // With flag 0x1000, the low 12 bits may not be 257 or 258. Example: 0x1103 stores
                // 259 and is accepted, while 0x1101 is rejected. If both flag bits are set, this
                // branch wins.
                if ((rotation & 0x1000) == 0x1000) {
                    CUSTOM_iRotateSpecial = 0xFFF & rotation;
                    if (CUSTOM_iRotateSpecial == 257 || CUSTOM_iRotateSpecial == 258) {
                        if (this.CUSTOM_strLogging.equals("file")) {
                            out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Invalid value specified for rotation");
                            out.flush();
                        }
                        throw new JposException(106, "Invalid value specified for rotation");
                    }
                } else if ((rotation & 0x2000) == 0x2000) {
                    // With flag 0x2000, only normal rotation is allowed. Example: 0x2001 stores 1,
                    // while 0x2102 is rejected.
                    CUSTOM_iRotateSpecial = 0xFFF & rotation;
                    if (CUSTOM_iRotateSpecial == 257 || CUSTOM_iRotateSpecial == 258 || CUSTOM_iRotateSpecial == 259) {
                        if (this.CUSTOM_strLogging.equals("file")) {
                            out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                            out.flush();
                        }
                        //Only normal rotation is supported with this flag
                        throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");

                    }
                } else {
                    if (this.CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : Invalid value specified for rotation");
                        out.flush();
                    }
                    throw new JposException(106, "Invalid value specified for rotation");
                }
                break;
        }

        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] rotatePrint End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }

    }


    @Override
    public synchronized void printNormal(int station, String data) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            // State 3 is busy in async mode. It is reset to 2, idle, after the data is handed
            // over.
            CUSTOM_iState = 3;
        }

        // Only null is rejected here. Empty data is not checked in this method.
        if (data == null) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }

        if (station != 2) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specified station does not exist");
                out.flush();
            }
            throw new JposException(106, "The specified station does not exist");
        }
        // Marks the next output as coming from printNormal. In async mode printImmediate then
        // queues it instead of writing directly, and clears the flag.
        CUSTOM_bPrintNormalFlag = true;
        printImmediateWithoutLog(station, data);

        CUSTOM_iState = 2;
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printNormal End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }

    @Override
    public synchronized void printImmediate(int station, String data) throws JposException {
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate Begin");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate Begin");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
        checkOpenClaimEnable();
        // Set to busy before validation, so a rejected call leaves the state at 3.
        CUSTOM_iState = 3;

        if (data == null) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }

        // printImmediate, unlike printNormal, rejects empty data.
        if (data.length() <= 0) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(106, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }

        if (station != 2) {
            if (this.CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The specified station does not exist.");
                out.flush();
            }
            throw new JposException(106, "The specified station does not exist.");
        }
        // Print bytes are built from the current code page, map mode, cut line count and rotation
        // mode. A rotatePrint call therefore affects all data built after it.
        PrintData printData = new PrintData(CUSTOM_CurrentPrinterSetting.printerCommand);
        printData.setProperties(CUSTOM_iCodePage, CUSTOM_iMapMode, CUSTOM_iRecLinesToPaperCut, CUSTOM_iRotateMode, CUSTOM_CurrentPrinterSetting);
        byte[] printBytes = printData.create(data);

        //Queue the print bytes while in transaction mode
        if (bTransactionPrint) {
            transactionPrint.add(printBytes);
        } else if (CUSTOM_bAsyncMode && CUSTOM_bPrintNormalFlag) {
            CUSTOM_bPrintNormalFlag = false;
            CUSTOM_iOutputID++;
            AsyncDataStructure AsyncData = new AsyncDataStructure(printBytes, CUSTOM_iOutputID);
            super.addAsyncObject(AsyncData);
            super.notifyJposAsync();
        } else {
            try {
                // Any write failure is reported as 111, and the state is not set back to 2.
                CUSTOM_BaseCommPort.writeData(this,printBytes, 1);
            } catch (Exception e) {
                if (this.CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" +"[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                    out.flush();
                }
                throw new JposException(111, "The device can not perform the requested operation");
            }
        }

        CUSTOM_iState = 2;
        if (this.CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate End");
        } else if (this.CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printImmediate End");
            out.flush();
        } else {

            if (this.CUSTOM_strLogging.equals("none")) {
            }
        }
    }
}
