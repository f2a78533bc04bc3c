package com.tallevo.android.core.view.wheel.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tallevo.android.core.R;
import com.tallevo.android.core.view.wheel.OnWheelChangedListener;
import com.tallevo.android.core.view.wheel.WheelView;
import com.tallevo.android.core.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域选择器
 */
public class CityPickerView extends LinearLayout implements OnWheelChangedListener {

  private WheelView mProvince;
  private WheelView mCity;
  private WheelView mArea;

  private ArrayWheelAdapter<String[]> mProvinceAdapter;
  private ArrayWheelAdapter<String[]> mCityAdapter;
  private ArrayWheelAdapter<String[]> mAreaAdapter;

  private int province_key;
  private int city_key;
  private int area_key;

  private List<String[]> mProvinceDatas = new ArrayList<>();
  private Map<Integer, ArrayList<String[]>> mCityDatas = new HashMap<>();
  private Map<Integer, ArrayList<String[]>> mAreaDatas = new HashMap<>();

  public CityPickerView(Context context) {
    this(context, null);
  }

  public CityPickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.wheel_citypicker, this, true);

    mProvince = (WheelView) findViewById(R.id.wheel_citypicker_province);
    mCity = (WheelView) findViewById(R.id.wheel_citypicker_city);
    mArea = (WheelView) findViewById(R.id.wheel_default_id_area);

    // Must run before the province adapter is built, since that adapter reads mProvinceDatas.
    initData();

    mProvinceAdapter = new ArrayWheelAdapter<>(context,mProvinceDatas.toArray(new String[0][]));
    mProvince.setViewAdapter(mProvinceAdapter);

    // The area wheel gets no listener: no wheel depends on it, and getAreaSelect reads its current
    // item directly.
    mProvince.addChangingListener(this);
    mCity.addChangingListener(this);

    mProvince.setVisibleItems(5);
    mCity.setVisibleItems(5);
    mArea.setVisibleItems(5);

    // Fills the city and area wheels for the initial province and sets province_key and city_key,
    // which the getters need.
    updateCities();
  }

  public void initData() {
    // Keys ending in 0000 are provinces, in 00 cities, anything else areas
    for (Integer key : mDefaultDatas.keySet()) {
      if (key % 10000 == 0) {
        mProvinceDatas.add(new String[]{String.valueOf(key),mDefaultDatas.get(key)});
      } else if (key % 100 == 0) {
        // Strip the last four digits to get the owning province, e.g. 110100 becomes 110000.
        Integer currKey = (key / 10000) * 10000;
        if (! mCityDatas.containsKey(currKey)) {
          mCityDatas.put(currKey,new ArrayList<String[]>());
        }
        mCityDatas.get(currKey).add(new String[]{String.valueOf(key),mDefaultDatas.get(key)});
      } else {
        // Strip the last two digits to get the owning city, e.g. 110105 becomes 110100.
        Integer currKey = (key / 100) * 100;
        if (! mAreaDatas.containsKey(currKey)) {
          mAreaDatas.put(currKey,new ArrayList<String[]>());
        }
        mAreaDatas.get(currKey).add(new String[]{String.valueOf(key),mDefaultDatas.get(key)});
      }
    }
  }

  public String[] getProvinceSelect() {
    return mProvinceDatas.get(mProvince.getCurrentItem());
  }

  public String[] getCitySelect() {
    return mCityDatas.get(province_key).get(mCity.getCurrentItem());
  }

  public String[] getAreaSelect() {
    return mAreaDatas.get(city_key).get(mArea.getCurrentItem());
  }

  /**
   * Keys are matched against the first element of each entry, and a key that is not found leaves
   * that wheel where it was. The order is province, city, then area, because each lower list is
   * looked up by the key above it.
   */
  public void setDefaultSelect(Integer provinceKey,Integer cityKey,Integer areaKey) {
    int i;
    for (i = 0; i < mProvinceDatas.size(); i++) {
      if (Integer.parseInt(mProvinceDatas.get(i)[0]) == provinceKey) {
        mProvince.setCurrentItem(i);
        break;
      }
    }

    if (mCityDatas.get(provinceKey) != null) {
      for (i = 0; i < mCityDatas.get(provinceKey).size(); i++) {
        if (Integer.parseInt(mCityDatas.get(provinceKey).get(i)[0]) == cityKey) {
          mCity.setCurrentItem(i);
          break;
        }
      }
    }

    if (mAreaDatas.get(cityKey) != null) {
      for (i = 0; i < mAreaDatas.get(cityKey).size(); i++) {
        if (Integer.parseInt(mAreaDatas.get(cityKey).get(i)[0]) == areaKey) {
          mArea.setCurrentItem(i);
          break;
        }
      }
    }
  }

  private void updateCities() {
    int pCurrent = mProvince.getCurrentItem();
    province_key = Integer.parseInt(mProvinceDatas.get(pCurrent)[0]);

    ArrayList<String[]> cities = mCityDatas.get(province_key);
    // A province without cities gets an empty wheel instead of a null array.
    if (cities == null) {
      cities = new ArrayList<>();
    }
    mCityAdapter = new ArrayWheelAdapter<>(getContext(),cities.toArray(new String[0][]));
    mCity.setViewAdapter(mCityAdapter);
    // Reset to the first city so the index stays within the new list.
    mCity.setCurrentItem(0);

    updateAreas();
  }

  private void updateAreas() {
    int pCurrent = mCity.getCurrentItem();
    // Relies on province_key, so updateCities must set it first.
    city_key = Integer.parseInt(mCityDatas.get(province_key).get(pCurrent)[0]);

    ArrayList<String[]> areas = mAreaDatas.get(city_key);
    if (areas == null) {
      areas = new ArrayList<>();
    }

    mAreaAdapter = new ArrayWheelAdapter<>(getContext(),areas.toArray(new String[0][]));
    mArea.setViewAdapter(mAreaAdapter);
    mArea.setCurrentItem(0);

    // With no areas, area_key keeps its previous value.
    if (!areas.isEmpty()) {
      area_key = Integer.parseInt(areas.get(0)[0]);
    }
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    // Only the province and city wheels are registered, so only they reach this method.
    if (wheel == mProvince) {
      updateCities();
    } else if (wheel == mCity) {
      updateAreas();
    }
  }
}
