package com.norrenex.unetv.app.UI.guideChannels.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.model.Reminder;

import java.util.ArrayList;

/**
 * Adapter del dropdown de las busquedas del search
 */
public class AdapterSearchChannelsDropdown extends CursorAdapter {

    private ArrayList<Reminder> items;

    private View view;

    TextView text;

    private final LayoutInflater inflater;

    /**
     * Constructor
     * @param context Contexto de la aplicacion
     * @param cursor Cursor
     * @param items ArrayList de todos los items
     */
    public AdapterSearchChannelsDropdown(Context context, Cursor cursor, ArrayList<Reminder> items){
        // false turns off auto-requery, so the cursor is not re-run when its data changes; a new
        // cursor has to be supplied from outside.
        super(context, cursor, false);

        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Metodo bindView
     * settea los valores para cada item del Dropdown
     * @param view View
     * @param context Contexto
     * @param cursor Cursor
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        text = (TextView) view.findViewById(R.id.tVSearchViewDropDownText);
        // The title is read from items at the cursor's row position, not from a cursor column, so
        // items must line up row for row with the cursor; a shorter list throws
        // IndexOutOfBoundsException.
        text.setText(items.get(cursor.getPosition()).getProgram().getTitle()); // Obtener el título de cada item
    }

    /**
     * Metodo newView
     * Devuleve la vista de cada item del Dropdown
     * @param context Contexto
     * @param cursor Cursor
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // attachToRoot is false because the dropdown attaches the row itself; parent only supplies
        // layout params.
        view = inflater.inflate(R.layout.search_view_dropdown_item, parent, false);
        return view;
    }


}
