/*
 * Declares the integer error codes used with the extended exception, one block per group, so
 * dividing a code by 100 gives its group: 7101 / 100 is 71, the claim group.
 */
package jpos.Common;

public interface JposPrinterConstant
{
	/**
	 * Extended codes start at 7000 and are grouped by hundreds: general, claim, open, enable, power
	 * reporting.
	 */
	public static final int EXCEPTION_EXTENDED_CODE = 7000;

	public static final int INVALID_VALUE = 7001;
	public static final int INVALID_EVENTSOURCE = 7002;
	public static final int INVALID_STATE = 7003;
	public static final int DEVICE_UNSUPPORTED_PROPERTY = 7004;

	public static final int DEVICE_NOT_CLAIMED = 7100;
	public static final int DEVICE_ALREADY_CLAIMED = 7101;

	public static final int DEVICE_NOT_OPENED = 7200;
	public static final int DEVICE_ALREADY_OPENED = 7201;

	public static final int DEVICE_NOT_ENABLED = 7300;
	public static final int DEVICE_ALREADY_ENABLED = 7301;

	/**
	 * Interface fields are implicitly public, static and final, so these two behave like the
	 * others even without those modifiers.
	 */
	public final int DEVICE_POWERREPORTING = 7400;
	public final int DEVICE_POWERREPORTING_UNAVAILABLE = 7401;

}
