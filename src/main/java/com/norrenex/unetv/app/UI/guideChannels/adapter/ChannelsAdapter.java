package com.norrenex.unetv.app.UI.guideChannels.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.joda.time.DateTime;

public class ChannelsAdapter extends BaseAdapter {

    private static final String TAG = ChannelsAdapter.class.getSimpleName();
    private ArrayList<Channel> channels = new ArrayList<>();
    private ArrayList<Channel> favorites;
    private boolean isFavorites;
    private Context context;
    private DateTime dateToReferent;
    private int day = 0;
    private final ChannelsAdapterViewType typeView;

    /**
     * Constructor de la clase
     *
     * @param channels       lista de canales a mostrar
     * @param context        Contexto de donde se llama
     * @param dateToReferent Hora de referencia para mostrar los programas
     * @param isFavorites    Indica si es la vista de favoritos
     * @param typeView       Tipo de vista de los items (normal o busqueda)
     */
    public ChannelsAdapter(final ArrayList<Channel> channels, final Context context, final DateTime dateToReferent,
                           boolean isFavorites, ChannelsAdapterViewType typeView) {

        this.context = context;
        this.dateToReferent = dateToReferent;
        this.isFavorites = isFavorites;
        this.typeView = typeView;
        ArrayList<Channel> ordered = orderChannels(channels);

        // Si es una vista de "Tus canales", solo rellenare aquellos que se encuentren en la lista de favoritos
        if(isFavorites){
            this.favorites = FavoriteSingleton.getInstance(context).getFavorites();
            fillFavoritesChannels(ordered);
        } else { // Si no es la vista de "Tus canales", rellenare todos los canales ordenados por IdIPTV
            // The sorted list is the caller's own list, not a copy; a null list stays null, and
            // getCount reports 0 for it.
            this.channels = ordered;
        }
    }

    /**
     * Ordena la lista de canales por IdIPTV
     * @param channels
     * @return
     */
    private ArrayList<Channel> orderChannels( ArrayList<Channel> channels){

        // A null list is returned unchanged. Otherwise the list is sorted in place, so the
        // caller's list is reordered too.
        if(channels != null) {
            Collections.sort(channels, new Comparator<Channel>() {
                @Override
                public int compare(Channel o1, Channel o2) {
                    // Ascending IdIPTV, e.g. channel 5 comes before channel 12.
                    return o1.getIdIPTV() - o2.getIdIPTV();
                }
            });
        }
        return channels;
    }

    /**
     * Rellena los canales, ordenados por prioridad de los favoritos
     */
    private void fillFavoritesChannels(ArrayList<Channel> channels) {
        // Rows follow the order of the favorites list, not IdIPTV order. A channel is added once
        // per matching favorite, so a repeated favorite gives a repeated row. A null favorites
        // list or null channel list leaves the adapter empty.
        this.channels = new ArrayList<>();
        if (this.favorites != null && channels != null) {
            for ( Channel favority : favorites) {
                for(Channel channelAPI : channels) {
                    if(favority.getIdIPTV() == channelAPI.getIdIPTV()){
                        this.channels.add(channelAPI);
                    }
                }
            }
        }
    }

    /**
     * Filtra un array de Programas y se queda con los que comiencen a esa hora
     * @param AllPrograms Programas del las 24 Horas
     * @return Array con programas filtrados para la fecha que se solicita
     */
    public ArrayList<Program> getProgramsInCurrentHour( ArrayList<Program>AllPrograms){

        ArrayList<Program> programsFilter = new ArrayList<>();

        for (Program programaAux : AllPrograms) {

            // Only the hour of day is compared, not the date. With reference 14:xx, a program
            // starting at 14:10 is kept if it is online. Otherwise it is kept only if the
            // reference is a different hour from now, or if it has not ended yet.
            if (programaAux.getInitialDateTime().getHourOfDay() == dateToReferent.getHourOfDay()) {

                if(programaAux.isProgramOnline()){
                    programsFilter.add(programaAux);
                }else {

                    if(dateToReferent.getHourOfDay() == DateTime.now().getHourOfDay()) {

                        if (programaAux.getFinalDateTime().isAfterNow()) {
                            programsFilter.add(programaAux);
                        }
                    }else {
                        programsFilter.add(programaAux);
                    }
                }
            } else if (programaAux.getInitialDateTime().getHourOfDay() > dateToReferent.getHourOfDay()) {
                programsFilter.add(programaAux);
            } else if (programaAux.isProgramOnline()){
                if(programaAux.getFinalDateTime().isAfter(dateToReferent)){
                    programsFilter.add(programaAux);
                }
            }
        }

        return programsFilter;
    }

    /**
     * Settea el formato de texto de los programas
     * - Si el programa esta online, el texto sera de color naranja
     * - Si el programa es el primero y no esta online, el texto sera de color negro
     * - Si el programa es el siguiente o el siguiente al siguiente, el texto sera de color gris
     *
     * @param program The program
     * @param tv Text Value
     * @param onlineProgram boolean, si este es el primer programa de la lista
     */
    public void setTextAnnColorProgram(Program program, TextView tv, boolean onlineProgram){

        // Online status takes priority over list position; an online program is orange even in the
        // first row.
        if (program.isProgramOnline()){
            tv.setTextColor(context.getResources().getColor(R.color.orange));
        } else {

            if (onlineProgram){
                tv.setTextColor(context.getResources().getColor(android.R.color.black));
            } else {
                tv.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            }
        }
        tv.setText(context.getString(R.string.program_item, program.getTimeToInitProgram(), program.getTitle()));
    }

