/*
 * Checks CityPickerView's three linked wheels of province, city and area. Going by the assertions,
 * each get*Select array holds the code at index 0 and the name at index 1. setDefaultSelect picks
 * by code, and a city with no areas leaves getAreaSelect null.
 */
package com.tallevo.android.core.view;

import com.tallevo.android.core.R;
import com.tallevo.android.core.view.wheel.WheelView;
import com.tallevo.android.core.view.wheel.ext.CityPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CityPickerViewTest {

    @Test
    public void wheelsCascadeAndDefaultSelectPicksByCode() {
        CityPickerView picker = new CityPickerView(RuntimeEnvironment.getApplication(), null);

        picker.setDefaultSelect(320000, 320500, 320505);
        assertEquals("江苏省", picker.getProvinceSelect()[1]);
        assertEquals("320500", picker.getCitySelect()[0]);
        assertEquals("虎丘区", picker.getAreaSelect()[1]);

        // Turning the province wheel refills the city and area wheels
        WheelView province = (WheelView) picker.findViewById(R.id.wheel_citypicker_province);
        // The province wheel is stepped from the first item until 330000 is selected, so the test
        // does not depend on that province's position.
        for (int i = 0; !picker.getProvinceSelect()[0].equals("330000"); i++) {
            province.setCurrentItem(i);
        }
        String city = picker.getCitySelect()[0];
        // Codes nest by prefix: a city starts with its province's two digits and an area with its
        // city's four. This shows both wheels were refilled.
        assertTrue(city, city.startsWith("33"));
        assertTrue(picker.getAreaSelect()[0].startsWith(city.substring(0, 4)));
    }

    @Test
    public void aCityWithoutAreasHasNoAreaSelected() {
        CityPickerView picker = new CityPickerView(RuntimeEnvironment.getApplication(), null);
        picker.setDefaultSelect(440000, 442000, 0);
        assertEquals("中山市", picker.getCitySelect()[1]);
        assertNull(picker.getAreaSelect());
    }
}
