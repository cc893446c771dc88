/*
 * Serializable user profile of string fields plus a level and a verified flag. toSettings copies a
 * few of them into a new Settings. Session.getProfile reads an instance through SharedPrefs.
 */
package com.norrora.model;

import java.io.Serializable;

public final class Profile implements Serializable {
	private String uid;
	private String name;
	private String nickname;
	private String gender;
	private String region;
	private String school;
	private String company;
	private String location;
	private String address;
	private String signature;
	private String bio;
	private String website;
	/**
	 * language defaults to "" rather than null, so toSettings always gives a non-null title unless
	 * setLanguage(null) was called.
	 */
	private String language = "";
	private String mobile;
	private String phone;
	private Integer level = 0;
	private Boolean verified;
	
	public Profile() {
		level = 0;
	}
	
	/**
	 * Maps uid to type, school to summary, region to description, signature to label, language to
	 * title and level to count, and always sets hidden. Other fields are not carried over.
	 */
	public Settings toSettings() {
		Settings settings = new Settings();
		// uid must be a decimal integer string. null or any other text throws
		// NumberFormatException. Example: "42" gives type 42.
		settings.setType(Integer.valueOf(this.uid));
		settings.setSummary(school);
		settings.setHidden(true);
		settings.setDescription(region);
		settings.setLabel(signature);
		settings.setTitle(language);
		settings.setCount(level);
		return settings;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Boolean getVerified() {
		return verified;
	}

	public void setVerified(Boolean verified) {
		this.verified = verified;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
