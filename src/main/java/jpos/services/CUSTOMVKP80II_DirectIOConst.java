/*
 * Defines the integer command codes that callers pass to the VKP80II printer service's direct IO
 * entry point, and CUSTOM_VKP80IIPrinterService implements this interface so it can use the names
 * unqualified. Interface fields are implicitly static final compile-time constants, which lets
 * them serve as case labels in performDirectIO's switch. That switch handles nine of these codes.
 * Each handled code returns a byte command from vkp80iiCommand, ignoring the data and object
 * arguments. Every other code falls through and yields a null result. All values are distinct,
 * running from 1000 to 1051 and then from 1059 to 1082.
 */
package jpos.services;

//+-------------------------------------------------------------------------+
//  CUSTOMVKP80II_DirectIOConst
//+-------------------------------------------------------------------------+
public interface CUSTOMVKP80II_DirectIOConst
{
    /**
     * This is the lowest value, one below the first command code, and performDirectIO has no case
     * for it, so passing it returns null.
     */
    public static final int DIRECT_IO_COMMANDS           = 1000;
    /**
     * None of the codes from 1001 to 1007 has a case in performDirectIO, so each of them currently
     * returns null.
     */
    public static final int PRINTING_PAPERFEED           = 1001;  //print and paperfeed
    public static final int BACK_TO_PRINTING             = 1002;  //backtoprinting
    public static final int PAGEMODE_TO_STANDARDMODE     = 1003;  //pageModetoStandardMode
    public static final int PRINT_IN_PAGEMODE            = 1004;  //printinPageMode
    public static final int PRINT_FEED_PAPER             = 1005;  //feedprint
    public static final int PRINT_FEED_PAPER_N_LINES     = 1006;  //feednline(s)
    public static final int CANCEL_PAGEMODE_PRINTING     = 1007;  //cancel print data in page mode

