package com.bridetec.lottolens;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrizeBreakdownTest {

    private static final String CHECK_BACK = "Check back soon for prizes";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpsServer server;
    private ActivityController<? extends Activity> lastBreakdown;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private File startServer() throws Exception {
        File data = folder.newFolder();
        server = TestSupport.startServer(data);
        return data;
    }

    private void stopServerNow() {
        server.stop(0);
        server = null;
    }

    /** Stores a ticket (Games row), starts the app, taps that ticket and returns its details screen. */
    private static Activity ticketDetails(String game, int drawnumber) throws Exception {
        TestSupport.launchMain();
        TestSupport.insert("Games", "game", game, "date", 1555718400000L, "result", "LOSE", "drawnumber", drawnumber);
        Activity main = TestSupport.launchMain().get();
        TestSupport.finishBackgroundWork();
        ListView list = main.findViewById(R.id.game_list);
        for (int i = 0; i < list.getCount(); i++) {
            Game row = (Game) list.getItemAtPosition(i);
            if (row.game.equals(game) && row.drawnumber == drawnumber) {
                shadowOf(main).clearNextStartedActivities();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        Intent details = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TicketDetailActivity.class, details).setup().get();
    }

    /** Clicks the details screen's Prize Breakdown item, starts the screen it opens and lets its downloads finish. */
    private Activity openBreakdown(Activity details) throws Exception {
        Toolbar toolbar = details.findViewById(R.id.my_toolbar);
        details.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_prize_breakdown));
        Intent intent = shadowOf(details).getNextStartedActivity();
        lastBreakdown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        Activity breakdown = lastBreakdown.get();
        TestSupport.finishBackgroundWork();
        // its up arrow leads back to the ticket
        assertTrue(shadowOf(breakdown).clickMenuItem(android.R.id.home));
        return breakdown;
    }

    private static String[] texts(Activity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    private static void assertTexts(Activity activity, int[] ids, String... expected) {
        assertEquals(String.join("|", expected), String.join("|", texts(activity, ids)));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static long rows(String table, int drawnumber) {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        return DatabaseUtils.queryNumEntries(dh.getReadableDatabase(), table, "drawnumber = ?", new String[] {String.valueOf(drawnumber)});
    }

    private static final int[] LOTTO = {R.id.match6prize, R.id.match5bonusprize, R.id.match5prize,
            R.id.match4prize, R.id.match3prize, R.id.match2prize};
    private static final int[] HOTPICKS = {R.id.match5of5prize, R.id.match4of4prize, R.id.match3of3prize,
            R.id.match2of2prize, R.id.match1of1prize};
    private static final int[] EUROMILLIONS = {R.id.match5and2starsprize, R.id.match5and1starprize, R.id.match5prize,
            R.id.match4and2starsprize, R.id.match4and1starprize, R.id.match4prize, R.id.match3and2starsprize,
            R.id.match3and1starprize, R.id.match3prize, R.id.match2and2starsprize, R.id.match2and1starprize,
            R.id.match2prize, R.id.match1and2starsprize};
    private static final int[] THUNDERBALL = {R.id.match5thunderballprize, R.id.match5prize, R.id.match4thunderballprize,
            R.id.match4prize, R.id.match3thunderballprize, R.id.match3prize, R.id.match2thunderballprize,
            R.id.match1thunderballprize, R.id.match0thunderballprize};
    private static final int[] LIFE = {R.id.match5lifeprize, R.id.match5prize, R.id.match4lifeprize, R.id.match4prize,
            R.id.match3lifeprize, R.id.match3prize, R.id.match2lifeprize, R.id.match2prize};

    private static void writeHotPicks(File data, String file, int drawnumber) throws Exception {
        TestSupport.write(data, file, drawnumber + ",match5of5,1,350,000", drawnumber + ",match4of4,3,13,000",
                drawnumber + ",match3of3,40,800", drawnumber + ",match2of2,500,60", drawnumber + ",match1of1,6000,6");
    }

    @Test
    public void lottoTicketDownloadsItsPrizesOnceAndShowsOnlyTheLottoSection() throws Exception {
        File data = startServer();
        TestSupport.write(data, "lotto-prizes.csv", "drawnumber,tier,winners,amount", "2441,match6,1,1,000,000",
                "2441,match5bonus,2,50,000", "2441,match5,10,1,000", "2441,match4,500,100", "2441,match3,9000,30",
                "2441,match2,90000,5");
        writeHotPicks(data, "lotto-hotpicks-prizes.csv", 2441);
        Activity details = ticketDetails("Lotto", 2441);

        Activity breakdown = openBreakdown(details);
        assertTexts(breakdown, LOTTO, "£1,000,000", "£50,000", "£1,000", "£100", "£30", "Free Lucky Dip + £5");
        assertTexts(breakdown, HOTPICKS, "£350,000", "£13,000", "£800", "£60", "£6");
        assertTrue(shown(breakdown, R.id.lottoLayout));
        assertFalse(shown(breakdown, R.id.lottoHotPicksLayout));
        assertFalse(shown(breakdown, R.id.lottoHotPicksTitle));

        stopServerNow();
        Activity again = openBreakdown(details);
        assertTexts(again, LOTTO, "£1,000,000", "£50,000", "£1,000", "£100", "£30", "Free Lucky Dip + £5");
        assertTexts(again, HOTPICKS, "£350,000", "£13,000", "£800", "£60", "£6");
        assertFalse(ShadowToast.showedToast(CHECK_BACK));
        assertEquals(1, rows("LottoPrizes", 2441));
    }

    @Test
    public void euroMillionsTicketDownloadsItsPrizesOnceAndShowsOnlyTheEuroMillionsSection() throws Exception {
        File data = startServer();
        TestSupport.write(data, "euromillions-prizes.csv", "1201,match5and2stars,0,17,000,000",
                "1201,match5and1star,2,250,000", "1201,match5,3,50,000", "1201,match4and2stars,10,2,000",
                "1201,match4and1star,200,150", "1201,match3and2stars,400,80", "1201,match4,500,60",
                "1201,match2and2stars,6000,15", "1201,match3and1star,9000,10", "1201,match3,20000,9.50",
                "1201,match1and2stars,30000,7.80", "1201,match2and1star,90000,5.40", "1201,match2,300000,3.20");
        writeHotPicks(data, "euromillions-hotpicks-prizes.csv", 1201);
        Activity details = ticketDetails("EuroMillions", 1201);

        String[] euro = {"£17,000,000", "£250,000", "£50,000", "£2,000", "£150", "£60", "£80", "£10", "£9.50", "£15",
                "£5.40", "£3.20", "£7.80"};
        Activity breakdown = openBreakdown(details);
        assertTexts(breakdown, EUROMILLIONS, euro);
        assertTexts(breakdown, HOTPICKS, "£350,000", "£13,000", "£800", "£60", "£6");
        assertTrue(shown(breakdown, R.id.euromillionsLayout));
        assertFalse(shown(breakdown, R.id.euromillionsHotPicksLayout));

        stopServerNow();
        Activity again = openBreakdown(details);
        assertTexts(again, EUROMILLIONS, euro);
        assertTexts(again, HOTPICKS, "£350,000", "£13,000", "£800", "£60", "£6");
        assertFalse(ShadowToast.showedToast(CHECK_BACK));
    }

    @Test
    public void thunderballTicketDownloadsItsPrizesOnce() throws Exception {
        File data = startServer();
        TestSupport.write(data, "thunderball-prizes.csv", "2439,match5thunderball,0,500,000", "2439,match5,1,5,000",
                "2439,match4thunderball,12,250", "2439,match4,80,100", "2439,match3thunderball,400,20",
                "2439,match3,2000,10", "2439,match2thunderball,3000,15", "2439,match1thunderball,9000,5",
                "2439,match0thunderball,20000,3");
        Activity details = ticketDetails("Thunderball", 2439);

        Activity breakdown = openBreakdown(details);
        assertTexts(breakdown, THUNDERBALL, "£500,000", "£5,000", "£250", "£100", "£20", "£10", "£15", "£5", "£3");

        stopServerNow();
        Activity again = openBreakdown(details);
        assertTexts(again, THUNDERBALL, "£500,000", "£5,000", "£250", "£100", "£20", "£10", "£15", "£5", "£3");
        assertFalse(ShadowToast.showedToast(CHECK_BACK));
    }

    @Test
    public void setForLifeTicketDownloadsItsPrizesOnce() throws Exception {
        File data = startServer();
        TestSupport.write(data, "set-for-life-prizes.csv", "55,match5life,1,10,000", "55,match5,2,10,000",
                "55,match4life,5,250", "55,match4,40,50", "55,match3life,300,30", "55,match3,900,25",
                "55,match2life,4000,10", "55,match2,9000,5");
        Activity details = ticketDetails("Life", 55);

        // The two top tiers are shown as the code's fixed totals unless the page says £0.
        Activity breakdown = openBreakdown(details);
        assertTexts(breakdown, LIFE, "£3,600,000 (30 yrs)", "£120,000 (1 yr)", "£250", "£50", "£30", "£25", "£10", "£5");

        stopServerNow();
        Activity again = openBreakdown(details);
        assertTexts(again, LIFE, "£3,600,000 (30 yrs)", "£120,000 (1 yr)", "£250", "£50", "£30", "£25", "£10", "£5");
        assertFalse(ShadowToast.showedToast(CHECK_BACK));
    }

    @Test
    public void hotPicksTicketsShowOnlyTheirHotPicksSection() throws Exception {
        TestSupport.launchMain();
        for (String table : new String[] {"LottoHotPicksPrizes", "EuroMillionsHotPicksPrizes"}) {
            TestSupport.insert(table, "match5of5", "£350,000", "match4of4", "£13,000", "match3of3", "£800",
                    "match2of2", "£60", "match1of1", "£6", "drawnumber", 2500);
        }
        TestSupport.insert("LottoPrizes", "match6", "£2,000,000", "match5bonus", "£40,000", "match5", "£1,500",
                "match4", "£140", "match3", "£30", "match2", "Free Lucky Dip", "drawnumber", 2500);
        TestSupport.insert("EuroMillionsPrizes", "match1and2stars", "£7.80", "match5and2stars", "£17,000,000", "drawnumber", 2500);

        Activity lotto = openBreakdown(ticketDetails("HotPicks", 2500));
        assertTexts(lotto, HOTPICKS, "£350,000", "£13,000", "£800", "£60", "£6");
        assertTrue(shown(lotto, R.id.lottoHotPicksLayout));
        assertTrue(shown(lotto, R.id.lottoHotPicksTitle));
        assertFalse(shown(lotto, R.id.lottoLayout));
        assertFalse(shown(lotto, R.id.lottoTitle));
        assertFalse(shown(lotto, R.id.lottoHotPicksTitleDivider));

        Activity euro = openBreakdown(ticketDetails("EuroMillionsHotPicks", 2500));
        assertTexts(euro, HOTPICKS, "£350,000", "£13,000", "£800", "£60", "£6");
        assertTrue(shown(euro, R.id.euromillionsHotPicksLayout));
        assertFalse(shown(euro, R.id.euromillionsLayout));
        assertFalse(shown(euro, R.id.euromillionsTitle));
        assertFalse(shown(euro, R.id.euromillionsHotPicksTitleDivider));
        assertFalse(ShadowToast.showedToast(CHECK_BACK));
    }

    @Test
    public void drawWithoutAPrizePageShowsNotAvailable() throws Exception {
        startServer();
        Activity breakdown = openBreakdown(ticketDetails("Lotto", 2442));
        assertTexts(breakdown, LOTTO, "N/A", "N/A", "N/A", "N/A", "N/A", "N/A");
        assertTexts(breakdown, HOTPICKS, "N/A", "N/A", "N/A", "N/A", "N/A");
        assertTrue(ShadowToast.showedToast(CHECK_BACK));
        assertEquals(0, rows("LottoPrizes", 2442));

        // a closed screen no longer answers the downloads of the next one
        for (Object[] draw : new Object[][] {{"Lotto", 2442}, {"EuroMillions", 1203}, {"Thunderball", 2441}, {"Life", 56}}) {
            Activity details = ticketDetails((String) draw[0], (Integer) draw[1]);
            int before = ShadowToast.shownToastCount();
            openBreakdown(details);
            int shown = ShadowToast.shownToastCount() - before;
            lastBreakdown.pause().stop().destroy();
            openBreakdown(details);
            assertEquals(draw[0].toString(), before + 2 * shown, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void onlyTheGatingTierDecidesWhetherAPageIsStored() throws Exception {
        File data = startServer();
        // Thunderball is gated on plain Match 5; without it nothing is stored.
        TestSupport.write(data, "thunderball-prizes.csv", "2440,match5thunderball,0,500,000", "2440,match4,80,100");
        // EuroMillions is gated on Match 1 + 2 Stars; a missing other tier is stored blank.
        TestSupport.write(data, "euromillions-prizes.csv", "1202,match5and2stars,0,17,000,000", "1202,match1and2stars,30000,7.80");

        Activity thunderball = openBreakdown(ticketDetails("Thunderball", 2440));
        assertTexts(thunderball, THUNDERBALL, "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A", "N/A");
        assertTrue(ShadowToast.showedToast(CHECK_BACK));
        assertEquals(0, rows("ThunderballPrizes", 2440));

        Activity euro = openBreakdown(ticketDetails("EuroMillions", 1202));
        assertEquals("£17,000,000", texts(euro, R.id.match5and2starsprize)[0]);
        assertEquals("£7.80", texts(euro, R.id.match1and2starsprize)[0]);
        assertEquals("", texts(euro, R.id.match2prize)[0]);
        assertEquals(1, rows("EuroMillionsPrizes", 1202));
    }

    @Test
    public void lottoMatch2ReadsThePoundSignInEitherEncoding() throws Exception {
        File data = startServer();
        // ISO-8859-1 from the stand-in: no cash add-on.
        TestSupport.write(data, "lotto-prizes.csv", "2443,match6,0,3,000,000", "2443,match5bonus,1,60,000",
                "2443,match5,9,1,200", "2443,match4,400,140", "2443,match3,8000,30", "2443,match2,80000,0");
        // A UTF-8 page read as ISO-8859-1 turns each pound sign into "Â£"; one row gives its prize after "prize:".
        String utf8Page = "<table>\n<tr><td>Match 6</td><td>£2,000,000</td><td>£2,000,000</td></tr>\n"
                + "<tr><td>Match 5 + Bonus</td><td>£45,000</td><td>£90,000</td></tr>\n"
                + "<tr><td>Match 5</td><td>£1,100</td><td>£11,000</td></tr>\n"
                + "<tr><td>Match 4</td><td>fund £70,000 prize: £140</td></tr>\n"
                + "<tr><td>Match 3</td><td>£30</td><td>£60,000</td></tr>\n"
                + "<tr><td>Match 2</td><td>Free Lotto Lucky Dip + £5</td><td></td></tr>\n</table>\n";
        server.createContext("/lotto/prizes/2444/", exchange -> {
            byte[] body = utf8Page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });

        Activity iso = openBreakdown(ticketDetails("Lotto", 2443));
        assertTexts(iso, LOTTO, "£3,000,000", "£60,000", "£1,200", "£140", "£30", "Free Lucky Dip");

        Activity utf8 = openBreakdown(ticketDetails("Lotto", 2444));
        assertTexts(utf8, LOTTO, "£2,000,000", "£45,000", "£1,100", "£140", "£30", "Free Lucky Dip + £5");
    }
}
