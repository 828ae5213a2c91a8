/*
 * Sends analytics events to the Google Tag Manager data layer. initializeGTM must run first: it
 * stores the data layer, the context and the screen-title array in static fields that every other
 * method reads. Each public method builds a small variable map and hands it to push, which copies
 * the map, adds the event name and an app version string, pushes it and logs it.
 */
package com.norrenex.unetv.app.utils.GTM;

import android.content.Context;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.utils.DebugUtils;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;
import java.util.Map;

public class GTMUtils {

    public static final String UNDEFINED = "<undefined>";

    private final static String GTM_EVENT_NAME = "event";
    private final static String GTM_EVENT_ADD_FAVORITE_NAME = "agregarFavorito";
    public final static String GTM_EVENT_DATE_GUIDE_CHANNEL = "diaGuiaCanal";
    public final static String GTM_EVENT_DATE_PROGRAM_GUIDE_CHANNEL = "diaGuiaPrograma";
    public final static String GTM_EVENT_HOUR_GUIDE_CHANNEL = "horaGuiaCanal";
    public final static String GTM_EVENT_SHARE_CHANNEL = "compartirCanal";
    public final static String GTM_EVENT_SHARE_PROGRAM = "compartirPrograma";
    public final static String GTM_EVENT_SHARE_APPLICATION = "compartirApp";
    public final static String GTM_EVENT_BUTTON_TIME_REMINDER_CLICKED = "tiempoRecordatorio";
    public final static String GTM_EVENT_BUTTON_REMINDER_CLICKED = "botonRecordatorio";
    public final static String GTM_EVENT_BUTTON_RATE_APP_CLICKED = "calificarApp";
    public static final String GTM_EVENT_BUTTON_WIFI_CLICKED = "botonWifi";
    public static final String GTM_EVENT_HOME_BUTTON = "botonHome";
    public static final String GTM_EVENT_MAIN_MENU_BUTTON = "botonMainMenu";
    public static final String GTM_EVENT_SEARCH_BUTTON = "botonBusqueda";
    private final static String GTM_EVENT_ADD_REMINDER_NAME = "agregarRecordatorio";
    private final static String GTM_EVENT_DEL_FAVORITE_NAME = "quitarFavorito";
    private final static String GTM_EVENT_DEL_REMINDER_NAME = "quitarRecordatorio";
    private final static String GTM_EVENT_OPEN_SCREEN_NAME = "openScreen";
    private final static String GTM_VARIABLE_SCREEN_NAME = "screenName";
    private final static String GTM_VARIABLE_USER_ID = "userID";
    public final static String GTM_VARIABLE_DATE_GUIDE = "diaGuia";
    public final static String GTM_VARIABLE_HOUR_GUIDE = "horaGuia";
    public final static String GTM_VARIABLE_WIFI_STATE = "estadoWifi";
    public final static String GTM_VARIABLE_BUTTON_NAME = "nombreBoton";
    public final static String GTM_VARIABLE_CHANNEL_NAME = "nombreCanal";
    public final static String GTM_VARIABLE_PROGRAM_NAME = "nombrePrograma";
    public final static String GTM_EVENT_USER_LOGGED = "login";
    public final static String GTM_EVENT_MINUTO_VISTO = "minutoVisto";
    /**
     * 60000 milliseconds, which is one minute.
     */
    public final static long GTM_MINUTO_VISTO_DEFAULT_TIME = 60000;
    public final static String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * As a SimpleDateFormat pattern this gives the full weekday name followed by the 12-hour hour
     * and AM/PM marker, e.g. "Monday 3PM".
     */
    public final static String HOUR_FORMAT = "EEEE ha";

    private final static String GTM_VARIABLE_APP_VERSION_NAME = "gtmVersionName";

    /**
     * Indexed by Classes ordinal, so the resource array needs at least as many entries as Classes
     * has constants, in the same order, or lookups throw ArrayIndexOutOfBoundsException.
     */
    private static String[] mTitles;
    private static DataLayer mDataLayer;
    private static Context mContext;

    private GTMUtils() {}

    /**
     * Reordering or inserting constants shifts every ordinal and therefore which title from
     * gtm_screen_names is sent.
     */
    public enum Classes{
        HOME,
        CHANNEL_GUIDE,
        FAVORITES,
        REMINDER,
        SETTINGS,
        LOGIN,
        PROGRAM_DETAIL,
        LIVE_TV,
    }

