/*
 * Holds configuration values for a JPOS device (names, category, class name, timeouts and a few
 * flags) as private fields with protected getters and setters, so only subclasses and same-package
 * code can read or change them. Each setter just stores the value it is given with no checks, so
 * null, empty or negative values are kept exactly as passed. Implementing JposConst puts the JPOS
 * constants in scope without qualification for this class and its subclasses.
 */
import jpos.JposConst;
import jpos.JposException;

public class JposSettings implements JposConst{

    private String deviceCatagory;
    private String deviceClassName;
    private String logicalDeviceName;
    private String physicalDeviceDescription;
    private String physicalDeviceName;
    /**
     * The four long values below are stored raw with no unit or range enforced here, and each
     * reads as 0 until it is set.
     */
    private long statusTimeDelay;
    private long statusTimeout;
    private long timeout;
    private long errorResponseTimeout;
    @SuppressWarnings("unused")
	private boolean capRecRaster,capLogoStore,drawerOpenedOnSignalLow;
    @SuppressWarnings("unused")
	private String firmwareNameToMatch,memorySwitchSetting;
    /**
     * Starts true; this class lets it be changed through its setter but offers no getter for it.
     */
    private boolean doWaitForFitStation = true;

    protected  String getDeviceCatagory(){
        return deviceCatagory;
    }
    /**
     * Declared to throw JposException, so callers must catch or propagate it even though the body
     * only assigns.
     */
    protected void setDeviceCatagory(String deviceCatagory_) throws JposException{
        this.deviceCatagory = deviceCatagory_;
    }

    protected  String getDeviceClassName(){
        return deviceClassName;
    }
    protected void setDeviceClassName(String deviceClassName_) throws JposException{
        this.deviceClassName = deviceClassName_;
    }

    protected  long getStatusTimeDelay(){
        return statusTimeDelay;
    }
    protected void setStatusTimeDelay(long statusTimeDelay_) throws JposException{
        this.statusTimeDelay = statusTimeDelay_;
    }

    protected  long getStatusTimeout(){
        return statusTimeout;
    }
    protected void setStatusTimeout(long statusTimeout_) throws JposException{
        this.statusTimeout = statusTimeout_;
    }

    protected  long getTimeout(){
        return timeout;
    }
    protected void setTimeout(long timeout_) throws JposException{
        this.timeout = timeout_;
    }

    protected  long getErrorResponseTimeout(){
        return errorResponseTimeout;
    }

    protected void setErrorResponseTimeout(long errorResponseTimeout_){
        this.errorResponseTimeout= errorResponseTimeout_;
    }

    protected String getLogicalDeviceName(){
        return this.logicalDeviceName;
    }

    protected void setLogicalDeviceName(String logicalDeviceName_){
        this.logicalDeviceName= logicalDeviceName_;
    }

    protected String getPhysicalDeviceDescription(){
        return this.physicalDeviceDescription;
    }

    /**
     * Writes physicalDeviceDescription, which getPhysicalDeviceDescription returns, so the setter
     * and getter names do not match.
     */
    protected void setProductDescription(String productDescription_){
        this.physicalDeviceDescription= productDescription_;
    }

    protected String getPhysicalDeviceName(){
        return this.physicalDeviceName;
    }

    /**
     * Writes physicalDeviceName, which is read back through getPhysicalDeviceName.
     */
    protected void setProductName(String productName_){
        this.physicalDeviceName= productName_;
    }

    /**
     * Returns false until a value is set, since that is the boolean field default.
     */
    protected boolean getDrawerOpenedOnSignalLow(){
        return this.drawerOpenedOnSignalLow;
    }
    protected void setDrawerOpenedOnSignalLow(boolean drawerOpenedOnSignalLow_){
        this.drawerOpenedOnSignalLow= drawerOpenedOnSignalLow_;
    }

    protected void setDoWaitForFitStation(boolean doWaitForFitStation_){
        this.doWaitForFitStation = doWaitForFitStation_;
    }
}
