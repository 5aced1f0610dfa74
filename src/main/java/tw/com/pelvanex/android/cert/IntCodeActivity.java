/*
 * Lets the user pick a country dialing code from a searchable list and returns it to the caller.
 * Each search edit goes to CountryCodePresenter, which answers at once through
 * onCountryCodesLoaded with the list to show; that method refills CountryCodeAdapter. Tapping a
 * row sends its country and code back as result extras and closes the screen.
 */
package tw.com.pelvanex.android.cert;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.ItemListAdapter;
import tw.com.pelvanex.android.setting.BaseSettingActivity;

public class IntCodeActivity extends BaseSettingActivity implements CountryCodePresenter.CountryCodeListener {

    @Bind(R.id.code_list)
    ListView mList;
    @Bind(R.id.international_code_search)
    EditText mSearch;

    private CountryCodeAdapter adapter;
    private CountryCodePresenter presenter;

    /**
     * Receives the whole current text of the field on every edit, not just the changed part.
     */
    @OnTextChanged(R.id.international_code_search)
    public void onTextChanged(CharSequence query) {
        presenter.onQueryChanged(query.toString());
    }

    @OnItemClick(R.id.code_list)
    public void onItemClick(int pos) {

        // The item is read from the adapter, so pos indexes the currently filtered list. The extra
        // keys are the ones SmsCertActivity reads in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("eintcCountry", ((CountryCode) adapter.getItem(pos)).country);
        intent.putExtra("eintcCode", ((CountryCode) adapter.getItem(pos)).code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setupLayout() {

        setContentView(R.layout.setting_international_code);
        ButterKnife.bind(this);

        TextView toolbarTitle = (TextView) findViewById(R.id.setting_toolbar_title);
        toolbarTitle.setText(getString(R.string.international_code));

        // The listener and the adapter must both be in place before loadAllCountryCodes, which
        // calls onCountryCodesLoaded straight away.
        presenter = new CountryCodePresenter(this);
        presenter.setListener(this);

        adapter = new CountryCodeAdapter(this);
        mList.setAdapter(adapter);

        presenter.loadAllCountryCodes();
    }

    @Override
    public void onCountryCodesLoaded(ArrayList data) {

        // Empties the adapter before adding, so the list shows exactly the latest set.
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }

    final static class ViewHolder {
        @Bind(R.id.country) TextView country;
        @Bind(R.id.code) TextView code;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class CountryCodeAdapter extends ItemListAdapter {

        private final LayoutInflater inflater;

        private CountryCodeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder as a tag. A new row is inflated and tagged
            // once, so the view lookups run only once per inflation.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            }
            else {
                convertView = inflater.inflate(R.layout.item_int_code, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            CountryCode item = (CountryCode) getItem(position);
            holder.country.setText(item.country);
            holder.code.setText(item.code);
            return convertView;
        }
    }
}
