package tw.com.pelvanex.android.cert;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Filters the list incrementally, narrowing the previous result instead of the full list when the
 * query grows.
 */
public class CountryCodePresenter {

    private CountryCodeLoader loader;

    /**
     * Starts empty so that the first typed character counts as growth.
     */
    private String lastQuery = "";
    // Stack of filtered lists, the full list at the bottom and one level per narrowing
    private ArrayList history;

    private CountryCodeListener listener;

    public interface CountryCodeListener {

        void onCountryCodesLoaded(ArrayList data);
    }

    public CountryCodePresenter(Activity activity) {
        loader = new CountryCodeLoader(activity);
        history = new ArrayList();
    }

    public void setListener(CountryCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before any query change, since onQueryChanged reads the top of history.
     */
    public void loadAllCountryCodes() {
        ArrayList data = loader.loadCountryCodes();
        listener.onCountryCodesLoaded(data);
        history.add(data);
    }

    public void onQueryChanged(String query) {

        // A longer query pushes a narrowed list and a shorter one filters the full list anew; an equal length
        // changes nothing but the stored query.
        int historyIndex = history.size() - 1;
        int lastLength = lastQuery.length();
        int newLength = query.length();

        if (lastLength < newLength) {
            ArrayList newData = loader.filterCountryCodes((ArrayList<CountryCode>) history.get(historyIndex), query);
            listener.onCountryCodesLoaded(newData);
            history.add(newData);
        } else if (lastLength > newLength) {
            ArrayList allData = (ArrayList<CountryCode>) history.get(0);
            while (history.size() > 1) {
                history.remove(history.size() - 1);
            }
            if (newLength == 0) {
                listener.onCountryCodesLoaded(allData);
            } else {
                ArrayList filteredData = loader.filterCountryCodes(allData, query);
                listener.onCountryCodesLoaded(filteredData);
                history.add(filteredData);
            }
        }

        lastQuery = query;
    }
}
