/*
 * Reads country-name and dialing-code pairs from a string array resource, and filters a list of
 * them by country name.
 */
package tw.com.pelvanex.android.cert;

import android.app.Activity;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;

public class CountryCodeLoader {

    private Activity activity;

    public CountryCodeLoader(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<CountryCode> loadCountryCodes() {
        String[] codes = activity.getResources().getStringArray(R.array.array_international_code);
        ArrayList<CountryCode> result = new ArrayList<>();
        // Each entry has the country before a slash and the code after it. Text after a second
        // slash is dropped, and an entry with no slash throws ArrayIndexOutOfBoundsException.
        for (String pair : codes) {
            String[] data = pair.split("/");
            CountryCode code = new CountryCode();
            code.country = data[0];
            code.code = data[1];
            result.add(code);
        }
        return result;
    }

    public ArrayList<CountryCode> filterCountryCodes(ArrayList<CountryCode> originalCodes, String query) {
        ArrayList<CountryCode> filteredCodes = new ArrayList<>();
        for (int i = 0, size = originalCodes.size(); i < size; i++) {
            CountryCode code = originalCodes.get(i);
            // Matches a case-insensitive substring of the country name only and keeps the input
            // order; an empty query keeps every entry.
            if (code.country.toLowerCase().contains(query.toLowerCase())) {
                filteredCodes.add(code);
            }
        }
        return filteredCodes;
    }
}