    /**
     * Este metodo actualiza la hora seleccionada, y con esto se escogera con que programas se rellenara el adaptador.
     * Ya que el adaptador recibira la lista de programas del dia seleccionado, y segun la hora que se le pase (ref) se escogeran
     * sus 3 primeros programas
     *
     * @param dateTime De todo el dia hoy a las (hora actual)
     */
    public void updateHours(DateTime dateTime) {
        // dateTime is expected to be today at the selected hour; the selected day offset is added
        // here.
        this.dateToReferent = dateTime.plusDays(day);
        notifyDataSetChanged();
    }

    /**
     * Pone el dia seleccionado
     *
     * @param day
     */
    public void updateDate(int day) {
        this.day = day;
        // This keeps the current selected hour with the new day but does not notify; the list is
        // redrawn only on the next notify.
        updateDateToReferent();
    }

    /**
     * Obtiene la fecha del dia y la hora seleccionada
     *
     * @return DateTime
     */
    public DateTime getDateToReferent() {
        return dateToReferent;
    }

    public ArrayList<Channel> getData() {
        return channels;
    }

    public void clean() {
        channels.clear();
        notifyDataSetChanged();
    }

    public void addItem(int idx, Channel elem) {
        channels.add(idx, elem);
        notifyDataSetChanged();
    }

    /**
     * Sobreescribe el array de datos del adaptador y notifica cambios
     * Si no es la vista de "Tus Canales" empleo el orden numerico de IdIPTV para rellena el adaptador
     * Si es la vista de "Tus Canales" relleno los canales con aquellos de los cuales el usuario "tiene favoritos"
     *
     * @param data Cana les a insertar en el adaptador
     */
    public void addData(ArrayList<Channel> data) {
        ArrayList<Channel> ordered = orderChannels(data);
        if(isFavorites){
            fillFavoritesChannels(ordered);
        } else {
            this.channels = ordered;
        }
        // The reference is rebuilt before notifying so the new rows filter against the current day
        // and selected hour.
        updateDateToReferent();
        notifyDataSetChanged();
    }

    /**
     * Pone el dia seleccionado
     *
     * @param day Día a actualizar
     */
    public void setDay(int day) {
        // This only stores the day; it takes effect at the next updateHours or
        // updateDateToReferent.
        this.day = day;
    }

    /**
     * Actualiza la fecha de referencia: hoy a la hora seleccionada, desplazada el dia seleccionado
     */
    public void updateDateToReferent() {

        // Clears the current time down to the hour and applies the selected hour and day. E.g. now
        // 10:25:40.123, selected hour 14, day 1 gives tomorrow 14:00:00.123; milliseconds are
        // kept.
        dateToReferent = new DateTime().
                minusHours(DateTime.now().getHourOfDay()).
                minusMinutes(DateTime.now().getMinuteOfHour()).
                plusHours(dateToReferent.getHourOfDay()).
                minusSeconds(DateTime.now().getSecondOfMinute()).
                plusDays(day);
    }

    /**
     * Elimina un canal del adapter
     *
     * @param position of the item
     */
    public void removeItem(int position) {
        channels.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Elimina un canal del adapter
     *
     * @param channel Channel item
     */
    public void removeItem(Channel channel) {
        channels.remove(channel);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (channels != null && channels.size() > 0) ? channels.size() : 0;
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            // The layout is fixed when the view is first inflated; recycled views keep it, which
            // holds because typeView is final.
            if( typeView.equals(ChannelsAdapterViewType.NORMAL)){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
            }  else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_searh_channel, null);
            }

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Channel channel = channels.get(position);

        // Recycled views keep old text, so a channel with fewer than three programs would
        // otherwise show the previous channel's titles.
        holder.tVItemFavoriteProgramNow.setText("");
        holder.tVItemFavoriteProgramNext.setText("");
        holder.tVItemChannelProgramAfterNext.setText("");

        // Obtengo los programas de la hora seleccionada
        ArrayList<Program> actualsPrograms = getProgramsInCurrentHour(channel.getPrograms());

        // Only the first three programs are shown; later indexes match no case and are skipped.
        for (int i = 0; i < actualsPrograms.size(); i++) {
            switch (i) {
                case 0:
                    setTextAnnColorProgram(actualsPrograms.get(0), holder.tVItemFavoriteProgramNow, true);
                    break;
                case 1:
                    setTextAnnColorProgram(actualsPrograms.get(1), holder.tVItemFavoriteProgramNext, false);
                    break;
                case 2:
                    setTextAnnColorProgram(actualsPrograms.get(2), holder.tVItemChannelProgramAfterNext, false);
                    break;
            }
        }

        // Logos de canales
        Glide.with(context)
                .load(context.getString(R.string.url_channels_images, channel.getCodChannel()))
                .signature(new StringSignature("" + DateTime.now().getWeekOfWeekyear()))
                .placeholder(context.getResources().getDrawable(R.drawable.place_holder_channel))
                .into(holder.iVItemFavoriteLogoChannel);

        return convertView;
    }

    public enum ChannelsAdapterViewType {
        NORMAL,
        SEARCH
    }

    /**
     * Clase para ahorro de recursos de memoria
     */
    public static class ViewHolder {
        @InjectView(R.id.tVItemFavoriteProgramNow)
        TextView tVItemFavoriteProgramNow;
        @InjectView(R.id.tVItemFavoriteProgramNext)
        TextView tVItemFavoriteProgramNext;
        @InjectView(R.id.tVItemChannelProgramAfterNext)
        TextView tVItemChannelProgramAfterNext;
        @InjectView(R.id.iVItemReminderLogoChannel)
        ImageView iVItemFavoriteLogoChannel;

        /**
         * Both item_channel and item_searh_channel must contain all four bound ids.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
