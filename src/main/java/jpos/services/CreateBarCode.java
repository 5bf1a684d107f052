/*
 * Builds the byte sequence a printer needs to print one barcode. create validates height, module
 * width, text position and font, and emits each as a three-byte command starting with 29. It then
 * checks the data with the check method for the chosen symbology and ends with the four-byte
 * BarCodeSequence header followed by the data bytes. Some check methods also leave counts in the
 * wide and code128Length fields. getBarCodeWidth reads those counts, so the check must run on the
 * same data before the width is computed. getBarCodeWidth stores the width and margins in fields
 * that the getters return and the margin setters can overwrite.
 */
package jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class CreateBarCode implements JposConst, POSPrinterConst {

  /* Default Values */
  byte[] BarCodeSequence        = { 29, 107, 0, 0 };
  static byte[] TextPosValue    = { 2, 1, 0 };

  /* ITF */
  static int[] ITF_PROP_CONST           = { 17, 26, 34, 43, 52 };
  static int[] ITF_PROP_WIDTH           = { 16, 25, 32, 41, 50 };
  
  /**
   * These nine-entry tables match the spec < 9 loop bound, so the highest index the loops read is
   * 8.
   */
  static int[] ITF_PROP_CONST_360DPI    = { 34, 43, 52, 60, 69, 77, 86, 95, 103 };
  static int[] ITF_PROP_WIDTH_360DPI    = { 32, 41, 50, 57, 66, 73, 82, 91,  98 }; 
  
  static int[] ITF_PROP_CONST_DOT       = { 9,17, 26, 34, 43, 52 };
  static int[] ITF_PROP_WIDTH_DOT       = { 9, 16, 25, 32, 41, 50 };
  
  /* CODABAR */
  static int[] CODABAR_PROP_MWIDE       = { 25, 39, 50, 64, 78 };
  static int[] CODABAR_PROP_NWIDE       = { 22, 34, 44, 56, 68 };

  static int[] CODABAR_PROP_MWIDE_360DPI = { 50, 64, 78,  89, 103, 114, 128, 142, 153 };
  static int[] CODABAR_PROP_NWIDE_360DPI = { 44, 56, 68,  78,  90, 100, 112, 124, 134 };

  
  static int[] CODABAR_PROP_MWIDE_DOT   = { 14,25, 39, 50, 64, 78 };
  static int[] CODABAR_PROP_NWIDE_DOT   = {  12, 22, 34, 44, 56, 68 };
  
  /* CODE39 */
  static int[] CODE39_PROP              = { 29, 45, 58, 74, 90 };
  /**
   * Multiplied by dataLength + 2 in the Code39 width calculations.
   */
  static int[] CODE39_PROP_360DPI       = { 58, 74, 90,  103, 119, 132, 148, 164, 177};
  static int[] CODE39_PROP_DOT          = { 16, 29, 45, 58, 74, 90 };

  /* CODE128 */

  static int CODE_A                     = 1;
  static int CODE_B                     = 2;
  static int CODE_C                     = 3;
  static int CODE_A_SHIFT               = 4;
  static int CODE_B_SHIFT               = 5;

  private int barCodeWidth = 0;
  private int barCodeHeight = 0;
  private int maxWidth = 0;
  private byte font = 0;
  private int leftMargin = 0;
  private int rightMargin = 0;
  /**
   * Incremented by checkDataCodaber and checkDataCode93 for each character they class as wide. The
   * Codabar and Code93 width formulas read it afterwards.
   */
  private int wide = 0;
  /**
   * Symbol-character count set by the Code128 and EAN128 checks, starting from 0 each time. A
   * code-set change, a function or shift command, and each data byte add one. The '{' that starts
   * an escape adds nothing, and an escaped '{{' pair adds nothing.
   */
  private int code128Length = 0;
  private int stationType = 2;
  
  CurrentPrinterSetting temp_CurrentPrintingSetting = null;
  
  /*
   * Stores the printer station type and the current printer setting.
   * @param iStationType Station type
   * @param c Current printer setting
   */
  public CreateBarCode(int iStationType,CurrentPrinterSetting c)
  {
    stationType = iStationType;
    
    temp_CurrentPrintingSetting = c;
  }
  
  

  /**
   * Returns the commands for height, width, text position and font, then the header and the
   * validated data. Any bad parameter throws JposException with JPOS_E_ILLEGAL before a result is
   * returned. Example: create("012345678905", PTR_BCS_UPCA, 162, 3, 2, 0) gives 29,104,162 /
   * 29,119,3 / 29,72,2 / 29,102,0 / 29,107,65,12 followed by the twelve digit bytes.
   */
  public byte[] create(String data, int symbology, int height, int width, int textPosition, int fontType) throws JposException{

    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    byte[] barCodeData;

    // check value of height
    if(height < 0x01 || height > 0xFF)
      throw new JposException(JPOS_E_ILLEGAL,"Invalid Barcode Height specified");

    // byteValue keeps the low eight bits, so a height of 200 goes out as 0xC8 even though the Java
    // byte reads as negative.
    bytearray.append(new byte[]{29,104,new Integer(height).byteValue()});

    if((width < 1) || (width > 6) )
      throw new JposException(JPOS_E_ILLEGAL,"Invalid Barcode Width specified");

    bytearray.append(new byte[]{29,119,new Integer(width).byteValue()});

    // The remainder test accepts 0–3 and also 48–51, or any value whose remainder is 0–3, such as
    // 97. A negative value gives a negative remainder and is rejected. The original value is sent,
    // not the remainder.
    if((textPosition % 48 < 0) || (textPosition % 48 > 3) )
      throw new JposException(JPOS_E_ILLEGAL,"Invalid Barcode text position specified");

    bytearray.append(new byte[]{29,72,new Integer(textPosition).byteValue()});

    // Same rule as the text position. For example, 49 passes and is sent as 49.
    if((fontType % 48 < 0) || (fontType % 48 > 3) )
      throw new JposException(JPOS_E_ILLEGAL,"Invalid Font type specified");

    bytearray.append(new byte[]{29,102,new Integer(fontType).byteValue()});
    byte barCodeType;
    int barCodeSpec = 0;
    // Each case validates the data, throwing on any unsupported character or length, and picks the
    // type byte that goes into the header.
    switch( symbology ){
      case PTR_BCS_UPCA:
        barCodeData = checkDataNum(data);
        // UPC-A accepts only 11 or 12 digits. A 10-digit string fails here even though every
        // character is a digit.
        if( barCodeData.length >= 11 && barCodeData.length <= 12 ){
          barCodeType = 65;
        }else{
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        break;
      case PTR_BCS_UPCE:
        // This check runs before any length check, so an empty string fails here too.
        if( data.length() == 0 || data.charAt(0) != '0' ){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        barCodeData = checkDataNum(data);
        if( barCodeData.length >= 11 && barCodeData.length <= 12 ){
          barCodeType = 66;
        }else{
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        break;
      case PTR_BCS_EAN8:
        barCodeData = checkDataNum(data);
        // EAN-8 accepts 7 or 8 digits.
        if( barCodeData.length >= 7 && barCodeData.length <= 8 ){
          barCodeType = 68;
        }else{
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        break;
      case PTR_BCS_EAN13:
        barCodeData = checkDataNum(data);
        // EAN-13 accepts 12 or 13 digits.
        if( barCodeData.length >= 12 && barCodeData.length <= 13 ){
          barCodeType = 67;
        }else{
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        break;
      case PTR_BCS_ITF:
        barCodeData = checkDataNum(data);
        // ITF needs an even count of digits from 2 to 254. An empty string fails the < 1 test, and
        // "12345" fails because its length is odd.
        if( barCodeData.length < 1 || barCodeData.length > 255 || ((barCodeData.length % 2) == 1) ){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        int iUndoChange = 3;
          
        for( barCodeSpec = 1; barCodeSpec < 9 && ITF_PROP_CONST_360DPI[barCodeSpec]
            + ITF_PROP_WIDTH_360DPI[barCodeSpec] * barCodeData.length <= width
             ; barCodeSpec++ );
        
        
        barCodeSpec += iUndoChange;
        width = 2;
        
        barCodeType = 70;
        break;
      case PTR_BCS_Codabar:
        // Codabar accepts any length up to 255 of the allowed characters, including an empty
        // string. This call also adds to wide.
        barCodeData = checkDataCodaber(data);
        barCodeType = 71;
        iUndoChange = 3;
        
        for( barCodeSpec = 1; barCodeSpec < 9
             && CODABAR_PROP_MWIDE_360DPI[barCodeSpec] * wide
             + CODABAR_PROP_NWIDE_360DPI[barCodeSpec] * (barCodeData.length - wide) <= width 
             ; barCodeSpec++ );
        barCodeSpec += iUndoChange;
        
        break;
      case PTR_BCS_Code39:
        // Code39 accepts up to 255 characters from its allowed set.
        barCodeData = checkDataCode39(data);
        barCodeType = 69;

        iUndoChange = 3;
        for( barCodeSpec = 1; barCodeSpec < 9 &&
             CODE39_PROP_360DPI[barCodeSpec]*(barCodeData.length+2) <= width; barCodeSpec++ );
        barCodeSpec += iUndoChange;
        width = 2;
        
        break;
      case PTR_BCS_Code93:
        // Code93 accepts any 7-bit byte and adds to wide for each character outside the digit,
        // uppercase and basic-punctuation set.
        barCodeData = checkDataCode93(data);
        barCodeType = 72;
        int calcWidth = 19 // start character width
                        + 9 * (barCodeData.length - wide + 2) // normal character + 2 check character
                        + 18 * wide; // wide character
        barCodeSpec = width / calcWidth;
        if( barCodeSpec < 4 ){
          barCodeSpec = 4;
        }else if( barCodeSpec > 12 ){
          barCodeSpec = 12;
        }
        	
        break;
      case PTR_BCS_Code128:
        // Code128 and EAN128 share type byte 73. Their checks differ only in which escape may
        // begin the data.
        barCodeData = checkDataCode128(data);
        barCodeType = 73;
        break;
      case PTR_BCS_EAN128:
        barCodeData = checkDataEAN128(data);
        barCodeType = 73;
        break;
      default:
        // An unrecognised symbology throws with the numeric error code 7003 instead of a message.
        throw new JposException(JPOS_E_ILLEGAL, 7003);
    } // end switch

    BarCodeSequence[ 2 ] = barCodeType;
    // write the BarCode length
    BarCodeSequence[ 3 ] = (byte) barCodeData.length;
    bytearray.append( BarCodeSequence );
    bytearray.append( barCodeData );
    return bytearray.getBytes();
  }

  // check args for each symbology and
  // return bytearray when no problems
  // else throw JposException
  private byte[] checkDataNum(String data) throws JposException{
    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    CUSTOM_PrintDataByteArray bytearrayData = new CUSTOM_PrintDataByteArray();

    bytearrayData.append(data);
    byte[] barCodeData = bytearrayData.getBytes();

    // Only ASCII '0'–'9' pass, and the first other byte throws. An empty string returns an empty
    // array, so the caller's length check is what rejects it.
    for( int i = 0; i < barCodeData.length; i++ ){
      if( barCodeData[i] < 0x30 || barCodeData[i] > 0x39 )
        throw new JposException(JPOS_E_ILLEGAL,
                                "Not all characters in data are supported by symbology");
      bytearray.append( barCodeData[i] );
    }

    return bytearray.getBytes();
  }

  /**
   * Accepts digits, 'A'–'D', ':', '/', '.', '+', '$' and '-'. The letters and ':/.+' each add one
   * to wide, so "A12+B" adds 3. The result must not exceed 255 bytes.
   */
  private byte[] checkDataCodaber(String data) throws JposException{
    
    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    CUSTOM_PrintDataByteArray bytearrayData = new CUSTOM_PrintDataByteArray();

    bytearrayData.append(data);
    byte[] barCodeData = bytearrayData.getBytes();

    for( int i = 0; i < barCodeData.length; i++ ){
      if( barCodeData[i] >= '0' && barCodeData[i] <= '9' ){
        bytearray.append( barCodeData[i] );
      }else if( barCodeData[i] >= 'A' && barCodeData[i] <= 'D' ){
        bytearray.append( barCodeData[i] );
        wide++;
      }else if( barCodeData[i] == ':' || barCodeData[i] == '/' || barCodeData[i] == '.' || barCodeData[i] == '+' ) {
          bytearray.append( barCodeData[i] );
          wide++;
      }else if( barCodeData[i] == '$' || barCodeData[i] == '-' ){
        bytearray.append( barCodeData[i] );
      }else{
        throw new JposException(JPOS_E_ILLEGAL,
                                "Not all characters in data are supported by symbology");
      }
    }
    if( bytearray.length() > 255 ) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }
    return bytearray.getBytes();
  }

  private byte[] checkDataCode39(String data) throws JposException{
    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    CUSTOM_PrintDataByteArray bytearrayData = new CUSTOM_PrintDataByteArray();

    bytearrayData.append(data);
    byte[] barCodeData = bytearrayData.getBytes();

    // Allowed bytes are '-', '.', '/', the digits, 'A'–'Z', space, '$', '%' and '+'. Lowercase
    // letters throw.
    for( int i = 0; i < barCodeData.length; i++ ){
      if( barCodeData[i] >= 0x2d && barCodeData[i] <= 0x39 ){
        bytearray.append( barCodeData[i] );
      }else if( barCodeData[i] >= 0x41 && barCodeData[i] <= 0x5a ){
        bytearray.append( barCodeData[i] );
      }else if( barCodeData[i] == 0x20 || barCodeData[i] == 0x24 ||
                barCodeData[i] == 0x25 || barCodeData[i] == 0x2b ){
        bytearray.append( barCodeData[i] );
      }else{
        throw new JposException(JPOS_E_ILLEGAL,
                                "Not all characters in data are supported by symbology");
      }
    }

    if( bytearray.length() > 255 ) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }

    return bytearray.getBytes();
  }

  /**
   * Accepts any byte from 0x00 to 0x7F. Java bytes are signed, so values above 0x7F arrive
   * negative and fail the < 0x00 test.
   */
  private byte[] checkDataCode93(String data) throws JposException{
    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    CUSTOM_PrintDataByteArray bytearrayData = new CUSTOM_PrintDataByteArray();

    bytearrayData.append(data);
    byte[] barCodeData = bytearrayData.getBytes();

    for( int i = 0; i < barCodeData.length; i++ ){
      if( barCodeData[i] < 0x00 || barCodeData[i] > 0x7f ){
        throw new JposException(JPOS_E_ILLEGAL,
                                "Not all characters in data are supported by symbology");
      }
      bytearray.append( barCodeData[i] );
      // Counts every byte except the digits, 'A'–'Z', space, '$', '%', '+', '-', '.' and '/'. For
      // example, "Ab," adds 2 to wide, one for 'b' and one for ','.
      if( barCodeData[i] >= 0x00 && barCodeData[i] <= 0x1f ||
          barCodeData[i] >= 0x21 && barCodeData[i] <= 0x23 ||
          barCodeData[i] >= 0x26 && barCodeData[i] <= 0x2a ||
          barCodeData[i] == 0x2c ||
          barCodeData[i] >= 0x3a && barCodeData[i] <= 0x40 ||
          barCodeData[i] >= 0x5b && barCodeData[i] <= 0x7f
        ){
        wide++;
      }
    }

    if( bytearray.length() > 255 ) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }

    return bytearray.getBytes();
  }

  /**
   * Validates EAN-128 data with a small state machine. Plain bytes are data, and '{' starts a
   * two-byte command. The code set in force decides which data bytes are legal, and code128Length
   * counts the resulting symbol characters.
   */
  private byte[] checkDataEAN128(String data) throws JposException{
    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    CUSTOM_PrintDataByteArray bytearrayData = new CUSTOM_PrintDataByteArray();
    StringBuffer buffer = null;

    bytearrayData.append(data);
    byte[] barCodeData = bytearrayData.getBytes();

    int code = 0;
    boolean escape = false;

    // At least two bytes are required, so the index-1 read below is always in range.
    if(barCodeData.length < 2) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }

    // Data that begins with an escape must begin with "{C". Data that does not begin with '{'
    // passes, leaving code at 0.
    if( barCodeData[0] == '{' && barCodeData[1] != 'C' ) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }

    code128Length = 0;
    for( int j = 0; j < barCodeData.length; j++ ){

      if( barCodeData[j] < 0x00 || barCodeData[j] > 0x7f ){
        throw new JposException(JPOS_E_ILLEGAL,
                                "Not all characters in data are supported by symbology");
      }

      bytearray.append( barCodeData[j] );

      // The previous byte was '{', so this byte is read as the command letter.
      if(escape) {
        escape = false;
        // Choosing the set already in force is rejected. For example, "{C12{C34" throws at the
        // second 'C'.
        if(barCodeData[j] == 'A') {
          if(code == CODE_A) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
          code = CODE_A;
          code128Length++;
        }else if(barCodeData[j] == 'B') {
          if(code == CODE_B) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }

          code = CODE_B;
          code128Length++;
        }else if(barCodeData[j] == 'C') {
          if(code == CODE_C) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
          code = CODE_C;
          code128Length++;
        }else {

        // '{S' is allowed only while in code set A or B. It marks the next single character as
        // belonging to the other of the two sets. Any other command byte is checked below.
        if(barCodeData[j] == 'S') {
          if( code == CODE_A ) {
            code = CODE_A_SHIFT;
          }else if(code == CODE_B) {
            code = CODE_B_SHIFT;
          }else {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
        }

          // Commands '1'–'4' and 'S' each count as one symbol character. '2'–'4' are refused while
          // set C is in force.
          if( barCodeData[j] == '1' ) {
            code128Length++;
          }else if( barCodeData[j] >= '2' && barCodeData[j] <= '4' ){
            if(code == CODE_C)
            {
              throw new JposException(JPOS_E_ILLEGAL,
                                      "Not all characters in data are supported by symbology");
            }
            code128Length++;
          }else if( barCodeData[j] == 'S' ){
            if(code == CODE_C)
            {
              throw new JposException(JPOS_E_ILLEGAL,
                                      "Not all characters in data are supported by symbology");
            }
            code128Length++;
          }else if( barCodeData[j] == '{' ) {
            if(code != CODE_B) {
              throw new JposException(JPOS_E_ILLEGAL,
                                      "Not all characters in data are supported by symbology");
            }
          }else {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
        }
      }else if( barCodeData[j] == '{') {
        escape = true;
      }else {

        // Range checks per set. A, and a shifted B character, reject 0x60–0x7F. B, and a shifted A
        // character, reject control bytes 0x00–0x1F. C rejects 0x64–0x7F. While code is still 0,
        // none of these checks apply.
        if( ( code == CODE_A || code == CODE_B_SHIFT ) &&
            barCodeData[j] >= 0x60 && barCodeData[j] <= 0x7f ){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        if( ( code == CODE_B || code == CODE_A_SHIFT ) &&
            barCodeData[j] >= 0x00 && barCodeData[j] <= 0x1f){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        if( code == CODE_C && barCodeData[j] >= 0x64 &&
            barCodeData[j] <= 0x7f){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }

        escape = false;
        code128Length++;
        // A shift covers exactly one data character, so the state returns to the base set after
        // it.
        if(code == CODE_A_SHIFT) {
          code = CODE_A;
        }else if(code == CODE_B_SHIFT) {
          code = CODE_B;
        }
      }
    }

    // The 255-byte cap keeps the length byte written by create exact.
    if( bytearray.length() > 255 ) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }
    return bytearray.getBytes();
  }

  /**
   * Same state machine as checkDataEAN128, except the data may begin with "{A", "{B" or "{C". For
   * example, "{A12{Bab" selects A (count 1), takes '1' and '2' (3), selects B (4), then 'a' and
   * 'b' (6).
   */
  private byte[] checkDataCode128(String data) throws JposException{
    CUSTOM_PrintDataByteArray bytearray = new CUSTOM_PrintDataByteArray();
    CUSTOM_PrintDataByteArray bytearrayData = new CUSTOM_PrintDataByteArray();

    bytearrayData.append(data);
    byte[] barCodeData = bytearrayData.getBytes();

    int code = 0;
    boolean escape = false;

    if(barCodeData.length < 2) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }

    // A leading '{' must be followed by a set letter, so starting with "{S" or "{1" throws here.
    if( barCodeData[0] == '{' && barCodeData[1] != 'A' &&
        barCodeData[1] != 'B' && barCodeData[1] != 'C') {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }

    code128Length = 0;
    for( int j = 0; j < barCodeData.length; j++ ){

      if( barCodeData[j] < 0x00 || barCodeData[j] > 0x7f ){
        throw new JposException(JPOS_E_ILLEGAL,
                                "Not all characters in data are supported by symbology");
      }

      bytearray.append( barCodeData[j] );

      if(escape) {
        escape = false;
        if(barCodeData[j] == 'A') {
          if(code == CODE_A) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
          code = CODE_A;
          code128Length++;
        }else if(barCodeData[j] == 'B') {
          if(code == CODE_B) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }

          code = CODE_B;
          code128Length++;
        }else if(barCodeData[j] == 'C') {
          if(code == CODE_C) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
          code = CODE_C;
          code128Length++;
        }else {

        // '{S' is allowed only while in code set A or B. It marks the next single character as
        // belonging to the other of the two sets. Any other command byte is checked below.
        if(barCodeData[j] == 'S') {
          if( code == CODE_A ) {
            code = CODE_A_SHIFT;
          }else if(code == CODE_B) {
            code = CODE_B_SHIFT;
          }else {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
        }

          if( barCodeData[j] == '1' ) {
            code128Length++;
          }else if( barCodeData[j] >= '2' && barCodeData[j] <= '4' ){
            if(code == CODE_C)
            {
              throw new JposException(JPOS_E_ILLEGAL,
                                      "Not all characters in data are supported by symbology");
            }
            code128Length++;
          }else if( barCodeData[j] == 'S' ){
            if(code == CODE_C)
            {
              throw new JposException(JPOS_E_ILLEGAL,
                                      "Not all characters in data are supported by symbology");
            }
            code128Length++;
          }else if( barCodeData[j] == '{' ) {
            if(code != CODE_B) {
              throw new JposException(JPOS_E_ILLEGAL,
                                      "Not all characters in data are supported by symbology");
            }
          }else {
            throw new JposException(JPOS_E_ILLEGAL,
                                    "Not all characters in data are supported by symbology");
          }
        }
      }else if( barCodeData[j] == '{') {
        escape = true;
      }else {

        if( ( code == CODE_A || code == CODE_B_SHIFT ) &&
            barCodeData[j] >= 0x60 && barCodeData[j] <= 0x7f ){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        if( ( code == CODE_B || code == CODE_A_SHIFT ) &&
            barCodeData[j] >= 0x00 && barCodeData[j] <= 0x1f){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }
        if( code == CODE_C && barCodeData[j] >= 0x64 &&
            barCodeData[j] <= 0x7f){
          throw new JposException(JPOS_E_ILLEGAL,
                                  "Not all characters in data are supported by symbology");
        }

        escape = false;
        code128Length++;
        if(code == CODE_A_SHIFT) {
          code = CODE_A;
        }else if(code == CODE_B_SHIFT) {
          code = CODE_B;
        }
      }
    }

    if( bytearray.length() > 255 ) {
      throw new JposException(JPOS_E_ILLEGAL,
                              "Not all characters in data are supported by symbology");
    }
    return bytearray.getBytes();
  }

  
  /**
   * Turns a target width into a module factor and stores the barcode width and margins in fields.
   * width is the target width and length the data length. Codabar, Code93 and Code128 also read
   * wide or code128Length, so the matching check must run first.
   */
  private int getBarCodeWidth(int symbology,int width,int length)
  {

    int factor = 0;
    int unitWidth = 0;
    boolean doubleWide = false;
    switch( symbology ){
	  	    // Fixed-module symbologies take factor = width / modules, clamped to 4–12. For UPC-A
	  	    // with width 600, the factor is 6, barCodeWidth is 570, and the margins are 66 and 48.
	  	    // With width 100, the factor of 1 is clamped to 4.
	  	    case PTR_BCS_UPCA:
	              unitWidth = 95;
	              factor = width / unitWidth;
	              if( factor < 4 ){
	                factor = 4;
	              }else if( factor > 12 ){
	                factor = 12;
	              }
	              barCodeWidth = unitWidth * factor;
	              leftMargin = factor * 11;
	              rightMargin = factor * 8;
	              break;
	
	            case PTR_BCS_UPCE:
	              unitWidth = 53;
	              factor = width / unitWidth;
	              if( factor < 4 ){
	                factor = 4;
	              }else if( factor > 12 ){
	                factor = 12;
	              }
	              barCodeWidth = unitWidth * factor;
	              leftMargin = factor * 7;
	              rightMargin = factor * 7;
	              break;
	            case PTR_BCS_EAN8:
	              unitWidth = 67;
	              factor = width / unitWidth;
	              if( factor < 4 ){
	                factor = 4;
	              }else if( factor > 12 ){
	                factor = 12;
	              }
	              barCodeWidth = unitWidth * factor;
	              leftMargin = factor * 7;
	              rightMargin = factor * 7;
	              break;
	            case PTR_BCS_EAN13:
	              unitWidth = 67;
	              factor = width / unitWidth;
	              if( factor < 4 ){
	                factor = 4;
	              }else if( factor > 12 ){
	                factor = 12;
	              }
	              barCodeWidth = unitWidth * factor;
	              leftMargin = factor * 11;
	              rightMargin = factor * 8;
	              break;
	            // Walks spec upward from 1 while the table width still fits. It stops at the first
	            // level that is too wide, or at 9.
	            case PTR_BCS_ITF:
	              int iChange = 3;
	              int spec;

	              for( spec = 1; spec < 9 && ITF_PROP_CONST_360DPI[spec] + ITF_PROP_WIDTH_360DPI[spec] * length <= width; spec++ );

	              factor = spec + iChange;
	              // spec-1 is the last level checked that fit, or index 0 when level 1 was already
	              // too wide. For length 10 and width 500, level 1 gives 453, which fits, and
	              // level 2 gives 552, which does not. The result is spec 2, factor 5, width 453
	              // and margins of 50.
	              barCodeWidth = ITF_PROP_CONST_360DPI[spec-1] + ITF_PROP_WIDTH_360DPI[spec-1] * length;
	              leftMargin = rightMargin = factor * 10;
	              break;
	            case PTR_BCS_Codabar:
	              iChange = 3;

	              // Same search as ITF, using wide for the wide-character term and length - wide
	              // for the rest.
	              for( spec = 1; spec < 9 && CODABAR_PROP_MWIDE_360DPI[spec] * wide
	                   + CODABAR_PROP_NWIDE_360DPI[spec] * (length - wide) <= width; spec++ );

	              factor = spec + iChange;
	              barCodeWidth = CODABAR_PROP_MWIDE_360DPI[spec-1] * wide
	                             + CODABAR_PROP_NWIDE_360DPI[spec-1] * (length - wide);
	              leftMargin = rightMargin = factor * 10;
	              break;
	            case PTR_BCS_Code39:
	              iChange = 3;

	              // For length 5 and width 500, level 1 gives 74*7 = 518, which is too wide. That
	              // leaves spec 1, width 58*7 = 406, factor 4 and margins of 40.
	              for( spec = 1; spec < 9 && CODE39_PROP_360DPI[spec] * (length + 2) <= width; spec++ );

	              factor = spec + iChange;
	              barCodeWidth = CODE39_PROP_360DPI[spec-1] * (length + 2);
	              leftMargin = rightMargin = factor * 10;
	              break;
	            case PTR_BCS_Code93:
	              // For length 4 with wide 1, the unit is 19 + 9*5 + 18 = 82. A width of 400 gives
	              // factor 4, barCodeWidth 328 and margins of 40.
	              unitWidth = 19 // start character width
	                          + 9 * (length - wide + 2) // normal character + 2 check character
	                          + 18 * wide; // wide character
	              factor = width / unitWidth;
	              if( factor < 4 ){
	                factor = 4;
	              }else if( factor > 12 ){
	                factor = 12;
	              }
	              
	              barCodeWidth = unitWidth * factor;
	              leftMargin = factor * 10;
	              rightMargin = factor * 10;

	              break;
	            case PTR_BCS_Code128:
	              // With code128Length 6 the unit is 90. A width of 450 gives factor 5,
	              // barCodeWidth 450 and margins of 50.
	              unitWidth = 24 + 11 * code128Length; // start code + character + stop code
	              factor = width / unitWidth;
	              if( factor < 4 ){
	                factor = 4;
	              }else if( factor > 12 ){
	                factor = 12;
	              }
	              
	              barCodeWidth = unitWidth * factor;
	              leftMargin = factor * 10;
	              rightMargin = factor * 10;
	              break;
	            // EAN-128 and any other symbology return 0 and leave the width and margin fields
	            // unchanged.
	            default:
	              break;
	    }

	    return factor;
  }
  
  
  /**
   * Holds the value from the last getBarCodeWidth call, or 0 if that method has not run.
   */
  public int getWidth() {
    return barCodeWidth;
  }

  public int getHeight() {
    return barCodeHeight;
  }
  public int getLeftMargin() {
    return leftMargin;
  }
  /**
   * The stored margin holds until a later getBarCodeWidth call for a handled symbology replaces
   * it.
   */
  public void setLeftMargin(int margin) {
    leftMargin = margin;
  }
  public int getRightMargin() {
    return rightMargin;
  }
  public void setRightMargin(int margin) {
    rightMargin = margin;
  }
  public void setFont(byte f) {
    font = f;
  }
}
