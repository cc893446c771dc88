/*
 * SAX handler that builds a list of ProvinceModel objects in document order, each holding the
 * DistrictModel entries of its city elements.
 */
package com.norrora.service;

import com.norrora.model.DistrictModel;
import com.norrora.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 省市县选择的xml文件解析
 * <p>
 * SAX
 */
public final class CityXmlHandler extends DefaultHandler {
	/**
	 * Filled in endElement as each province closes. getProvinces returns this same list, not a
	 * copy.
	 */
	private List provinces = new ArrayList();;

	/**
	 * The province being built. startElement replaces it at each province start, and closing
	 * cities are added to whichever province is current.
	 */
	ProvinceModel currentProvince = new ProvinceModel();

	DistrictModel currentCity = new DistrictModel();

	public final List getProvinces() {
		return this.provinces;
	}

	/**
	 * 接收字符数据的通知
	 */
	@Override
	public final void characters(char[] ch, int start,
			int length) {
	}

	/**
	 * 接收元素内容结束的通知
	 */
	@Override
	public final void endElement(String uri, String localName,
			String qName) {
		// A city is attached when its end tag arrives, and a province is added only at its own end
		// tag, after all its cities.
		if (qName.equals("city")) {
			currentProvince.getCities().add(currentCity);
		} else if (qName.equals("province")) {
			this.provinces.add(currentProvince);
		}
	}

	/**
	 * 接收对象的开始的通知
	 */
	@Override
	public final void startDocument() {

	}

	/**
	 * 接收元素内容开始的通知。
	 */
	@Override
	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) {

		if (qName.equals("province")) {
			this.currentProvince = new ProvinceModel();
			// Attributes are read by position, not by name: the first is the name and the second
			// the code, so the XML must keep that order.
			this.currentProvince.setName(attributes.getValue(0));
			this.currentProvince.setCode(attributes.getValue(1));
			this.currentProvince.setCities(new ArrayList());
		}
		else if (qName.equals("city")) {
			// Cities follow the same positional rule, with the first attribute as name and the
			// second as zipcode. Other element names are ignored.
			this.currentCity = new DistrictModel();
			this.currentCity.setName(attributes.getValue(0));
			this.currentCity.setZipcode(attributes.getValue(1));
			return;
		}
	}
}
