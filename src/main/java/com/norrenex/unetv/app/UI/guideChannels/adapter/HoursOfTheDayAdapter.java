/*
 * Shows a list of hour labels, colouring each one by comparing its position with the hour of
 * currentDate and disabling the row at the selected position. getView reuses rows through a
 * ViewHolder kept as the view tag. setSelectedPosition changes which row is disabled and redraws
 * the list.
 */
package com.norrenex.unetv.app.UI.guideChannels.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Adaptador horas del dia
 */
public class HoursOfTheDayAdapter extends BaseAdapter {

    private List<String> hours = new ArrayList<>();
    private Context context;
    private final LayoutInflater inflater;
    private DateTime currentDate;
    /**
     * Starts at 0 until setSelectedPosition is called, so the first row is disabled from the
     * start.
     */
    private int selectedPosition;

    /**
     * Constructor
     *
     * @param hours       Las horas del dia
     * @param context     context
     * @param currentDate Comparativa con las horas registradas
     */
    public HoursOfTheDayAdapter(List<String> hours, Context context, DateTime currentDate) {
        this.hours = hours;
        this.context = context;
        this.currentDate = currentDate;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count is the size of the hours list. Any position above 23 still falls into the
        // after-live colour branch below.
        return hours.size();
    }

    @Override
    public Object getItem(int position) {
        // No label is returned here; getView reads the text straight from hours instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hour, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Busco la hora a pintar
        if (position < currentDate.getHourOfDay()) {
            holder.tvItemHour.setTextColor(context.getResources().getColor(R.color.orange_before_live));
        }

        if (position == currentDate.getHourOfDay()) {
            holder.tvItemHour.setTextColor(context.getResources().getColor(android.R.color.white));
        }

        if (position > currentDate.getHourOfDay()) {
            holder.tvItemHour.setTextColor(context.getResources().getColor(R.color.orange_after_live));
        }

        holder.tvItemHour.setText(hours.get(position));

        // Deshabilita el item de la posicion seleccionada (no se puede pinchar el item)
        convertView.setEnabled(position != selectedPosition);
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Clase evitar recursos de memoria
     */
    public static class ViewHolder {
        @InjectView(R.id.tvItemHour)
        TextView tvItemHour;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
