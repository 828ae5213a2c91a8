package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norrenex.unetv.model.Program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;

/** Program's time rules: the times the guide gives, on air, progress, now and the programs of an hour. */
public class ProgramTest extends AppTest {

    /** A program of the evening of 5 January 2015, times as the guide gives them (08:30 is 20:30). */
    private static Program program(String title, String start, String end) {
        return new Program(title, "d", "Jan 05 2015 " + start + ":00:000PM", 60, "Jan 05 2015 " + end + ":00:000PM");
    }

    @Test
    public void guideTimesAreReadAndShown() {
        // The guide's 12-hour times, with the day padded by a second space as the server sends it.
        Program night = new Program("Trasnoche", "d", "Jan  5 2015 12:30:00:000AM", 690, "Jan 05 2015 12:00:00:000PM");
        assertEquals(new DateTime(2015, 1, 5, 0, 30), night.getInitialDateTime());
        assertEquals("00:30", night.getTimeToInitProgram());
        assertEquals("12:00", night.getTimeToFinalProgram());
        assertEquals("00:30 - 12:00, 05 Jan 2015", night.getTimeOfProgram(app));
        assertEquals("Hoy, 00:30 - 12:00", night.getTimeOfProgramToday(app));
        assertEquals("el 05 Jan de 2015 a las 00:30", night.getTimeOfProgramAlertDialog(app));

        Program evening = new Program("Noticiero", "d", "Jan 05 2015 09:00:00:000PM", 90, "Jan 05 2015 10:30:00:000PM");
        assertEquals("21:00 - 22:30, 05 Jan 2015", evening.getTimeOfProgram(app));
        assertEquals("el 5 de Jan a las 09 p.m.", evening.getTimeShareFormate(app));
    }

    @Test
    public void onAirProgressAndNow() {
        Program news = program("Noticiero", "08:00", "09:00");
        Program talk = program("Entrevista", "09:00", "10:00");
        ArrayList<Program> day = new ArrayList<>(Arrays.asList(program("Magazin", "07:00", "08:00"), news, talk));

        // On air strictly between start and end.
        DateTimeUtils.setCurrentMillisFixed(news.getInitialDateTime().getMillis());
        assertFalse(news.isProgramOnline());
        assertEquals(0, news.progressToProgram());
        DateTimeUtils.setCurrentMillisFixed(DateTimeUtils.currentTimeMillis() + 1);
        assertTrue(news.isProgramOnline());
        assertSame(news, Program.getProgramNow(day));

        DateTimeUtils.setCurrentMillisFixed(news.getFinalDateTime().minusMinutes(15).getMillis());
        assertEquals(75, news.progressToProgram());

        DateTimeUtils.setCurrentMillisFixed(news.getFinalDateTime().getMillis());
        assertFalse(news.isProgramOnline());
        DateTimeUtils.setCurrentMillisFixed(talk.getFinalDateTime().plusHours(1).getMillis());
        assertNull(Program.getProgramNow(day));
        assertNull(Program.getProgramNow(null));
    }

    @Test
    public void programsOfAnHour() {
        ArrayList<Program> day = new ArrayList<>(Arrays.asList(program("Magazin", "07:00", "08:00"),
                program("Titulares", "08:00", "08:30"), program("Noticiero", "08:30", "08:45"),
                program("Clima", "08:45", "09:00"), program("Entrevista", "09:00", "10:00")));
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2015, 1, 5, 20, 40).getMillis());

        // The current hour: what is on air and what is still to come, even when it ends in a later hour; ended ones
        // are left out.
        assertEquals(List.of("Noticiero", "Clima", "Entrevista"), titles(Program.getProgramsInCurrentHour(day,
                DateTime.now())));
        // A later hour chosen in the guide: what starts in it or later.
        assertEquals(List.of("Entrevista"), titles(Program.getProgramsInCurrentHour(day, DateTime.now().withHourOfDay(21))));
        // A program that began in an earlier hour counts while on air and ending after the chosen time.
        ArrayList<Program> film = new ArrayList<>(Arrays.asList(program("Pelicula", "07:00", "09:00"),
                program("Noche", "09:00", "11:00")));
        assertEquals(List.of("Pelicula", "Noche"), titles(Program.getProgramsInCurrentHour(film, DateTime.now())));
        assertEquals(List.of("Noche"), titles(Program.getProgramsInCurrentHour(film, DateTime.now().withHourOfDay(21)
                .withMinuteOfHour(0))));
    }

    private static List<String> titles(List<Program> programs) {
        List<String> titles = new ArrayList<>();
        for (Program program : programs) {
            titles.add(program.getTitle());
        }
        return titles;
    }
}
