package jpos.services;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.util.Vector;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.PortComm.events.DataUpdateListener;
import jpos.PortComm.events.InputErrorListener;
import jpos.PortComm.events.LineStatusListener;
import jpos.PortComm.events.OutputEmptyListener;
import jpos.PortComm.events.OutputErrorListener;
import jpos.PortComm.events.PowerStatusListener;

/**
 * Base for receipt-only printer services. Each print call ends in one of three places: the
 * transaction buffer, the async queue, or a direct port write.
 */
public abstract class BasePrinterService extends CommonService implements POSPrinterService18, LineStatusListener, PowerStatusListener, OutputEmptyListener, OutputErrorListener, DataUpdateListener, InputErrorListener {

    public static int align = 0;
    protected int CUSTOM_iOutputID = 0;
    protected boolean CUSTOM_bAsyncMode = false;
    protected int CUSTOM_iMapMode = 0;
    protected int CUSTOM_iRotateSpecial = 0;
    protected int CUSTOM_iRecLinesToPaperCut = 0;
    protected int CUSTOM_iCodePage = 0;
    protected int CUSTOM_iRotateMode = 1;
    protected int CUSTOM_iCharFontType = 0;
    protected int CUSTOM_iCode128Type = POSPrinterConst.PTR_BCS_Code128;
    protected CurrentPrinterSetting CUSTOM_CurrentPrinterSetting;
    /**
     * Holds one byte array per print call while bTransactionPrint is true.
     */
    protected Vector transactionPrint = new Vector();
    protected boolean bTransactionPrint = false;

    protected boolean CUSTOM_bPrintNormalFlag = false;

