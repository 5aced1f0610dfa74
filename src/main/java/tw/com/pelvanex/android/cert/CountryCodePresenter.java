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
    // Stack of filtered lists, one level per typed character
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

        // A longer query pushes a narrowed list and a shorter one pops a level; an equal length
        // changes nothing but the stored query.
        int historyIndex = history.size() - 1;
        int lastLength = lastQuery.length();
        int newLength = query.length();

        if (lastLength < newLength) {
            ArrayList newData = loader.filterCountryCodes((ArrayList<CountryCode>) history.get(historyIndex), query);
            listener.onCountryCodesLoaded(newData);
            history.add(newData);
        } else if (lastLength > newLength) {
            ArrayList previousData = (ArrayList<CountryCode>) history.get(historyIndex - 1);
            listener.onCountryCodesLoaded(previousData);
            history.remove(historyIndex);
        }

        lastQuery = query;
    }
}