    /**
     * Without this call mDataLayer stays null and the first push throws NullPointerException. The
     * parameter shadows the static field, so the qualified GTMUtils.mContext is needed to store
     * it.
     */
    public static void initializeGTM(Context mContext) {
        mDataLayer = TagManager.getInstance(mContext).getDataLayer();
        GTMUtils.mContext = mContext;
        mTitles = mContext.getResources().getStringArray(R.array.gtm_screen_names);
    }

    private static void push(String event, Map<String,Object> variables){
        // Copies the map so the caller's map is not modified; the event key is written afterwards,
        // so it overrides any "event" entry in the variables.
        Map<String, Object> eventVar = new HashMap<String, Object>(variables);
        eventVar.put(GTM_EVENT_NAME, event);
        // The version string is fixed here rather than read from the package, so it must be kept
        // in step by hand.
        eventVar.put(GTM_VARIABLE_APP_VERSION_NAME, "3.2.3");

        mDataLayer.push(eventVar);
        DebugUtils.PrintLogMessage(GTMUtils.class.getSimpleName(), event + ": " + eventVar.toString() , DebugUtils.DebugMessageType.DEBUG);
    }

    public static void pushOpenScreenEvent(Classes clazz){
        // For example CHANNEL_GUIDE has ordinal 1, so the screen name sent is mTitles[1].
        push(GTM_EVENT_OPEN_SCREEN_NAME, DataLayer.mapOf(GTM_VARIABLE_SCREEN_NAME, mTitles[clazz.ordinal()])  );
    }

    public static void pushOpenSubScreenEvent(Classes clazz, String subSection){
        // The title and subsection are passed as the two format arguments of the gtm_message
        // string resource, and the formatted result becomes the screen name.
        final String section = mContext.getString(R.string.gtm_message, mTitles[clazz.ordinal()], subSection);
        push(GTM_EVENT_OPEN_SCREEN_NAME, DataLayer.mapOf(GTM_VARIABLE_SCREEN_NAME, section) );
    }

    public static void addFavorite(String channel){
        push(GTM_EVENT_ADD_FAVORITE_NAME, DataLayer.mapOf(GTMUtils.GTM_VARIABLE_CHANNEL_NAME, channel));
    }

    public static void delFavorite(String channel){
        push(GTM_EVENT_DEL_FAVORITE_NAME, DataLayer.mapOf(GTMUtils.GTM_VARIABLE_CHANNEL_NAME, channel));
    }

    public static void addReminder(String program){
        push(GTM_EVENT_ADD_REMINDER_NAME, DataLayer.mapOf(GTMUtils.GTM_VARIABLE_PROGRAM_NAME, program));
    }

    public static void delReminder(String program){
        push(GTM_EVENT_DEL_REMINDER_NAME, DataLayer.mapOf(GTMUtils.GTM_VARIABLE_PROGRAM_NAME, program));
    }

    /**
     * The screenName argument is used as the event name, and the variable key is chosen by the
     * caller, e.g. GTM_VARIABLE_BUTTON_NAME.
     */
    public static void ButtonClicked(String screenName, String gtm_variable, String buttonName){
        push(screenName, DataLayer.mapOf(gtm_variable, buttonName));
    }

    public static void pushUserLogged(String id){
        push(GTM_EVENT_USER_LOGGED, DataLayer.mapOf(GTM_VARIABLE_USER_ID, id));
    }

    public static void pushMinutoVisto(String channel, String program){
        push(GTM_EVENT_MINUTO_VISTO, DataLayer.mapOf(GTM_VARIABLE_CHANNEL_NAME, channel, GTM_VARIABLE_PROGRAM_NAME, program));
    }

    public static void pushShareEvent(String screenName, String variable, String content){
        push(screenName, DataLayer.mapOf(variable, content));
    }

    public static void pushEmptyEvent(String screenName){
        // With an empty map only the event name and version keys reach the data layer.
        push(screenName, DataLayer.mapOf());
    }

    public static void pushNewProgramBegin(String channelName, String programName)
    {
        // Reuses the openScreen event name but sends channel and program variables instead of a
        // screen name.
        push(GTM_EVENT_OPEN_SCREEN_NAME, DataLayer.mapOf(GTM_VARIABLE_CHANNEL_NAME, channelName, GTM_VARIABLE_PROGRAM_NAME, programName));
    }

}
