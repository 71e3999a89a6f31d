/*
 * Shows the app's top bar with a title and an overflow button that opens a popup menu for data
 * export and a privacy page. Views are looked up in onCreateView and the popup is built in
 * onViewCreated, so the click and menu handlers depend on both having run. The fragment itself
 * serves as the button's click listener and as the popup's item listener.
 */
package com.selvator.kickcounter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.core.export.DataExporter;
import com.selvator.kickcounter.view.terms.DialogAction;
import com.selvator.kickcounter.view.terms.DialogView;

public class ActionBarFragment extends Fragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private TextView headerTitle;
    private ImageButton moreMenuButton;
    private PopupMenu popupMenu;

    // Inflates the action bar layout and sets its title
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.action_bar_fragment, container, false);
        headerTitle = root.findViewById(R.id.actionBarHeaderTitle);
        moreMenuButton = root.findViewById(R.id.moreMenuButton);

        headerTitle.setText(getString(R.string.tools_kick_counter));


        return root;
    }

    // Sets up the overflow menu once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Anchoring to the overflow button makes the popup open next to it; the button reference
        // comes from onCreateView, which runs first.
        this.popupMenu = new PopupMenu(getContext(), moreMenuButton);
        popupMenu.setOnMenuItemClickListener(ActionBarFragment.this);
        popupMenu.inflate(R.menu.action_bar_menu);

        moreMenuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.moreMenuButton) {
            showMoreMenu();
        }
    }

    // Handles overflow menu selections
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.export_data_menu) {
            exportData();
        } else if (id == R.id.privacy_menu) {
            // The privacy entry opens a dialog in its view mode.
            showPage(DialogAction.ACTION_VIEW);
        }
        // Returning true for every item, matched or not, marks the click as handled.
        return true;
    }

    private void showMoreMenu() {
        popupMenu.show();
    }

    private void showPage(DialogAction action) {
        new DialogView(getActivity(), action).show();
    }

    private void exportData() {
        // Delegates the whole export to DataExporter with this fragment's context.
        DataExporter.Companion.export(getContext());
    }
}
