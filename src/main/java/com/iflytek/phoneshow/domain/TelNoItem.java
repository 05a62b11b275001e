/*
 * Carries a number prefix and the city and carrier type that TelNoDB fills in or saves for it.
 */
package com.iflytek.phoneshow.domain;

/**
 * A phone number prefix with the city and carrier it belongs to.
 */
public class TelNoItem implements BaseDomain {
	private String telNo;
	private String telCity;
	/**
	 * Stays 0, and telCity stays null, when TelNoDB.findCity finds no row.
	 */
	private int telType;

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getTelCity() {
		return telCity;
	}

	public void setTelCity(String telCity) {
		this.telCity = telCity;
	}

	public int getTelType() {
		return telType;
	}

	public void setTelType(int telType) {
		this.telType = telType;
	}
}
