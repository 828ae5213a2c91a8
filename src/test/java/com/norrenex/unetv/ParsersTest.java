/*
 * Feeds hand-written XML strings straight to XMLLiveChannelParser and XMLEpgParser, with no UI or
 * server, and pins down what they return. For live channels it checks the type given to each tag,
 * which URL attribute ends up in getUrl, and the premium, browser, geotarget, DRM and MSes flags.
 * It also checks which bad input keeps a partial list and which throws. For the guide it checks
 * that channels and programs with missing or bad values are skipped one by one while whole ones
 * are kept. Null input to any parser gives an empty list.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norrenex.unetv.model.Channel;
import com.norrenex.unetv.model.LiveChannel;
import com.norrenex.unetv.model.Program;
import com.norrenex.unetv.model.parse.XMLEpgParser;
import com.norrenex.unetv.model.parse.XMLLiveChannelParser;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

/** The parsers of live_channels.php, the guide of a day, the guide channels and a channel's programs. */
public class ParsersTest extends AppTest {

    /**
     * Its start has a space-padded day ("Jan  5") while its end uses "Jan 05"; the test still
     * expects 19:00, so both forms must parse. It runs 90 minutes, 7:00 PM to 8:30 PM.
     */
    private static final String NEWS = "<programa titulo='Noticiero' descripcion='Noticias'"
            + " inicio='Jan  5 2015 07:00:00:000PM' duracion='90' fin='Jan 05 2015 08:30:00:000PM'/>";
    /**
     * Starts where NEWS ends and lasts 90 minutes, 8:30 PM to 10:00 PM, so the two can follow each
     * other in a channel.
     */
    private static final String TALK = "<programa titulo='Entrevista' descripcion='A fondo'"
            + " inicio='Jan 05 2015 08:30:00:000PM' duracion='90' fin='Jan 05 2015 10:00:00:000PM'/>";

    @Test
    public void liveChannelsGetTheirTypeUrlAndFlags() throws Exception {
        // Tag names vary in case ("Canal" and "canal") and in kind (premium, browser, token, token
        // premium, URL), and the expected list below shows the type each one maps to.
        List<LiveChannel> channels = XMLLiveChannelParser.parse("<canales>"
                + "<Canal nombre='A' codCanal='1' IdIPTV='11' description='d' geotarget='Si'"
                + " urlIOS='http://a' urlDRM='http://a.mpd'/>"
                + "<canal nombre='B' codCanal='2' IdIPTV='' description='d' geotarget='si' urlIOS='http://b'/>"
                + "<CanalPremium nombre='P' codCanal='26665' IdIPTV='13' description='d' urlIOS='http://p'"
                + " urlDRM='http://p.mpd'/>"
                + "<CanalBrowser nombre='W' codCanal='26666' description='d' url='http://w' urlIOS='http://w-ios'/>"
                + "<CanalBrowser nombre='R' codCanal='4' description='d' url='http://r'/>"
                + "<CanalTokenPremium nombre='TP' codCanal='7' IdIPTV='17' description='d' MSes='2' urlIOS='http://tp'/>"
                + "<Canal nombre='Pruebas' codCanal='26667' IdIPTV='18' description='d' urlIOS='http://x'/>"
                + "<Canal nombre='Sin descripcion' codCanal='8' IdIPTV='19' urlIOS='http://y'/>"
                + "<CanalURL nombre='U' codCanal='5' urlPortal='http://u' urlAppAndroid='market://u' package='com.u'"
                + " urlScheme='u://'/>"
                + "<CanalToken nombre='T' codCanal='6' IdIPTV='16' urlIOS='http://t'/>"
                + "</canales>");

        List<String> shown = new ArrayList<>();
        // Each channel is flattened to one line, so the whole result, order included, is compared
        // in a single assert.
        for (LiveChannel channel : channels) {
            shown.add(channel.getName() + " " + channel.getType() + " " + channel.getIdIPTV() + " " + channel.getUrl()
                    + (channel.isPremium() ? " premium" : "") + (channel.isBrowser() ? " browser" : "")
                    + (channel.isGeotarget() ? " geo" : "") + (channel.hasDRM() ? " drm" : "")
                    + (channel.getMSes() != 0 ? " MSes=" + channel.getMSes() : ""));
        }
        // Only codes 26665 and 26666 take urlDRM (or else urlIOS); geotarget only for "Si"; 26667 and channels
        // without a description are dropped.
        assertEquals(List.of(
                "A CHANNEL 11 http://a geo",
                "B CHANNEL 0 http://b",
                "P CHANNEL_PREMIUM 13 http://p.mpd premium drm",
                "W CHANNEL_BROWSER 0 http://w-ios browser",
                "R CHANNEL_BROWSER 0 http://r browser",
                "TP CHANNEL_TOKEN_PREMIUM 17 http://tp premium MSes=2",
                "U CHANNEL_URL 0 null",
                "T CHANNEL_TOKEN 16 null"), shown);

        // App channels carry the app's links; token channels their stream in urlIOS.
        LiveChannel portal = channels.get(6);
        // The CanalURL channel has a null getUrl but keeps its portal, Android link, package and
        // scheme; it has no iOS attribute, so that value is null.
        assertEquals("http://u market://u com.u u:// null", portal.getUrlPortal() + " " + portal.getUrlAppAndroid() + " "
                + portal.getPackageApp() + " " + portal.getUrlScheme() + " " + portal.getUrlAppIOS());
        // For a CanalToken the urlIOS stream comes back through getUrlAppIOS, while getUrl is
        // null, as listed above.
        assertEquals("http://t", channels.get(7).getUrlAppIOS());
    }

