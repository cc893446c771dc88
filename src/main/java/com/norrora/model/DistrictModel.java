/*
 * Plain data holder for a district's name and zipcode, with a bracketed toString for logging.
 */
package com.norrora.model;

/**
 * 地区 实体类
 */
public final class DistrictModel {

	private String name;
    private String zipcode;
	/**
	 * 地区名称
	 */
	public String getName() {
		return name;
	}

    /**
     * 地区名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *  邮编
     */
    public String getZipcode() {
        return zipcode;
    }

    /**
     * 邮编
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public DistrictModel() {
		super();
	}

	@Override
	public String toString() {
		// Prints name and zipcode, and prints "null" for any field not yet set.
		return "DistrictModel [name=" + name + ", zipcode=" + zipcode
				+ "]";
	}
}
