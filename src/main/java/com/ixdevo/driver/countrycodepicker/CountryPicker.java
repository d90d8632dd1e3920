/*
 * Builds a dialog fragment that lists countries decoded from a string resource, shows each
 * country's flag, name and dial code, and reports a tapped country to a listener. Callers use
 * newInstance because it stores the title in the arguments, where onCreateView reads it.
 * readCountries decodes the list once each time the view is created. An anonymous adapter reads
 * rows straight from that array, and flagId turns each ISO code into a drawable id, both when a
 * row is bound and when it is tapped. The fragment never dismisses itself.
 */
package com.ixdevo.driver.countrycodepicker;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixdevo.driver.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Dialog listing the countries of R.string.countries_code (Base64 of a JSON array of
 * {name, dial_code, code}, read as Mobilelogin reads it) with their flag_<iso> drawables. A tap
 * hands the country to the listener; the listener dismisses the picker.
 */
public class CountryPicker extends DialogFragment {

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        // The title goes in the arguments bundle rather than a field, so it survives when the
        // fragment is recreated.
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        // The title is a TextView of the layout, so the window's own title bar is left out.
        picker.setStyle(STYLE_NO_TITLE, 0);
        return picker;
    }

    /**
     * The listener is held only in a field and is not saved with the fragment. After recreation it
     * is null until set again, and taps are ignored until then.
     */
    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.utils_country_picker, container, false);
        ((TextView) view.findViewById(R.id.utils_country_picker_title)).setText(getArguments().getString("dialogTitle"));
        // Decoded once here; the adapter and the click listener both read this same array by
        // position.
        final JSONArray countries = readCountries();
        final ListView list = view.findViewById(R.id.utils_country_picker_list);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // If the resource fails JSON parsing, the array is empty and the list shows no
                // rows.
                return countries.length();
            }

            @Override
            public Object getItem(int position) {
                return countries.optJSONObject(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = inflater.inflate(R.layout.utils_country_picker_row, parent, false);
                }
                JSONObject country = countries.optJSONObject(position);
                ((ImageView) row.findViewById(R.id.utils_country_picker_flag)).setImageResource(flagId(country.optString("code")));
                ((TextView) row.findViewById(R.id.utils_country_picker_name)).setText(country.optString("name"));
                ((TextView) row.findViewById(R.id.utils_country_picker_dial)).setText(country.optString("dial_code"));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                JSONObject country = countries.optJSONObject(position);
                if (listener != null) {
                    // The ISO code is passed as it is, and the flag id is looked up again here; a
                    // code with no matching drawable gives 0.
                    listener.onSelectCountry(country.optString("name"), country.optString("code"),
                            country.optString("dial_code"), flagId(country.optString("code")));
                }
            }
        });
        return view;
    }

    private JSONArray readCountries() {
        try {
            // Decodes Base64 with the DEFAULT flags, reads the bytes as UTF-8 text, then parses
            // that text as JSON. Only a JSON parse failure is caught.
            byte[] data = Base64.decode(getString(R.string.countries_code), Base64.DEFAULT);
            return new JSONArray(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Id of the drawable "flag_" + lowercase ISO code, or 0 when there is none.
     */
    private int flagId(String code) {
        // getIdentifier looks up the name at run time; for example, code "IN" becomes "flag_in".
        // Locale.ENGLISH keeps lowercasing stable in locales such as Turkish, where "I" would
        // otherwise become a dotless i.
        return getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ENGLISH), "drawable", requireContext().getPackageName());
    }
}
