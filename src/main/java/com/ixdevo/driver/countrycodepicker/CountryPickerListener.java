/*
 * The callback a CountryPicker uses to hand back the tapped country, with its flag drawable id or
 * 0.
 */
package com.ixdevo.driver.countrycodepicker;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
