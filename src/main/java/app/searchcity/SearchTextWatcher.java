/*
 * Switches the search screen between the browse list and the filtered list as the search text
 * changes. Any non-empty text starts a filter run. Empty text shows the browse list and hides the
 * filtered one without filtering, so the adapter keeps its last filtered results.
 */
package app.searchcity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import hko.my_world_weather.searchcity.SearchCityActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchCityActivity activity;

    public SearchTextWatcher(SearchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        SearchCityActivity searchCityActivity = this.activity;
        if (charSequence == null || charSequence.length() <= 0) {
            searchCityActivity.contentList.setVisibility(View.VISIBLE);
            searchCityActivity.filterList.setVisibility(View.GONE);
            return;
        }
        searchCityActivity.contentList.setVisibility(View.GONE);
        searchCityActivity.filterList.setVisibility(View.VISIBLE);
        // Filter.filter runs asynchronously and cancels earlier requests that have not started, so
        // fast typing filters mainly on the latest text.
        searchCityActivity.listAdapter.getFilter().filter(charSequence.toString());
    }
}
