/*
 * Lists the report categories, each with its menu icon, and opens the pin location screen for the
 * one tapped. onCreateView builds the list and its adapter, then starts the categories loader,
 * whose listener fills that adapter. A tap pushes OutsideReportPinLocation for the tapped
 * category. The adapter is created before the loader starts because the listener writes into it.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.OutsideReportIcons;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.service.WebService;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.app.Loader;
import uk.gov.pelvalin.lib.app.OnLoaderResultListener;
import uk.gov.pelvalin.lib.utils.LayoutUtils;

/**
 * Outside Report - choose the category of the new report
 */
public class OutsideReportCategories extends BaseFragment {

    private static final int OUTSIDE_REPORT_TYPES_LOADER = 1;

    private ArrayAdapter<OutsideReportCategory> adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(App.getSettings().getColourScheme().getBg());
        adapter = new ArrayAdapter<OutsideReportCategory>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                // super.getView gives the recycled or newly inflated TextView of
                // simple_list_item_1, holding the item's toString; that text is then overwritten
                // with the name.
                TextView view = (TextView) super.getView(position, convertView, parent);
                OutsideReportCategory category = getItem(position);
                view.setText(category.getName());
                // A category whose image prefix has no icons gets resource 0, which leaves the row
                // without a left drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(
                        OutsideReportIcons.getInstance(category.getImagePrefix()).getMenuIcon(), 0, 0, 0);
                // The 10 dp gap between icon and text is converted to pixels for this screen's
                // density.
                view.setCompoundDrawablePadding(LayoutUtils.dipToPixels(getActivity(), 10));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The position indexes the adapter directly, since the list has no header rows.
                pushFragment(OutsideReportPinLocation.newInstance(adapter.getItem(position)), true);
            }
        });
        // After a configuration change the loader hands its categories over again.
        startLoader(OUTSIDE_REPORT_TYPES_LOADER, R.string.loading_report_categories,
                WebService.outsideReportTypes(), categoriesListener, new NopOnCancelListener());
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppActivity) getActivity()).trackView(R.string.ga_screen_outside_report_categories);
    }

    private final OnLoaderResultListener<List<OutsideReportCategory>> categoriesListener =
            new OnLoaderResultListener<List<OutsideReportCategory>>() {
                @Override
                public void onLoaderResult(final Loader<List<OutsideReportCategory>> loader, final List<OutsideReportCategory> result) {
                    // Clearing before adding means a redelivered result replaces the rows rather
                    // than appending a second copy.
                    adapter.clear();
                    adapter.addAll(result);
                }

                @Override
                public void onLoaderError(final Loader<List<OutsideReportCategory>> loader, final Exception error) {
                    // On error the adapter is left as it was, so the list keeps whatever rows it
                    // already had.
                    showAlertDialog(error.getLocalizedMessage());
                }
            };

    public static OutsideReportCategories newInstance() {
        return new OutsideReportCategories();
    }
}
