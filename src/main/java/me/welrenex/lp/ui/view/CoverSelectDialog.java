/*
 * Shows the cover paths in a grid and reports the tapped path. showCovers must be the entry point:
 * it stores the listener and the paths before showing, and onCreateView later attaches the already
 * filled adapter to the grid. A tap hands the path to the listener and then closes the dialog.
 */
package me.welrenex.lp.ui.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import me.welrenex.lp.R;

public class CoverSelectDialog extends DialogFragment implements GridView.OnItemClickListener {

    private GridView coverGrid;
    private CoverSelectedListener coverListener;
    /**
     * Created with the fragment, so setCovers can run before any view exists.
     */
    private CoverAdapter coverAdapter = new CoverAdapter(this);

    public void showCovers(FragmentManager fm, String tag, CoverSelectedListener coverSelectedListener, ArrayList covers) {
        coverListener = coverSelectedListener;
        coverAdapter.setCovers(covers);
        super.show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("选择封面");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_select_cover, null);
        // View form resources
        coverGrid = (GridView) rootView.findViewById(R.id.dialog_select_cover_group);
        // Bind events
        coverGrid.setOnItemClickListener(this);
        coverGrid.setAdapter(coverAdapter);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = coverAdapter.getCover(position);

        if (coverListener != null) {
            coverListener.onCoverSelected(path);
        }

        // Dismisses even when no listener was set, so a tap always closes the dialog.
        dismiss();
    }
}