    /**
     * The codes from 1008 to 1025 cover character formatting, and none of them is handled by the
     * switch, so all of them return null.
     */
    public static final int SET_RIGHTSPACING                        = 1008;
    public static final int SPECIFY_PRINTINGMODE                    = 1009;
    public static final int SPECIFY_CANCEL_DOWNLOAD_CHARACTERSET    = 1010;
    public static final int DEFINE_DOWNLOADCHARACTERS               = 1011;
    public static final int SPECIFY_CANCEL_UNDERLINE                = 1012;
    public static final int DELETE_DOWNLOADCHARACTERS               = 1013;
    public static final int SPECIFY_CANCEL_EMPHASIS                 = 1014;
    public static final int SPECIFY_CANCEL_DOUBLESTRIKE             = 1015;
    public static final int SELECT_CHARACTERFONT                    = 1016;
    public static final int SELECT_INTERNATIONAL_CHARACTERSET      = 1017;
    public static final int SPECIFY_CANCEL_90DEG_RIGHTTURN          = 1018;
    public static final int SELECT_CHARACTERCODE                    = 1019;
    public static final int SPECIFY_CANCEL_INVERTEDCHARACTERS       = 1020;
    public static final int SPECIFY_CANCEL_REDPRINTING_ESCJ         = 1021;
    public static final int SPECIFY_CANCEL_REDPRINTING_DC3          = 1022;
    public static final int SPECIFY_CHARACTERSIZE                   = 1023;
    public static final int SPECIFY_CANCEL_BLACKWHITE               = 1024;
    public static final int SPECIFY_CANCEL_SMOOTHING                = 1025;
    /**
     * The handled range starts here: 1026, 1027, 1028, 1029, 1030, 1031, 1033, 1034 and 1036 each
     * map to one vkp80iiCommand getter.
     */
    public static final int HORIZONTAL_TAB                          = 1026;
    public static final int SPECIFY_ABSOLUTE_POSITION               = 1027;
    public static final int SET_HORIZONTAL_TAB_POSITION             = 1028;
    public static final int SELECT_CHARACTERPRINTING_DIRECTION_PAGEMODE = 1029;
    public static final int DEFINE_PRINTAREA_PAGEMODE               = 1030;
    public static final int SPECIFY_RELATIVEPOSITION                = 1031;
    /**
     * The value 1032 sits between handled codes but has no case of its own, so it returns null
     * rather than a command.
     */
    public static final int ALIGN_CHARACTERS                        = 1032;
    public static final int SPECIFY_ABSOLUTE_VERTICALPOSITION_PAGEMODE     = 1033;
    public static final int SETTING_LEFTMARGIN                      = 1034;
    /**
     * The value 1035 is skipped by the switch, while its neighbours 1034 and 1036 are handled.
     */
    public static final int SET_PRINTAREAWIDTH                      = 1035;
    public static final int SPECIFY_RELATIVE_VERTICALPOSITION_PAGEMODE     = 1036;
    public static final int SPECIFY_1BY6_LINEFEED_RATE              = 1037;
    public static final int SET_LINEFEED_MINIMUMPITCH               = 1038;
    public static final int SPECIFY_BITMAP_MODE                     = 1039;
    public static final int DEFINE_DOWNLOADBIT_IMAGE                = 1040;
    public static final int PRINT_DOWNLOADEDBIT_IMAGE               = 1041;
    public static final int PRINT_RATEERBIT_IMAGE                   = 1042;
    /**
     * The status and sensor codes from 1043 to 1048 are not handled by the switch, so they return
     * null.
     */
    public static final int SENDING_STATUS_REALTIME                 = 1043;
    public static final int ENABLE_DISABLE_ASB                      = 1044;
    public static final int SENDING_STATUS                          = 1045;
    public static final int SELECT_PAPER_SENSOR_PAPER_END           = 1046;
    public static final int SELECT_PAPER_NEAR_END                   = 1047;
    public static final int ENABLE_DISABLE_PANELSWITCH              = 1048;
    public static final int START_END_MACRO                         = 1049;
    public static final int EXECUTE_MACRO                           = 1050;
    /**
     * The values 1052 to 1058 are not assigned, so the next constant jumps to 1059.
     */
    public static final int PAPER_CUT                               = 1051;
    public static final int PRINTING_EJECTING_BLACKMARK_PAPER       = 1059;
    /**
     * This constant and INTIALIZING_PRINTER have different values (1060 and 1075), so a caller
     * must send the exact value it means.
     */
    public static final int INTIALIGING_PRINTER                     = 1060;
    public static final int CORRECT_LEADER_POSITION_BLACKMARK       = 1061;
    public static final int SETTING_NUMBERING_PRINTMODE             = 1062;
    public static final int SETTING_NUMBERING_COUNTERMODE           = 1063;
    public static final int SETTING_NUMBERING_COUNTER               = 1064;
    public static final int SETTING_NUMBER_COUNTER_MODE             = 1065;
    public static final int PRINT_COUNTER                           = 1066;
    public static final int SET_LENGTH_BLACKMARK                    = 1067;
    public static final int ENABLE_DISABLE_REALTIME_COMMAND         = 1068;
    public static final int PRINTER_FUNCTION_SETTING                = 1069;
    public static final int CUSTOMIZE_PRINTER                       = 1070;
    public static final int DESIGNATING_FONTATTR                    = 1071;
    public static final int REALTIME_REQUEST                        = 1072;
    public static final int OUTPUTPULSE_REALTIME                    = 1073;
    public static final int DATA_INPUTCONTROL                       = 1074;
    public static final int INTIALIZING_PRINTER                     = 1075;
    public static final int SELECT_PAGEMODE                         = 1076;
    public static final int SELECT_STANDARDMODE                     = 1077;
    public static final int GENERATE_SPECIFIEDPULSE                 = 1078;
    public static final int EXECUTE_TEST_PRINT                      = 1079;
    public static final int SENDING_PRINTERID                       = 1080;
    public static final int SPECIFY_BASIC_CALCULATION_PITCH         = 1081;
    /**
     * This is the highest code. A new constant needs a value that no existing field uses, because
     * a duplicate would make a second case label in the switch fail to compile.
     */
    public static final int SOUND_BUZZER                            = 1082;
   

}
