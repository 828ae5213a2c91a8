package com.norrenex.unetv.app.UI.favorites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.utils.FileManager.FavoriteSingleton;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Adapter for channel rows. In favorites mode it shows only the given channels whose IPTV id
 * matches a stored favorite. Otherwise it shows the list as given.
 */
public class FavoriteChannelsAdapter extends BaseAdapter {

    private final static String TAG = FavoriteChannelsAdapter.class.getSimpleName();

    /**
     * Manejador de elementos del layout una vez inflado.
     */
    public static class ViewHolder {
        @InjectView(R.id.tVItemFavoriteProgramNow)
        TextView tVItemFavoriteProgramNow;
        @InjectView(R.id.tVItemFavoriteProgramNext)
        TextView tVItemFavoriteProgramNext;
        @InjectView(R.id.tVItemFavoriteNameFavoriteChannel)
        TextView tVItemFavoriteNameFavoriteChannel;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Contexto de la aplicación.
     */
    private Context context;

    /**
     * Lista de canales.
     */
    private ArrayList<Channel> channels = new ArrayList<>();

    /**
     * Selección de el día
     */
    private int day = 0;

    /**
     * Definición de fecha a referencia de la lista de programas a cada canal.
     */
    private DateTime dateToReferent;

    /**
     * Indicación de que la vista corresponde a todos los canales o a favoritos
     */
    private boolean isFavorites;

    /**
     * Lista de canales favoritos.
     */
    private ArrayList<Channel> favorites;

    /**
     * Constructor del adaptador.
     *
     * @param context
     */
    public FavoriteChannelsAdapter(ArrayList<Channel> channels, Context context, DateTime dateToReferent, boolean isFavorites) {
        this.context = context;
        this.dateToReferent = dateToReferent;
        this.isFavorites = isFavorites;
        // Favorites are read once, here. Later calls to addData filter against this same snapshot.
        if (isFavorites) {
            this.favorites = FavoriteSingleton.getInstance(context).getFavorites();
            fillFavoritesChannels(channels);
        } else {
            // The caller's list is kept by reference, so clean, addItem and removeItem also change
            // the caller's list.
            this.channels = channels;
        }
    }

    /**
     * The result follows the favorites order. A favorite listed twice adds its channel twice. With
     * no stored favorites the result is an empty list.
     */
    private void fillFavoritesChannels(ArrayList<Channel> channels) {
        this.channels = new ArrayList<>();
        if (this.favorites != null) {
            for (Channel favority :
                    favorites) {
                for (Channel channel :
                        channels) {
                    if (favority.getIdIPTV() == channel.getIdIPTV()) {
                        this.channels.add(channel);
                    }
                }
            }
        }
    }

    /**
     * Obtiene la lista de datos de los canales que se soportan en el adapter.
     *
     * @return lista de canales.
     */
    public ArrayList<Channel> getData() {
        return channels;
    }

    /**
     * Limpia los elementos del core del adaptador.
     */
    public void clean() {
        channels.clear();
        notifyDataSetChanged();
    }

    /**
     * Agrega un canal en una posición específica del adaptador.
     *
     * @param i       posición.
     * @param channel {@link Channel} canal.
     */
    public void addItem(int i, Channel channel) {
        // i must be between 0 and the current size.
        channels.add(i, channel);
        notifyDataSetChanged();
    }

    /**
     * Agrega una lista de canales al adaptador.
     *
     * @param channels lista de canales.
     */
    public void addData(ArrayList<Channel> channels) {
        if (isFavorites) {
            fillFavoritesChannels(channels);
        } else {
            this.channels = channels;
        }
        // Moves the reference date to today plus the selected day offset, keeping only the hour of
        // the previous reference.
        updateDateToReferent();
        notifyDataSetChanged();
    }

    /**
     * Actualiza la fecha de referencia.
     */
    private void updateDateToReferent() {
        // Example: now 14:35:20, previous reference hour 9, day 1. Steps give 00:35:20, then
        // 00:00:20, then 09:00:20, then 09:00:00 tomorrow. Milliseconds of now remain.
        dateToReferent = new DateTime()
                .minusHours(DateTime.now().getHourOfDay())
                .minusMinutes(DateTime.now().getMinuteOfHour())
                .plusHours(dateToReferent.getHourOfDay())
                .minusSeconds(DateTime.now().getSecondOfMinute())
                .plusDays(day);
    }

    /**
     * Remueve un elemento de la lista.
     *
     * @param i posición.
     */
    public void removeItem(int i) {
        // Unlike the other mutators this does not notify the list, so the caller must call
        // notifyDataSetChanged.
        channels.remove(i);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return channels != null && channels.size() > 0 ? channels.size() : 0;
    }

    @Override
    public Channel getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Two row layouts, so the list hands getView only a recycled row of the position's side.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Even positions use the right-aligned layout and odd positions the left one, giving
        // alternating rows.
        if (position == 0 || position % 2 == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_right, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_left, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        Channel channel = channels.get(position);

        // Recycled views still hold the previous row's text, so it is cleared before a channel
        // with fewer than two programs is bound.
        holder.tVItemFavoriteProgramNow.setText("");
        holder.tVItemFavoriteProgramNext.setText("");
        holder.tVItemFavoriteNameFavoriteChannel.setText("");

        //Se obtienen los programas en el referente
        ArrayList<Program> actualsPrograms = Program.getProgramsInCurrentHour(channel.getPrograms(), dateToReferent);

        // Only the first two programs in the reference hour are shown, as now and next. Any others
        // are ignored.
        for (int i = 0; i< actualsPrograms.size(); i++) {
            switch (i) {
                case 0:
                    holder.tVItemFavoriteProgramNow.setText(context.getString(R.string.program_item, actualsPrograms.get(0).getTimeToInitProgram(), actualsPrograms.get(0).getTitle()));
                    break;
                case 1:
                    holder.tVItemFavoriteProgramNext.setText(context.getString(R.string.program_item, actualsPrograms.get(1).getTimeToInitProgram(), actualsPrograms.get(1).getTitle()));
                    break;
                default:
                    break;
            }
        }

        holder.tVItemFavoriteNameFavoriteChannel.setText(channel.getName());

        return convertView;
    }

    /**
     * Remueve un item de la lista
     *
     * @param channel {@link Channel}
     */
    public void removeItem(Channel channel) {
        this.channels.remove(channel);
        notifyDataSetChanged();
    }
}
