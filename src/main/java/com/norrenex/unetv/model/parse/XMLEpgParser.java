/*
 * Turns an EPG XML string into lists of programs or channels by walking a namespace-aware pull
 * parser from start to end of the document. Each of the three static methods sets up its own
 * parser; none of them shares state with the others. An object is built from an element's
 * attributes when its opening tag is seen, and it is added to the result only when the matching
 * closing tag arrives. A null string or a failed parser setup gives an empty list. A parse error
 * partway through ends the walk and returns what was collected up to that point.
 */
package com.norrenex.unetv.model.parse;

import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.Program;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML parser for EPG
 */
public class XMLEpgParser implements Serializable {
    private static final long serialVersionUID = -1377987798183043422L;

    private XMLEpgParser() {

    }

    /**
     * Parsea un XML de programas.
     * @param xmlContents XML
     * @return lista de programas
     */
    public static ArrayList<Program> parsePrograms(String xmlContents) {
        XmlPullParserFactory factory; // Factoria xml
        XmlPullParser parser; // Parser xml
        ArrayList<Program> programs = new ArrayList<>();
        int eventType;

        // A null xmlContents makes the StringReader constructor throw NullPointerException, which
        // is caught here along with factory errors, so the caller gets an empty list instead of an
        // exception.
        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlContents));
            eventType = parser.getEventType();
        } catch (XmlPullParserException | NullPointerException ignored) {
            return programs;
        }

        // Holds the program built at the latest opening tag; it stays null when that tag's
        // attributes could not be turned into a Program.
        Program programTemp = null;

        // Malformed XML stops the loop at the error, and the programs gathered before it are still
        // returned.
        try {
            // Itera en el xml
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Tag names match ignoring case, so "PROGRAMA" also counts. Attributes are
                        // read by position, so the XML must list title, time, description, numeric
                        // id and date in that order.
                        if (parser.getName().equalsIgnoreCase("programa")) {
                            programTemp = null;
                            // With fewer than five attributes, or an id such as "12a", the
                            // exception is swallowed and programTemp stays null, so this element
                            // is skipped.
                            try {
                                programTemp = new Program(
                                        parser.getAttributeValue(0), // Título
                                        parser.getAttributeValue(1), // Hora
                                        parser.getAttributeValue(2), // Descripcion
                                        Integer.valueOf(parser.getAttributeValue(3)), // Id programa
                                        parser.getAttributeValue(4)); // Fecha
                            } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Adding only at the closing tag means an element that is never closed is
                        // not returned.
                        if (parser.getName().equalsIgnoreCase("programa") && programTemp != null) {
                            programs.add(programTemp);
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException ignored) {
        }

        return programs;
    }

    /**
     * Parsea un XML de canales.
     * @param xmlContents XML
     * @return lista de canales
     */
    public static ArrayList<Channel> parseEpgByChannel(String xmlContents) {
        XmlPullParserFactory factory; // Factoria xml
        XmlPullParser parser; // Parser xml
        ArrayList<Channel> channels = new ArrayList<>();
        int eventType;

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlContents));
            eventType = parser.getEventType();
        } catch (XmlPullParserException | NullPointerException ignored) {
            return channels;
        }

        Channel channelTemp = null;

        try {
            // Itera en el xml
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        // Here the channel's text attribute is at index 0, with the two integers
                        // at 1 and 2. parseEpgByDay reads the same constructor arguments from
                        // indexes 2, 0 and 1.
                        if (parser.getName().equalsIgnoreCase("canal")) {
                            channelTemp = null;
                            try {
                                channelTemp = new Channel(
                                        parser.getAttributeValue(0),
                                        Integer.valueOf(parser.getAttributeValue(1)),
                                        Integer.valueOf(parser.getAttributeValue(2)));
                            } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("canal") && channelTemp != null) {
                            channels.add(channelTemp);
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException ignored) {
        }

        return channels;
    }


    /**
     * Parsea un XML de canales con sus programas.
     * @param xmlContents XML
     * @return lista de canales
     */
    public static ArrayList<Channel> parseEpgByDay(String xmlContents) {
        XmlPullParserFactory factory; // Factoria xml
        XmlPullParser parser; // Parser xml
        ArrayList<Channel> channels = new ArrayList<>();
        int eventType;

        try {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlContents));
            eventType = parser.getEventType();
        } catch (XmlPullParserException | NullPointerException ignored) {
            return channels;
        }

        Channel channelTemp = null;
        ArrayList<Program> programs = null;

        try {
            // Itera en el xml
            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("canal")) { // Creamos un canal
                            // A fresh list is made at each canal tag, so every channel gets only
                            // the programs nested inside it. If the channel's attributes fail, the
                            // list is still filled but is never attached.
                            programs = new ArrayList<>();
                            channelTemp = null;
                            try {
                                channelTemp = new Channel(
                                        parser.getAttributeValue(2), // Titulo
                                        Integer.valueOf(parser.getAttributeValue(0)), // Id Programa
                                        Integer.valueOf(parser.getAttributeValue(1))); // Id Canal
                            } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                            }
                        } else if (name.equalsIgnoreCase("programa")) { // Añadimos un programa
                            // A program with bad attributes is skipped on its own; it does not
                            // cancel the surrounding channel.
                            try {
                                Program programTemp = new Program(
                                        parser.getAttributeValue(0), // Título
                                        parser.getAttributeValue(1), // Hora
                                        parser.getAttributeValue(2), // Descripción
                                        Integer.valueOf(parser.getAttributeValue(3)), // Id programa
                                        parser.getAttributeValue(4)); // Fecha
                                programs.add(programTemp);
                            } catch (IndexOutOfBoundsException | NumberFormatException ex) {
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The program list is attached only now, once every nested programa tag
                        // has been read.
                        if (parser.getName().equalsIgnoreCase("canal") && channelTemp != null) {
                            // Añadimos la lista de programas
                            channelTemp.setPrograms(programs);
                            channels.add(channelTemp);
                        }
                        break;
                }
            }
        } catch (XmlPullParserException | IOException ignored) {
        }

        return channels;
    }


}
