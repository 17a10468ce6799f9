package com.drareza.vakten.lib;

/**
 * Geo based OTP 
 *
 */
public class GeoOtp {
	/**
	 * Both fields keep their defaults until set: otp stays null and resultCode stays 0.
	 */
	private String otp;
	/**
	 * Holds whatever the setter was given; this class applies no meaning or range check to it.
	 */
	private int resultCode;

	/**
	 * Gets the one time password 
	 * @return The otp password 
	 */
	public String getOtp() {
		return otp;
	}

	/**
	 * Gets the result code 
	 * @return The result code 
	 */
	public int getResultCode() {
		
		return resultCode;
	}

	/**
	 * Set the OTP password 
	 * @param otp The otp password.
	 */
	public void setOtp(String otp) {
		this.otp = otp;
	}

	/**
	 * Sets the result code 
	 * @param resultCode The result code 
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
