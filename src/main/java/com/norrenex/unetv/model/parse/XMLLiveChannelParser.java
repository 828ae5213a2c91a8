/*
 * Builds a list of live channels from an XML string. parse walks the document with a pull parser
 * and treats each opening tag whose name matches a LiveChannelType as one channel. createChannel
 * reads that tag's attributes by name and returns either a LiveChannel or null. A null result
 * means the tag is skipped. Parse errors end the walk with a partial list. A NumberFormatException
 * from createChannel is not caught by parse and reaches its caller.
 */
package com.norrenex.unetv.model.parse;

import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.LiveChannel.LiveChannelType;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import static com.norrenex.unetv.model.LiveChannel.LiveChannelType.CHANNEL;
import static com.norrenex.unetv.model.LiveChannel.LiveChannelType.CHANNEL_BROWSER;
import static com.norrenex.unetv.model.LiveChannel.LiveChannelType.CHANNEL_PREMIUM;
import static com.norrenex.unetv.model.LiveChannel.LiveChannelType.CHANNEL_TOKEN;
import static com.norrenex.unetv.model.LiveChannel.LiveChannelType.CHANNEL_TOKEN_PREMIUM;
import static com.norrenex.unetv.model.LiveChannel.LiveChannelType.CHANNEL_URL;

/**
 * Parser de canales en vivo.
 */
public final class XMLLiveChannelParser {
    /**
     * Constructor privado
     */
    private XMLLiveChannelParser() {

    }

