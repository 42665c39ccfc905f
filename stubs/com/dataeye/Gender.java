// Stands in for the DataEye analytics SDK's genders (0 stays "not set").
package com.dataeye;

public enum Gender {
	MALE(1), FEMALE(2);

	public final int value;

	Gender(int value) {
		this.value = value;
	}
}
