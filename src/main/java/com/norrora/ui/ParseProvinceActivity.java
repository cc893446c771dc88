/*
 * Base activity that loads the province and city list from a bundled XML asset into lookup tables
 * for subclasses. loadProvinces parses the asset with SAX through CityXmlHandler. It takes the
 * first province and that province's first city as defaults. It then fills the province-name array
 * and three maps: city names per province, province codes by name, and city zipcodes by city name.
 * Any failure is printed and swallowed, which leaves whatever was filled so far.
 */
package com.norrora.ui;

import android.app.Activity;
import android.content.res.AssetManager;

import com.norrora.model.DistrictModel;
import com.norrora.model.ProvinceModel;
import com.norrora.service.CityXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 解析省市县/区的文件。
 */
public class ParseProvinceActivity extends Activity {
	// 所有省
	protected String[] provinceNames;
	// 默认省的名字
	protected String defaultProvinceName;
	// 默认城市的名字
	protected String defaultCityName;
	// 所有城市的名字
	protected Map cityNamesByProvince = new HashMap();
	// 所有省的Code
	protected Map provinceCodes = new HashMap();
	// 所有城市的Code
	protected Map cityCodes = new HashMap();
	// 默认省的Code
	protected String defaultProvinceCode = "";
	// 默认城市的编码
	protected String defaultCityCode = "";

	/**
	 * Subclasses must call this before reading the protected fields. The maps are never cleared,
	 * so a second call replaces entries with equal names rather than starting fresh.
	 */
	protected final void loadProvinces() {
		AssetManager assets = getAssets();
		try {
			InputStream mngr = assets.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			CityXmlHandler cityXmlHandler = new CityXmlHandler();
			parser.parse(mngr, cityXmlHandler);
			mngr.close();

			List<ProvinceModel> provinceList = cityXmlHandler.getProvinces();
			// Defaults are set only when at least one province was parsed; otherwise the names
			// stay null and the codes stay empty strings.
			if (provinceList != null && !provinceList.isEmpty()) {
				this.defaultProvinceName = provinceList.get(0).getName();
				List<DistrictModel> cityList = provinceList.get(0).getCities();
				defaultProvinceCode = provinceList.get(0).getCode();
				// A first province with no cities leaves defaultCityName null and defaultCityCode
				// empty.
				if (cityList != null && !cityList.isEmpty()) {
					this.defaultCityName = cityList.get(0).getName();
					this.defaultCityCode = cityList.get(0).getZipcode();
				}
			}

			provinceNames = new String[provinceList.size()];

			for (int i = 0; i < provinceList.size(); i++) {
				provinceNames[i] = provinceList.get(i).getName();
				String provinceCode = provinceList.get(i).getCode();
				List<DistrictModel> cityList = provinceList.get(i).getCities();

				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cityNames[j] = cityList.get(j).getName();
					String cityCode = cityList.get(j).getZipcode();

					// Keyed by city name alone across all provinces, so two cities with the same
					// name keep only the zipcode of the one read last.
					cityCodes.put(cityNames[j], cityCode);
				}
				provinceCodes.put(provinceList.get(i).getName(), provinceCode);
				// Each value is a String array of city names, in the order the cities appear in
				// the file.
				cityNamesByProvince.put(provinceList.get(i).getName(),
						cityNames);
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