    /**
     * Parsea un XML y lo devuelve como lista de canales.
     * @param xmlContents XML
     * @return lista de canales
     */
    public static ArrayList<LiveChannel> parse(String xmlContents) throws Exception {
        XmlPullParserFactory factory; // Factoria xml
        XmlPullParser parser; // Parser xml
        ArrayList<LiveChannel> channels = new ArrayList<>();
        int eventType;
        LiveChannel channelTemp;

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlContents));
            eventType = parser.getEventType();
            // channelTemp starts null for every tag and is reset after each add, so a tag that
            // matches no type cannot add the previous channel again.
            channelTemp = null;
        } catch (XmlPullParserException | NullPointerException ignored) {
            return channels;
        }

        // Only START_TAG events are looked at. Closing tags and text are ignored, so a channel is
        // added as soon as its opening tag is read.
        try {
            // Itera en el xml
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        // El nombre de la etiqueta indica el tipo de canal
                        String name = parser.getName();

                        // TODO refactorizar esta parte. Se repite demasiado.
                        // --CHANNELS----------------------------------------------------------------------------------------
                        if (name.equalsIgnoreCase(LiveChannel.LiveChannelType.CHANNEL.getName())) {
                            channelTemp = createChannel(parser, CHANNEL);
                        } else if (name.equalsIgnoreCase(CHANNEL_PREMIUM.getName())) {
                            channelTemp = createChannel(parser, CHANNEL_PREMIUM);
                        }

                        // --CHANNELS_BROWSER--------------------------------------------------------------------------------
                        else if (name.equalsIgnoreCase(CHANNEL_BROWSER.getName())) {
                            channelTemp = createChannel(parser, CHANNEL_BROWSER);
                        } else if (name.equalsIgnoreCase(CHANNEL_URL.getName())) {
                            channelTemp = createChannel(parser, CHANNEL_URL);
                        } else if(name.equalsIgnoreCase(CHANNEL_TOKEN.getName())) {
                            channelTemp = createChannel(parser, CHANNEL_TOKEN);
                        } else if (name.equalsIgnoreCase(CHANNEL_TOKEN_PREMIUM.getName())) {
                            channelTemp = createChannel(parser, CHANNEL_TOKEN_PREMIUM);
                        }

                        // channelTemp is null when the tag matched no type or createChannel
                        // rejected it.
                        if (channelTemp != null) {
                            // Añadimos el canal y reiniciamos
                            channels.add(channelTemp);
                            channelTemp = null;
                        }

                        break;
                }
            }
        } catch (XmlPullParserException | IOException ignored) {
        }
        return channels;
    }

    /**
     * Crea un canal.
     * @param parser XML
     * @param type de canal
     * @return canal
     * @throws Exception
     */
    private static LiveChannel createChannel(XmlPullParser parser, LiveChannelType type) throws Exception {
        LiveChannel channelTemp = null;
        // Attributes are looked up by name with a null namespace, so their order in the XML does
        // not matter.
        String channelName = parser.getAttributeValue(null,"nombre");
        // codCanal is required. If it is missing or not a number, parseInt throws
        // NumberFormatException, which aborts the whole parse call.
        int codCanal = Integer.parseInt(parser.getAttributeValue(null,"codCanal"));
        int idIptv = 0;

        // IdIPTV is optional; when it is absent or empty, idIptv stays 0.
        if (parser.getAttributeValue(null, "IdIPTV") != null && !parser.getAttributeValue(null, "IdIPTV").equals("")) {
            idIptv = Integer.parseInt(parser.getAttributeValue(null,"IdIPTV"));
        }

        // El canal 26667 se descarta
        if (codCanal == 26667) {
            channelTemp = null;
        } else if (type == CHANNEL_URL || type == CHANNEL_TOKEN) {
            String urlPortal = parser.getAttributeValue(null,"urlPortal");
            String urlAppIOS = parser.getAttributeValue(null,"urlIOS");
            String urlAppAndroid = parser.getAttributeValue(null,"urlAppAndroid");
            String packageApp = parser.getAttributeValue(null,"package");
            String urlScheme = parser.getAttributeValue(null, "urlScheme");
            channelTemp = new LiveChannel(channelName, codCanal, idIptv, type, urlPortal, urlAppIOS, urlAppAndroid, packageApp, urlScheme);
        } else {
            String url = null;

            // Browser channels read their address from "url"; every other type here reads
            // "urlIOS".
            if (type == CHANNEL_BROWSER) {
                url = parser.getAttributeValue(null, "url");
            } else {
                // Intentamos parsear la versión de ios
                url = parser.getAttributeValue(null, "urlIOS");
            }

            boolean bDRM = false;

            // Intentamos parsear la versión de DRM para los canales 26665 y 26666
            if (codCanal == 26665 || codCanal == 26666) {
                String urlDRM = parser.getAttributeValue(null, "urlDRM");
                String urliOS = parser.getAttributeValue(null, "urlIOS");

                if (urlDRM != null && !urlDRM.equals("")) {
                    url = urlDRM;
                    bDRM = true;
                }
                else {
                    // Si no hay
                    url = urliOS;
                    bDRM = false;
                }
            }

            // The name, the URL and the description must all be present, otherwise channelTemp
            // stays null and the tag is dropped.
            String description = parser.getAttributeValue(null,"description");
            boolean geoTarget = false;

            // In this branch the premium flag always evaluates to true and the browser flag to
            // false. MSes is required here: a missing or non-numeric value throws
            // NumberFormatException out of parse.
            if (type == CHANNEL_TOKEN_PREMIUM) {
                // Si no son nulos
                if (channelName != null && url != null && description != null) {
                    // Only the exact, case-sensitive value "Si" turns on geoTarget.
                    if (parser.getAttributeValue(null,"geotarget") != null && parser.getAttributeValue(null,"geotarget").equals("Si")) {
                        geoTarget = true;
                    }

                    channelTemp = new LiveChannel(channelName, codCanal,
                            idIptv, type, url, description,
                            (type == CHANNEL_PREMIUM)?true:(type == CHANNEL_TOKEN_PREMIUM)?true:false,
                            (type == CHANNEL_BROWSER || type == CHANNEL_URL)?true:false,
                            geoTarget,
                            Integer.valueOf(parser.getAttributeValue(null,"MSes")));
                    channelTemp.setDRM(bDRM);
                }
            } else {
                // Si no son nulos
                if (channelName != null && url != null && description != null) {
                    if (parser.getAttributeValue(null,"geotarget") != null && parser.getAttributeValue(null,"geotarget").equals("Si")) {
                        geoTarget = true;
                    }

                    // Premium is true only for CHANNEL_PREMIUM here. Browser is true only for
                    // CHANNEL_BROWSER, since CHANNEL_URL never reaches this branch.
                    channelTemp = new LiveChannel(channelName, codCanal,
                            idIptv, type, url, description,
                            (type == CHANNEL_PREMIUM)?true:(type == CHANNEL_TOKEN_PREMIUM)?true:false,
                            (type == CHANNEL_BROWSER || type == CHANNEL_URL)?true:false,
                            geoTarget);
                    channelTemp.setDRM(bDRM);
                }
            }
        }

        // A null return tells parse to add nothing for this tag.
        return channelTemp;
    }
}