    /**
     * Checks only for null data and the station here. Empty data is rejected by
     * printImmediateWithoutLog.
     */
    public synchronized void printNormalWithoutLog(int station, String data) throws JposException {
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }
        if (data == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
        }
        // Tells printImmediateWithoutLog that this request came through printNormal, which lets it
        // use the async queue.
        CUSTOM_bPrintNormalFlag = true;
        printImmediateWithoutLog(station, data);
        CUSTOM_iState = JposConst.JPOS_S_IDLE;
    }

    /**
     * Rejects null or empty data and any station other than the receipt.
     */
    public synchronized void printImmediateWithoutLog(int station, String data) throws JposException {
        checkOpenClaimEnable();
        CUSTOM_iState = JposConst.JPOS_S_BUSY;
        if (data == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (data.length() <= 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
        }

        // The text is converted now, with the code page, map mode, cut lines and rotate mode in
        // effect at call time.
        PrintData printData = new PrintData(CUSTOM_CurrentPrinterSetting.printerCommand);
        printData.setProperties(CUSTOM_iCodePage, CUSTOM_iMapMode, CUSTOM_iRecLinesToPaperCut,
                CUSTOM_iRotateMode, CUSTOM_CurrentPrinterSetting);
        byte tempArray[] = printData.create(data);

        // Routing order: an open transaction buffers the bytes whatever the async mode. Otherwise
        // they are queued only when async mode is on and printNormal set the flag. Every other
        // call writes synchronously.
        if (bTransactionPrint) {
            transactionPrint.add(tempArray);
        } else if (CUSTOM_bAsyncMode && CUSTOM_bPrintNormalFlag) {
            // Each queued job takes the next output ID.
            CUSTOM_iOutputID = CUSTOM_iOutputID + 1;
            AsyncDataStructure AsyncData = new AsyncDataStructure(tempArray, CUSTOM_iOutputID);
            // Clearing the flag here means a later direct printImmediate call is not queued
            // through this branch.
            CUSTOM_bPrintNormalFlag = false;
            super.addAsyncObject(AsyncData);
            super.notifyJposAsync();
        } else {
            try {
                CUSTOM_BaseCommPort.writeData(this, tempArray, 1);
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
            }
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
    }

    @Override
    public synchronized void printBitmap(int station, String fileName, int arg_iWidth, int arg_iAlignment) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap Begin");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }
        try {
            // The image is validated and fully built before routing, so nothing is buffered or
            // queued when this throws.
            CUSTOM_PrintDataByteArray bitmapData = getBitmapData(station, fileName, arg_iWidth, arg_iAlignment);
            if (bTransactionPrint) {
                byte[] bytes = (byte[]) bitmapData.getBytes();
                transactionPrint.add(bytes);
            } else {
                if (CUSTOM_bAsyncMode) {
                    CUSTOM_iOutputID = CUSTOM_iOutputID + 1;
                    AsyncDataStructure AsyncData = new AsyncDataStructure(bitmapData.getBytes(), CUSTOM_iOutputID);
                    super.addAsyncObject(AsyncData);
                    super.notifyJposAsync();
                } else {
                    CUSTOM_BaseCommPort.writeData(this, bitmapData.getBytes(), 1);
                }
            }
        } catch (JposException je) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException " + je.getMessage());
                out.flush();
            }
            throw je;
        } catch (Exception e) {
            e.printStackTrace();
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The device can not perform the requested operation");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_FAILURE, "The device can not perform the requested operation");
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap End");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBitmap End");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
    }

    /**
     * Validates the station and file name and converts non-monochrome BMP, GIF, JPEG and PNG
     * files. It returns the rotation command, the raster header and the image bytes.
     */
    public CUSTOM_PrintDataByteArray getBitmapData(int station, String fileName, int arg_iWidth, int arg_iAlignment) throws JposException {
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specified station does not exist.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist.");
        }
        File bitMapFile = null;
        // align is static, so the value from the last call is shared by every service instance. It
        // is stored even when the call later fails.
        align = arg_iAlignment;
        if (fileName == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "File name not found.");
        }
        if (g_bWindows == false) {
            fileName = fileName.replaceAll("file://", "file:///");
        }
        // The URI parser rejects raw spaces, so each one is encoded as %20 first.
        fileName = fileName.replaceAll(" ", "%20");
        URI url;
        try {
            // Any parse failure, including a bad server authority, is reported as JPOS_E_NOEXIST
            // rather than JPOS_E_ILLEGAL.
            url = new URI(fileName).parseServerAuthority();
        } catch (Exception e) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
        }
        // File(URI) throws for a URI that is not an absolute hierarchical file URI. That exception
        // is not caught here, and printBitmap reports it as JPOS_E_FAILURE.
        bitMapFile = new File(url);
        if (!bitMapFile.exists()) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
        }
        String fileN = new File(url).getName();
        // The extension is the text after the last dot, lowercased, so "Logo.BMP" gives "bmp". A
        // name with no dot yields the whole name, since lastIndexOf returns -1.
        String fileXtnsion = fileN.substring(fileN.lastIndexOf('.') + 1, (fileN.length())).toLowerCase();
        if (fileXtnsion.endsWith("bmp")) {
            String bmpPath = bitMapFile.toString();
            byte[] fileHeader = new byte[14];
            byte[] info = new byte[40];
            int bitCount = 0;
            FileInputStream inStream = null;
            try {
                // Read the bit count from the bitmap info header
                inStream = new FileInputStream(bmpPath);
                inStream.read(fileHeader, 0, fileHeader.length);
                inStream.read(info, 0, info.length);
                // The 14-byte file header is followed by the 40-byte info header, whose bytes 14
                // and 15 hold the bit count, low byte first. Bytes 0x18, 0x00 give 24, and only a
                // value of exactly 1 skips the conversion.
                bitCount = (info[14] & 0xFF) | ((info[15] & 0xFF) << 8);
            } catch (Exception e) {
            }
            // A failed or short read leaves bitCount at 0, so such files also go through the
            // monochrome conversion.
            if (bitCount != 1) //if other than monochrome bitmap(black&white),that is turned into monochrome
            {
                int[][][] bitimagePixel = imageIO.bMPloadImage(bmpPath);
                bmpPath = imageIO.saveImage(bitimagePixel);
                fileName = "file:/" + bmpPath;
                try {
                    url = new URI(fileName).parseServerAuthority();
                } catch (Exception e) {
                    if (CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                        out.flush();
                    }
                    throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
                }
            }
        }
        // GIF, JPEG and PNG files are saved as an image, reloaded as a bitmap and saved again.
        // bitMapFile then points to the final file.
        if (fileXtnsion.endsWith("gif") || fileXtnsion.endsWith("jpg") || fileXtnsion.endsWith("png")) {
            String imagePath = bitMapFile.toString();
            //It is turned into bmpfile temporarily and is treated by the call at bmp.
            int[][][] imagePixel = imageIO.loadImage(imagePath);
            String savedPath = imageIO.saveImage(imagePixel);
            int[][][] bmpPixel = imageIO.bMPloadImage(savedPath);
            savedPath = imageIO.saveImage(bmpPixel);

            fileName = "file:/" + savedPath;
            try {
                url = new URI(fileName).parseServerAuthority();
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : File Name not found.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_NOEXIST, "File name not found.");
            }
            bitMapFile = new File(url);
        }

        CUSTOM_PrintDataByteArray data = new CUSTOM_PrintDataByteArray();
        // Only the left, center and right bitmap constants are accepted. This check comes after
        // any image conversion has already run.
        if (arg_iAlignment == POSPrinterConst.PTR_BM_LEFT || arg_iAlignment == POSPrinterConst.PTR_BM_CENTER
                || arg_iAlignment == POSPrinterConst.PTR_BM_RIGHT) {
            CUSTOM_BitMapHandler bmpData = new CUSTOM_BitMapHandler();
            byte[] printBitmapBytes = null;
            try {
                printBitmapBytes = bmpData.getBMPBytes(bitMapFile.getPath(), arg_iWidth, CUSTOM_iMapMode);
            } catch (JposException e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException:" + e.getMessage());
                    out.flush();
                }
                throw e;
            } catch (Exception e) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specifed file is either not a bitmap file, or it is an unsupported format.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT, "The specifed file is either not a bitmap file, or it is an unsupported format.");
            }
            // The rotation command precedes the raster header and the image bytes.
            data.append(CUSTOM_CurrentPrinterSetting.printerCommand.getRotateCommand(CUSTOM_iRotateSpecial));
            data.append(new byte[]{0x1D, 0x76, 0x30, 0x00});
            // Width and height follow the raster command as two bytes each, low byte first. A
            // width of 600 is sent as 88 then 2.
            data.append(bmpData.width % 256);
            data.append(bmpData.width / 256);
            data.append(bmpData.height % 256);
            data.append(bmpData.height / 256);
            data.append(printBitmapBytes);
            return data;
        } else {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Alignment is invalid or too long");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Alignment is invalid or too long");
        }
    }

    @Override
    public synchronized void printBarCode(int station, String data, int arg_iSymbology,
            int arg_iHeight, int arg_iWidth, int arg_iAlignment, int arg_iTextPosition) throws JposException {
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode Begin");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode Begin");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
        checkOpenClaimEnable();
        if (CUSTOM_bAsyncMode) {
            CUSTOM_iState = JposConst.JPOS_S_BUSY;
        }

        if (data == null) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "An attempt was made to perform an illegal or unsupported operation with the Device, or an invalid parameter value is used.");
        }
        if (station != POSPrinterConst.PTR_S_RECEIPT) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : The specifed station does not exist");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified station does not exist");
        }

        checkSymbology(arg_iSymbology);

        boolean flag = false;
        int lineWidth = 0;
        if (arg_iHeight <= 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Height is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Height is Invalid");
        }

        if (arg_iWidth <= 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Width is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Width is Invalid");
        }

        // Non-negative values pass, as do -1 to -3, the left, center and right constants.
        // Everything below -3 is rejected.
        if (arg_iAlignment >= 0 || (arg_iAlignment <= -1 && arg_iAlignment >= -3)) {

        } else {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Alignment is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Alignment is Invalid");
        }

        // Width and height are converted with the horizontal and vertical resolution before the
        // line width check. That check and actualPrintBarcode therefore see the converted values.
        arg_iWidth = changeDotMode(arg_iWidth, CUSTOM_CurrentPrinterSetting.getHDPI());
        arg_iHeight = changeDotMode(arg_iHeight, CUSTOM_CurrentPrinterSetting.getVDPI());

        lineWidth = CUSTOM_CurrentPrinterSetting.getLineWidth();
        if (arg_iWidth > lineWidth) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Barcode Width is Invalid");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Barcode Width is Invalid.");
        }

        // Code128 data is passed on unchanged, spaces included. Other symbologies are trimmed, so
        // an all-blank string reaches actualPrintBarcode empty and is rejected there.
        if (arg_iSymbology == POSPrinterConst.PTR_BCS_Code128) {
            actualPrintBarcode(station, data, arg_iSymbology, arg_iHeight, arg_iWidth, arg_iAlignment, arg_iTextPosition);
        } else {
            actualPrintBarcode(station, data.trim(), arg_iSymbology, arg_iHeight, arg_iWidth, arg_iAlignment, arg_iTextPosition);
        }

        CUSTOM_iState = JposConst.JPOS_S_IDLE;
        if (CUSTOM_strLogging.equals("video")) {
            System.out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode End");
        } else if (CUSTOM_strLogging.equals("file")) {
            out.println("[" + PutDateTime() + "]" + "[BasePrinterService] printBarCode End");
            out.flush();
        } else if (CUSTOM_strLogging.equals("none")) {
            // Don't need to do anything
        }
    }

    /**
     * Builds the barcode bytes and routes them the same way as the other print calls. Callers pass
     * an already checked size and alignment.
     */
    public synchronized void actualPrintBarcode(int station, String data, int arg_iSymbology, int arg_iHeight, int arg_iWidth, int arg_iAlignment, int arg_iTextPosition) throws JposException {
        if (arg_iSymbology == POSPrinterConst.PTR_BCS_Code128) {
            // This empty check has to run before the code set prefix is added, because afterwards
            // the string is at least two characters long and the later check cannot catch it.
            if (data.length() == 0) {
                if (CUSTOM_strLogging.equals("file")) {
                    out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Not all characters in data are supported by symbology.");
                    out.flush();
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology.");
            }
            // An explicit code set prefix in the data wins. Otherwise CUSTOM_iCode128Type values
            // 0, 1 and 2 add "{A", "{B" or "{C", and any other value leaves the data unprefixed.
            if (data.startsWith("{A") || data.startsWith("{B") || data.startsWith("{C")) {
                
            } else {
                // Prefix the configured Code128 code set
                String s1 = new String("");
                switch (CUSTOM_iCode128Type) {
                    case 0:
                        s1 = "{A";
                        break;
                    case 1:
                        s1 = "{B";
                        break;
                    case 2:
                        s1 = "{C";
                        break;
                    default:
                        break;
                }
                data = s1 + data;
            }
        }

        CreateBarCode barCodeData = new CreateBarCode(2, CUSTOM_CurrentPrinterSetting);
        CUSTOM_PrintDataByteArray barCodeDataByteArray = new CUSTOM_PrintDataByteArray();
        barCodeData.setFont((byte) CUSTOM_iCharFontType);

        // For symbologies other than Code128 this is the only emptiness check.
        if (data.length() == 0) {
            if (CUSTOM_strLogging.equals("file")) {
                out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException : Not all characters in data are supported by symbology.");
                out.flush();
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Not all characters in data are supported by symbology.");
        }
        // The barcode starts on a fresh line with bold, double strike and underline cleared. The
        // rotation and alignment commands then precede the barcode bytes.
        barCodeDataByteArray.append("\n");
        barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getResetBold_DoubleStrikeCommand());
        barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getResetUnderlineCommand());

        barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getRotateCommand(CUSTOM_iRotateSpecial));
        // create Barcode
        int CUSTOM_iBarcodeTextPosition = 0;
        // Text above maps to 1 and text below to 2. Any other position, including none, stays 0.
        if (arg_iTextPosition == POSPrinterConst.PTR_BC_TEXT_ABOVE) {
            CUSTOM_iBarcodeTextPosition = 1;
        } else if (arg_iTextPosition == POSPrinterConst.PTR_BC_TEXT_BELOW) {
            CUSTOM_iBarcodeTextPosition = 2;
        }

        // A non-negative alignment appends no alignment command, so the printer keeps whatever
        // alignment is already set.
        if (arg_iAlignment == POSPrinterConst.PTR_BC_LEFT) {
            barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getLeftAllignCommand());
        } else if (arg_iAlignment == POSPrinterConst.PTR_BC_CENTER) {
            barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getCenterAllignCommand());
        } else if (arg_iAlignment == POSPrinterConst.PTR_BC_RIGHT) {
            barCodeDataByteArray.append(CUSTOM_CurrentPrinterSetting.printerCommand.getRightAllignCommand());
        }

        barCodeDataByteArray.append(barCodeData.create(data, arg_iSymbology, arg_iHeight, arg_iWidth, CUSTOM_iBarcodeTextPosition, CUSTOM_iCharFontType));
        barCodeDataByteArray.getBytes();
        if (bTransactionPrint) {
            byte[] bytes = (byte[]) barCodeDataByteArray.getBytes();
            transactionPrint.add(bytes);
        } else {
            if (CUSTOM_bAsyncMode) {
                CUSTOM_iOutputID = CUSTOM_iOutputID + 1;
                AsyncDataStructure AsyncData = new AsyncDataStructure(barCodeDataByteArray.getBytes(), CUSTOM_iOutputID);
                super.addAsyncObject(AsyncData);
                super.notifyJposAsync();
            } else {
                try {
                    CUSTOM_BaseCommPort.writeData(this, barCodeDataByteArray.getBytes(), 1);
                } catch (Exception e) {
                    if (CUSTOM_strLogging.equals("file")) {
                        out.println("[" + PutDateTime() + "]" + "[BasePrinterService] jpos.JposException :" + e.getMessage());
                        out.flush();
                    }
                }
            }
        }
    }

    /**
     * Matching ignores case. Unknown names return 0, the same as "rs232", and a null name throws
     * NullPointerException.
     */
    protected int getPortValue(String strVal) {
        strVal = strVal.toLowerCase();
        if (strVal.equals("rs232")) {
            return 0;
        }
        if (strVal.equals("parallel")) {
            return 1;
        }
        if (strVal.equals("usb")) {
            return 2;
        }
        return 0;
    }

}
