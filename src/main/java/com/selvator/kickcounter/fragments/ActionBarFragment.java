package com.selvator.kickcounter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ak;
import androidx.e.a.d;

import com.selvator.kickcounter.R;
import com.selvator.kickcounter.core.export.DataExporter;
import com.selvator.kickcounter.view.terms.DialogAction;
import com.selvator.kickcounter.view.terms.DialogView;

public class ActionBarFragment extends d implements View.OnClickListener, ak.b {

    private TextView headerTitle;
    private ImageButton moreMenuButton;
    private ak popupMenu;

    // Inflates the action bar layout and sets its title
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.action_bar_fragment, container, false);
        headerTitle = (TextView) root.findViewById(R.id.actionBarHeaderTitle);
        moreMenuButton = (ImageButton) root.findViewById(R.id.moreMenuButton);

        headerTitle.setText(a(R.string.tools_kick_counter));


        return root;
    }

    // Sets up the overflow menu once the view exists
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // moreMenuButton must already be assigned at this point, because the popup is anchored to
        // it.
        this.popupMenu = new ak(j(), moreMenuButton);
        popupMenu.a(ActionBarFragment.this);
        popupMenu.a(R.menu.action_bar_menu);

        moreMenuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the overflow button is registered with this listener, so all other ids are ignored.
        if (id == R.id.moreMenuButton) {
            showMoreMenu();
        }
    }

    // Handles overflow menu selections
    @Override
    public boolean a(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.export_data_menu) {
            exportData();
        } else if (id == R.id.privacy_menu) {
            showPage(DialogAction.ACTION_VIEW);
        }
        // Returns true for every item, including ids that are not handled here.
        return true;
    }

    private void showMoreMenu() {
        popupMenu.b();
    }

    private void showPage(DialogAction action) {
        new DialogView(l(), action).show();
    }

    private void exportData() {
        DataExporter.Companion.export(j());
    }
}
