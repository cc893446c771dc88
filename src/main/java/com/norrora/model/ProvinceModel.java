/*
 * Plain data holder for a province's name, code and raw list of cities.
 */
package com.norrora.model;

import java.util.List;

/**
 * 省份 实体类
 */
public final class ProvinceModel {

	private String name;
	private List cities;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCities(List cities) {
		this.cities = cities;
	}

	public List getCities() {
		return cities;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public ProvinceModel() {
		super();
	}

	@Override
	public String toString() {
		// Prints name and the city list, but not code.
		return "ProvinceModel [name=" + name + ", cityList=" + cities + "]";
	}
}