    @Test
    public void liveChannelErrorPaths() throws Exception {
        // Null input gives an empty list rather than an exception.
        assertTrue(XMLLiveChannelParser.parse(null).isEmpty());

        // Malformed part-way: the channels read before the break are kept.
        List<LiveChannel> partial = XMLLiveChannelParser.parse("<canales>"
                + "<Canal nombre='A' codCanal='1' IdIPTV='11' description='d' urlIOS='http://a'/>"
                + "<Canal nombre='B' codCanal='2' <canales>");
        // The second Canal breaks inside its attributes; the first was already read, so it is
        // returned instead of the call failing.
        assertEquals(1, partial.size());
        assertEquals("A", partial.get(0).getName());

        // A channel without codCanal, and a token premium one without MSes, fail the whole list.
        for (String bad : new String[]{"<Canal nombre='A' description='d' urlIOS='http://a'/>",
                "<CanalTokenPremium nombre='TP' codCanal='7' description='d' urlIOS='http://tp'/>"}) {
            // A missing codCanal, or a missing MSes on a token premium channel, throws
            // NumberFormatException out of parse, so no list is returned; fail(bad) names the
            // input that did not throw.
            try {
                XMLLiveChannelParser.parse("<canales>" + bad + "</canales>");
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    @Test
    public void guideParsersKeepWhatIsWhole() {
        // The guide of a day: canal (code, IPTV id, name) with its programas (title, about, start, minutes, end).
        List<Channel> day = XMLEpgParser.parseEpgByDay("<canales fecha='2015-01-05'>"
                + "<canal codCanal='26601' IdIPTV='101' nombre='Canal Andino'>" + NEWS
                + "<programa titulo='Sin duracion' descripcion='d' inicio='Jan 05 2015 08:00:00:000PM' duracion='x'"
                + " fin='Jan 05 2015 08:30:00:000PM'/>"
                + TALK + "</canal>"
                + "<canal codCanal='x' IdIPTV='102' nombre='Sin codigo'>" + NEWS + "</canal>"
                + "<canal codCanal='26610' IdIPTV='104' nombre='Deportes'></canal>"
                + "<canal codCanal='26620' IdIPTV='105' nombre='Cortado'>" + NEWS);
        // Of four canal elements two remain: codCanal 'x' drops "Sin codigo", and "Cortado" never
        // closes before the input ends; "Deportes" is kept with no programs.
        assertEquals(2, day.size());
        Channel andino = day.get(0);
        assertEquals("Canal Andino 26601 101", andino.getName() + " " + andino.getCodChannel() + " " + andino.getIdIPTV());
        // The program with duracion 'x' is skipped alone, so Canal Andino keeps NEWS and TALK.
        assertEquals(2, andino.getProgramsCount());
        Program news = andino.getProgram(0);
        assertEquals("Noticiero Noticias 90", news.getTitle() + " " + news.getAbout() + " " + news.getDuration());
        // 07:00:00:000PM reads as 19:00 and the end 08:30:00:000PM as 20:30, compared with
        // zone-less Joda DateTimes.
        assertEquals(new DateTime(2015, 1, 5, 19, 0), news.getInitialDateTime());
        assertEquals(new DateTime(2015, 1, 5, 20, 30), news.getFinalDateTime());
        assertEquals("Entrevista", andino.getProgram(1).getTitle());
        assertEquals("Deportes", day.get(1).getName());
        assertEquals(0, day.get(1).getPrograms().size());

        // The guide channels: canal (name, code, IPTV id); one short of an attribute is skipped alone.
        List<Channel> guide = XMLEpgParser.parseEpgByChannel("<canales><canal nombre='A' codCanal='1' IdIPTV='11'/>"
                + "<canal nombre='B' codCanal='2'/><canal nombre='C' codCanal='3' IdIPTV='13'/><canal nombre=");
        // B lacks IdIPTV and is skipped on its own, and the trailing cut-off element adds nothing,
        // so A and C remain.
        assertEquals(2, guide.size());
        assertEquals("A 1 11", guide.get(0).getName() + " " + guide.get(0).getCodChannel() + " " + guide.get(0).getIdIPTV());
        assertEquals("C", guide.get(1).getName());

        // A channel's programs of a day: whole ones kept, one cut off by the end is not.
        List<Program> programs = XMLEpgParser.parsePrograms("<programas>" + NEWS + "<programa titulo='Corto'/>" + TALK
                + "<programa titulo='Cortado' descripcion='d' inicio='Jan 05 2015 10:00:00:000PM' duracion='119'");
        // "Corto", with only a title, and the last program, cut off before it ends, are skipped;
        // NEWS and TALK remain, with TALK second.
        assertEquals(2, programs.size());
        assertEquals("Entrevista", programs.get(1).getTitle());

        // Each of the three guide entry points returns an empty list on null.
        assertTrue(XMLEpgParser.parseEpgByDay(null).isEmpty());
        assertTrue(XMLEpgParser.parseEpgByChannel(null).isEmpty());
        assertTrue(XMLEpgParser.parsePrograms(null).isEmpty());
    }
}
