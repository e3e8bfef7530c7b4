/*
 * Village record whose code, name and optional type are set only by the constructors and never
 * changed, since there are no setters.
 */
package com.ey.aadhaar.domain;

import java.io.Serializable;

/**
 * A village: code and name. Shown in spinners, so toString gives the name.
 */
public class VillageVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String village_code;
	private String village_name;
	private String village_type;

	public VillageVO(String village_code, String village_name) {
		this.village_code = village_code;
		this.village_name = village_name;
	}

	public VillageVO(String village_code, String village_name, String village_type) {
		this(village_code, village_name);
		// The type is set only through this constructor and has no getter here; the two-argument
		// form leaves it null.
		this.village_type = village_type;
	}

	public String getVillage_code() {
		return village_code;
	}

	public String getVillage_name() {
		return village_name;
	}

	@Override
	public String toString() {
		// A spinner shows this text, so a null name shows as null.
		return village_name;
	}
}
