/*
 * Two linked wheels for choosing a province and then one of its cities. Both read the inherited
 * name and code tables that loadProvinces sets up. An incoming "city_name" of the form "Province
 * City" preselects both wheels. Changing the province rebuilds the city wheel, and each change
 * refreshes the inherited default name and code fields. Confirming returns those values
 * space-joined as NAME_CITY and CODE_CITY.
 */
package com.norrora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norrora.R;
import com.norrora.util.CommonUtils;
import com.norrora.util.StringUtils;

import kankan.wheel.widget.WheelView;

public class SettingProvinceActivity extends ParseProvinceActivity implements
        View.OnClickListener, kankan.wheel.widget.OnWheelChangedListener {

    private WheelView mViewProvince;
    private WheelView mViewCity;

    private Button mBtnConfirm;
    String provinceCode = null;
    String cityCode = null;
    String currentProvince = null;
    String currentCity = null;

    /**
     * Takes the city wheel's index into the current province's city array. A province with no
     * entry yields "", and the code is then looked up by city name.
     */
    private void updateCity() {
        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = (String[]) cityNamesByProvince.get(defaultProvinceName);
        defaultCityName = cities == null ? "" : cities[pCurrent];
        defaultCityCode = (String) cityCodes.get(defaultCityName);
    }

    @Override
    public final void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            int pCurrent = mViewProvince.getCurrentItem();
            defaultProvinceName = provinceNames[pCurrent];
            defaultProvinceCode = (String) provinceCodes.get(defaultProvinceName);
            String cities[] = (String[])cityNamesByProvince.get(defaultProvinceName);
            // A single "" entry keeps the city wheel from being empty for a province without
            // cities.
            if (cities == null) {
                cities = new String[] {""};
            }
            mViewCity.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, cities));
            // Resets to index 0 before updateCity, because the old index may exceed the new
            // province's city count.
            mViewCity.setCurrentItem(0);
            updateCity();
        } else if (wheel == mViewCity) {
            updateCity();
        }
    }
    
    @Override 
    public void onClick(View v) {
        // A repeated tap within the rapid-click window is ignored, so the result is not set twice.
        if (CommonUtils.isRapidClick()) return;
        switch (v.getId()) {
            case R.id.btn_confirm:
                Intent data = new Intent();
                // For province "A" and city "B", NAME_CITY is "A B"; CODE_CITY joins the two codes
                // the same way.
                data.putExtra("NAME_CITY", defaultProvinceName + " " + defaultCityName);
                data.putExtra("CODE_CITY", defaultProvinceCode + " " + defaultCityCode);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_setting);

        Intent intent = getIntent();
        String city = intent.getStringExtra("city_name");
        if (!StringUtils.isBlank(city)) {
            // Splits on a space and needs at least two parts: "A B" gives province "A" and city
            // "B".
            String[] cities = city.split(" ");
            currentProvince = cities[0];
            currentCity = cities[1];
        }

        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        
        // Must come before the wheels are given adapters or positions, since everything below
        // reads the province and city tables.
        this.loadProvinces();
        mViewProvince.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, provinceNames));

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        if (currentProvince != null && currentCity != null) {
            provinceCode = (String)provinceCodes.get(currentProvince);
            cityCode = (String)cityCodes.get(currentCity);
            int i = 0;
            for ( ; i < provinceNames.length; ++i) {
                if (provinceNames[i].equals(currentProvince)) {
                    mViewProvince.setCurrentItem(i);
                    break;
                }
            }
            // When the loop finishes without a match, i equals the array length, so the wheel
            // falls back to the first province.
            if (i == provinceNames.length) {
                mViewProvince.setCurrentItem(0);
            }
        } else {
            mViewProvince.setCurrentItem(0);
        }
        int pCurrent = mViewProvince.getCurrentItem();
        defaultProvinceName = provinceNames[pCurrent];
        defaultProvinceCode = (String)provinceCodes.get(defaultProvinceName);
        String cities[] = (String[]) cityNamesByProvince.get(defaultProvinceName);
        if (cities == null) {
            cities = new String[] {""};
        }
        mViewCity.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, cities));
        // The city is searched in the array of the province actually selected, which may already
        // be the fallback province.
        if (currentProvince != null) {
            int i;
            for (i = 0; i < cities.length; ++i) {
                if (cities[i].equals(currentCity)) {
                    mViewCity.setCurrentItem(i);
                    break;
                }
            }
            if (i == cities.length) {
                 mViewCity.setCurrentItem(0);
            }
        } else {
            mViewCity.setCurrentItem(0);
        }
        pCurrent = mViewCity.getCurrentItem();
        // This reads the local array, which holds the "" fallback when the province has no cities.
        defaultCityName = cities[pCurrent];
        defaultCityCode = (String) cityCodes.get(defaultCityName);
    }
}
