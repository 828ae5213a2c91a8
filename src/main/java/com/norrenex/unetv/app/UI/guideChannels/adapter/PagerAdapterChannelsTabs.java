package com.norrenex.unetv.app.UI.guideChannels.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.guideChannels.ChannelsListFragment;
import com.norrenex.unetv.app.UI.guideChannels.GuideChannelsFragment;
import com.norrenex.unetv.app.UI.liveTV.LiveChannelsListFragment;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.LiveChannel;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Adaptador para los tabs de Canales y Favoritos
 */
public class PagerAdapterChannelsTabs extends FragmentPagerAdapter {

    private Context context;
    private String tabNames[];
    private Fragment channelsFragment, channelsFavorite;
    private TypePager typePager;

    public PagerAdapterChannelsTabs(final FragmentManager fm, final Context context, final TypePager typePager) {
        super(fm);
        this.context = context;
        // Obtener los títulos de las tabs
        this.tabNames = context.getResources().getStringArray(R.array.fragment_channels_tabs);
        this.typePager = typePager;

        // Both tab fragments are built once here and returned on every getItem.
        // FragmentPagerAdapter only asks for a fragment when none exists for that position.
        if (typePager.equals(TypePager.LIVE_TV)){
            channelsFragment = LiveChannelsListFragment.newInstance(GuideChannelsFragment.ChannelsListViewType.ALL,
                    new ArrayList<>(), false);
            // The last argument is true only for the favourites tab.
            channelsFavorite = LiveChannelsListFragment.newInstance(GuideChannelsFragment.ChannelsListViewType.FAVORITES,
                    new ArrayList<>(), true);
        } else {
            channelsFragment = ChannelsListFragment.newInstance(GuideChannelsFragment.ChannelsListViewType.ALL,
                    new ArrayList<>(), DateTime.now(), false);
            channelsFavorite = ChannelsListFragment.newInstance(GuideChannelsFragment.ChannelsListViewType.FAVORITES,
                    new ArrayList<>(), DateTime.now(), true);
        }
    }

    @Override
    public int getCount() {
        // The tab count follows the string array, but getItem only maps positions 0 and 1; any
        // other position gets null.
        return tabNames.length;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = channelsFragment;
                break;
            case 1:
                fragment = channelsFavorite;
                break;
        }
        return fragment;
    }

    /**
     * Obtengo el nombre segun la lista de las cadenas en el .xml
     *
     * @param position of the Tab
     * @return CharSequence
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    /**
     * Actualizo todos los fragment del viewPager (Todos los Canales en todos sus Tabs)
     * y les propago la nueva fecha
     *
     * @param dateTime La fecha ha actualizar : Ej 01-01-2014 ( 00:00:00 AM) a 01-01-2014 ( 05:00:00 AM)
     */
    public void updateHours(DateTime dateTime) {

        // Each update is applied only when typePager matches, so the casts below match the
        // fragment class created in the constructor; otherwise the call does nothing.
        if(typePager.equals(TypePager.CHANNELS)){
            ((ChannelsListFragment) channelsFragment).updateHours(dateTime);
            ((ChannelsListFragment) channelsFavorite).updateHours(dateTime);
        }
    }

    /**
     * Añado los datos a los adaptadores
     * @param channels Canales a añadir
     */
    public void addData(ArrayList<Channel> channels) {

        if(typePager.equals(TypePager.CHANNELS)){
            ((ChannelsListFragment) channelsFragment).addData(channels);
            ((ChannelsListFragment) channelsFavorite).addData(channels);
        }
    }

    /**
     * Actualiza el día de la petición
     *
     * @param day Número del día seleccionado para actualizar los datos (0 , 1 , 2 , 3 , 4 , 5...)
     */
    public void updateDay(int day) {

        if(typePager.equals(TypePager.CHANNELS)){

            ((ChannelsListFragment) channelsFragment).updateDay(day);
            ((ChannelsListFragment) channelsFavorite).updateDay(day);

            // The date is read after both tabs have received the new day, and the event is sent
            // only when it is not null.
            DateTime dateToReferent = ((ChannelsListFragment) channelsFavorite).getDate();

            if(dateToReferent!=null){
                GTMUtils.ButtonClicked("diaGuiaCanal", "diaGuia", dateToReferent.toString("yyyy-MM-dd"));
            }
        }
    }

    /**
     * Añado los canales a los adaptadores de Live TV
     * @param channels Canales de live Tv
     */
    public void addDataLiveTv(ArrayList<LiveChannel> channels){

        if(typePager.equals(TypePager.LIVE_TV)){
            ((LiveChannelsListFragment)channelsFragment).addData(channels);
            ((LiveChannelsListFragment)channelsFavorite).addData(channels);
        }
    }

    /**
     * Actualizar el texto si hay un error en la petición del servicio.
     */
    public void updateMessageNoservice() {

        // Only the all-channels tab receives the no-service message; the favourites tab is left
        // unchanged.
        if(typePager.equals(TypePager.LIVE_TV)){
          ((LiveChannelsListFragment)channelsFragment).updateMessageNoService();
        }else {
            ((ChannelsListFragment)channelsFragment).updateMessageNoService();
        }
    }

    public enum TypePager {
        LIVE_TV,
        CHANNELS
    }
}
