// Stands in for the DataEye analytics SDK's account types.
package com.dataeye;

public enum AccountType {
	Registered(1);

	public final int value;

	AccountType(int value) {
		this.value = value;
	}
}
