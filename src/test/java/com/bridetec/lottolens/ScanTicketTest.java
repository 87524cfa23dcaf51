/*
 * Drives ticket scanning under Robolectric. The main screen's Scan item starts
 * BarcodeCaptureActivity for a result, the test passes a decoded QR string to handleResult, and
 * the scanner's result is handed back to the main screen, whose Toast gives the verdict. The
 * stored rows are then read with raw SQL from Games and the per-game ticket tables, and the main
 * screen's list rows are read from their views. Draw results to check against are inserted
 * directly with TestSupport.insert. Other tests cover the camera permission, the help screen and
 * torch, WinningTicket's prize rules applied to hand-built Matches, and the day suffixes in ticket
 * dates.
 */
package com.bridetec.lottolens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTicketTest {

    private Application app;
    /**
     * Replaced in ticketDatesShowTheirDaySuffix by a fresh launch, so that rows inserted before
     * that launch are listed.
     */
    private Activity main;

    @Before
    public void startMainScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = TestSupport.launchMain().get();
        // the results downloads fail (no stand-in): let their error Toast come before the scans'
        TestSupport.finishBackgroundWork();
        // The camera is granted by default; deniedCameraIsNotAskedForAgainOnResume revokes it for
        // its own test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private static MenuItem menuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        return toolbar.getMenu().findItem(id);
    }

    // the scanner opened from the main screen's Scan item
    private ShadowActivity.IntentForResult openScanner() {
        // Clearing makes the next started activity the one this tap starts, not one left over from
        // an earlier scan in the same test.
        shadowOf(main).clearNextStartedActivities();
        main.onOptionsItemSelected(menuItem(main, R.id.action_scan));
        return shadowOf(main).getNextStartedActivityForResult();
    }

    // scans the code as the camera's decoder would hand it on, and returns the main screen's Toast
    private String scan(String code) {
        ShadowActivity.IntentForResult request = openScanner();
        // Built from the request's intent so it runs as the main screen started it, and setup
        // takes it through to resumed.
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, request.intent).setup().get();
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // handleResult must finish the scanner; its result code and intent are then delivered to
        // the main screen as an activity result.
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return ShadowToast.getTextOfLatestToast();
    }

    // every row of the query, columns joined by ","
    private static List<String> rows(String sql) {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        Cursor cursor = dh.getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString returns null for an SQL NULL and StringBuilder appends it as the text
                // "null", so unset columns read "null" in the expected rows below.
                row.append(i == 0 ? "" : ",").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    // the main screen's ticket rows, "name: date   result"
    private List<String> shownTickets() {
        ListView list = main.findViewById(R.id.game_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row view is built fresh with a null convertView, and text1 and text2 are
            // joined, e.g. "Lotto: Saturday 20th April 2019   WIN".
            View row = list.getAdapter().getView(i, null, list);
            shown.add(((TextView) row.findViewById(android.R.id.text1)).getText() + ": "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return shown;
    }

    // one game's winning scan: the "win" Toast, the stored line and the main screen's row
    private void assertWinningScan(String code, String ticketQuery, List<String> storedLines, String shown) {
        assertEquals(app.getString(R.string.win), scan(code));
        assertEquals(storedLines, rows(ticketQuery));
        // A scan with a single draw stores exactly one Games row, whatever the number of lines on
        // the ticket.
        assertEquals(1, rows("SELECT * FROM Games").size());
        assertEquals(Collections.singletonList(shown), shownTickets());
    }

    @Test
    public void lottoTicketWithRaffleWinsOnBallsAndRaffle() throws Exception {
        TestSupport.insert("LottoResults", "date", "20-Apr-2019", "ball1", 3, "ball2", 11, "ball3", 19, "ball4", 27,
                "ball5", 35, "ball6", 40, "bonus", 44, "raffles", "MTJK00000001,ZZZZ12345678", "drawnumber", 2434);
        // two lines: 5 balls + bonus with a losing raffle, then no balls with a winning raffle
        assertWinningScan("LL/0001/0002/0003/G08/D1/X6/N2434/L2/B031119273544010205060708/RABCD87654321ZZZZ12345678",
                "SELECT ball1, ball6, raffles, ball1matched, ball5matched, ball6matched, ball6matchedbonus, prizecode, result, resultraffle FROM LottoTickets ORDER BY id",
                Arrays.asList("3,44,ABCD87654321,1,1,null,1,7,WIN,LOSE", "1,8,ZZZZ12345678,null,null,null,null,null,LOSE,WIN"),
                "Lotto: Saturday 20th April 2019   WIN");
    }

    @Test
    public void euroMillionsTicketWins() throws Exception {
        TestSupport.insert("EuroMillionsResults", "date", "19-Apr-2019", "ball1", 44, "ball2", 8, "ball3", 23, "ball4", 31,
                "ball5", 12, "star1", 10, "star2", 3, "raffles", "TFLW66128", "drawnumber", 1208);
        // Balls are stored in ticket order (8 first). 8 and 23 match the draw, 45 does not; star 3
        // matches and star 5 does not. That gives prize code 6, and ABCD12345 is not a drawn
        // raffle.
        assertWinningScan("EM/0001/0002/0003/G20/D1/X5/N1208/L1/B08234501020305/RABCD12345",
                "SELECT ball1, star2, raffles, ball1matched, ball2matched, ball3matched, star1matched, star2matched, prizecode, result, resultraffle FROM EuroMillionsTickets",
                Collections.singletonList("8,5,ABCD12345,1,1,null,1,null,6,WIN,LOSE"),
                "EuroMillions: Friday 19th April 2019   WIN");
    }

    @Test
    public void lottoHotPicksTicketWins() throws Exception {
        TestSupport.insert("LottoResults", "date", "20-Apr-2019", "ball1", 3, "ball2", 11, "ball3", 19, "ball4", 27,
                "ball5", 35, "ball6", 40, "bonus", 44, "drawnumber", 2434);
        // Three balls are picked (40, 19, 3) and the unplayed ball4 is stored as 0. Picks 40 and 3
        // read 1 and ball4 reads null, giving prize code 3.
        assertWinningScan("HP/0001/0002/0003/G27/D1/X6/N2434/L1/P3/B401903",
                "SELECT ball1, ball2, ball3, ball4, ball1matched, ball3matched, ball4matched, prizecode, result FROM HotPicksTickets",
                Collections.singletonList("40,19,3,0,1,1,null,3,WIN"),
                "Lotto HotPicks: Saturday 20th April 2019   WIN");
    }

    @Test
    public void thunderballTicketWins() throws Exception {
        TestSupport.insert("ThunderballResults", "date", "20-Apr-2019", "ball1", 4, "ball2", 37, "ball3", 19, "ball4", 28,
                "ball5", 11, "thunderball", 7, "drawnumber", 2429);
        // Ball1 1 is not drawn and reads null, while ball5 11 and the thunderball 7 both match,
        // giving prize code 2.
        assertWinningScan("TB/0001/0002/0003/G12/D1/X6/N2429/L1/B010203041107",
                "SELECT ball5, thunderball, ball1matched, ball5matched, thunderballmatched, prizecode, result FROM ThunderballTickets",
                Collections.singletonList("11,7,null,1,1,2,WIN"),
                "Thunderball: Saturday 20th April 2019   WIN");
    }

    @Test
    public void euroMillionsHotPicksTicketWins() throws Exception {
        TestSupport.insert("EuroMillionsResults", "date", "19-Apr-2019", "ball1", 44, "ball2", 8, "ball3", 23, "ball4", 31,
                "ball5", 12, "star1", 10, "star2", 3, "drawnumber", 1208);
        // Two picks, 12 and 31, are both drawn, and the unplayed ball3 is stored as 0.
        assertWinningScan("EH/0001/0002/0003/G21/D1/X5/N1208/L1/P2/B1231",
                "SELECT ball1, ball2, ball3, ball1matched, ball2matched, ball3matched, prizecode, result FROM EuroMillionsHotPicksTickets",
                Collections.singletonList("12,31,0,1,1,null,2,WIN"),
                "EuroMillions HotPicks: Friday 19th April 2019   WIN");
    }

    @Test
    public void setForLifeTicketWins() throws Exception {
        TestSupport.insert("LifeResults", "date", "18-Apr-2019", "ball1", 41, "ball2", 6, "ball3", 29, "ball4", 17,
                "ball5", 33, "life", 8, "drawnumber", 10);
        // Balls 6, 17 and 33 match, while 1 and the Life Ball 3 do not, giving prize code 3.
        assertWinningScan("SL/0001/0002/0003/G26/D1/X4/N10/L1/B061733010203",
                "SELECT ball1, life, ball1matched, ball2matched, ball3matched, ball4matched, lifematched, prizecode, result FROM LifeTickets",
                Collections.singletonList("6,3,1,1,1,null,null,3,WIN"),
                "Set For Life: Thursday 18th April 2019   WIN");
    }

    @Test
    public void lottoTicketWithoutRaffleLosesWaitsOrHasExpired() throws Exception {
        TestSupport.insert("LottoResults", "date", "17-Apr-2019", "ball1", 12, "ball2", 47, "ball3", 3, "ball4", 55,
                "ball5", 25, "ball6", 36, "bonus", 9, "drawnumber", 2433);
        // a ticket without a raffle ("NA") wins no raffle whose code holds those letters
        TestSupport.insert("LottoResults", "date", "20-Apr-2019", "ball1", 33, "ball2", 7, "ball3", 52, "ball4", 21,
                "ball5", 58, "ball6", 40, "bonus", 14, "raffles", "BNAK12345678", "drawnumber", 2434);
        // Balls 1,2,5,6,8,10 miss the 2434 draw, and the ticket's raffle "NA" is not counted as a
        // match of BNAK12345678.
        assertEquals(app.getString(R.string.lose), scan("LL/0001/0002/0003/G08/D1/X6/N2434/L1/B010205060810"));
        // Draw 2435 has no stored results yet, so the ticket is stored with a null result and
        // listed as LIVE, dated Wednesday 24th April 2019.
        assertEquals(app.getString(R.string.maybe), scan("LL/0001/0002/0003/G08/D1/X3/N2435/L1/B010205060810"));
        // Draw 2432 is older than any stored result, so the expired ticket is not stored, as the
        // rows asserted below show.
        assertEquals(app.getString(R.string.expired), scan("LL/0001/0002/0003/G08/D1/X6/N2432/L1/B010205060810"));
        // of two draws from 2432, the one with stored results is still checked
        assertEquals(app.getString(R.string.lose), scan("LL/0001/0002/0003/G08/D2/X36/N2432/L1/B010205060810"));
        // Rows are stored for 2433 to 2435 only; neither scan from 2432 left a row for that draw.
        assertEquals(Arrays.asList("2433,NA,LOSE,LOSE", "2434,NA,LOSE,LOSE", "2435,NA,null,null"),
                rows("SELECT drawnumber, raffles, result, resultraffle FROM LottoTickets ORDER BY drawnumber"));
        assertEquals(Arrays.asList("Lotto: Wednesday 24th April 2019   LIVE", "Lotto: Saturday 20th April 2019   LOSE",
                "Lotto: Wednesday 17th April 2019   LOSE"), shownTickets());
    }

    @Test
    public void syndicateDrawDayGamesCarryTheMembers() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SyndicateLottoSaturday", true).commit();
        TestSupport.insert("Syndicate", "name", "Ann", "email", "ann@example.com");
        TestSupport.insert("Syndicate", "name", "Bob", "email", "N/A");
        // two draw days from Wednesday 17th: only the Saturday draw is a syndicate game
        assertEquals(app.getString(R.string.maybe), scan("LL/0001/0002/0003/G08/D2/X36/N2433/L1/B010205060810"));
        // Two draw days give two Games rows. Only the Saturday one (2434) carries the members, and
        // each player column is itself comma-joined in member order, so that row reads as seven
        // parts. The Wednesday row's columns stay null.
        assertEquals(Arrays.asList("2433,null,null,null", "2434,Ann,Bob,ann@example.com,N/A,false,false"),
                rows("SELECT drawnumber, playerNames, playerEmails, playersPaid FROM Games ORDER BY drawnumber"));
    }

    @Test
    public void deniedCameraIsNotAskedForAgainOnResume() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<BarcodeCaptureActivity> scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, openScanner().intent).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner.get()).getLastRequestedPermission();
        scanner.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The permission is asked for once on start; after a denial, pausing and resuming must not
        // ask again, so the last request stays the same object.
        scanner.pause().resume();
        assertSame(asked, shadowOf(scanner.get()).getLastRequestedPermission());
    }

    @Test
    public void unreadableCodesStoreNothing() throws Exception {
        String error = "Error reading ticket";
        // Two truncated codes and two full-length codes carrying G99 and D2001 all give the read
        // error; none of them stores a Games row or a ticket, and nothing is listed.
        assertEquals(error, scan("LL/0001/G08/D1"));
        assertEquals(error, scan("LL/0001/0002/0003/G08"));
        assertEquals(error, scan("LL/0001/0002/0003/G99/D1/X6/N2434/L1/B010205060810"));
        assertEquals(error, scan("LL/0001/0002/0003/G08/D2001/X6/N2434/L1/B010205060810"));
        assertEquals(0, rows("SELECT * FROM Games").size());
        assertEquals(0, rows("SELECT * FROM LottoTickets").size());
        assertEquals(0, shownTickets().size());
    }

    @Test
    public void helpOpensItsScreenAndTorchTogglesOnlyWithAFlash() throws Exception {
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, openScanner().intent).setup().get();
        scanner.onOptionsItemSelected(menuItem(scanner, R.id.action_help));
        Intent help = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BarcodeCaptureHelpActivity.class.getName(), help.getComponent().getClassName());
        Activity helpScreen = Robolectric.buildActivity(BarcodeCaptureHelpActivity.class, help).setup().get();
        assertEquals("Help", helpScreen.getTitle().toString());
        assertTrue(helpScreen.findViewById(R.id.my_toolbar).isShown());
        // its up arrow leads back to the scanner
        assertTrue(shadowOf(helpScreen).clickMenuItem(android.R.id.home));

        // The flash feature is read on each tap, so changing it between taps on the same scanner
        // takes effect.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MenuItem torch = menuItem(scanner, R.id.action_torch);
        scanner.onOptionsItemSelected(torch);
        // The first tap with a flash turns the torch on, so the item then offers "Torch Off" with
        // the torch_off icon; a second tap restores both.
        assertEquals("Torch Off", torch.getTitle().toString());
        assertEquals(R.drawable.torch_off, shadowOf(torch.getIcon()).getCreatedFromResId());
        scanner.onOptionsItemSelected(torch);
        assertEquals("Torch On", torch.getTitle().toString());
        assertEquals(R.drawable.torch_on, shadowOf(torch.getIcon()).getCreatedFromResId());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        scanner.onOptionsItemSelected(torch);
        AlertDialog noFlash = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(noFlash.isShowing());
        assertEquals("No Flash", shadowOf(noFlash).getTitle().toString());
        // Without a flash the tap only shows the "No Flash" dialog, and the item's title stays
        // unchanged.
        assertEquals("Torch On", torch.getTitle().toString());
    }

    @Test
    public void prizeRulesSayWhichMatchCountsWin() {
        WinningTicket rules = new WinningTicket();
        // Lotto needs two balls: one ball wins nothing, even with the bonus.
        assertFalse(rules.Lotto(matched(1, false, false, false)));
        Matches oneAndBonus = matched(1, false, false, false);
        oneAndBonus.ball2MatchedBonus = true;
        assertFalse(rules.Lotto(oneAndBonus));
        assertTrue(rules.Lotto(matched(2, false, false, false)));
        // EuroMillions wins with one ball and both stars, or with two balls; both stars alone, or
        // one ball and one star, win nothing.
        assertFalse(rules.EuroMillions(matched(1, true, false, false)));
        assertTrue(rules.EuroMillions(matched(1, true, true, false)));
        assertFalse(rules.EuroMillions(matched(0, true, true, false)));
        assertTrue(rules.EuroMillions(matched(2, false, false, false)));
        // Thunderball wins with three balls, or with the thunderball alone, but not with two
        // balls.
        assertFalse(rules.Thunderball(matched(2, false, false, false)));
        assertTrue(rules.Thunderball(matched(3, false, false, false)));
        assertTrue(rules.Thunderball(matched(0, false, false, true)));
        // Set For Life needs two balls; one ball with the Life Ball wins nothing.
        assertFalse(rules.Life(matched(1, false, false, true)));
        assertTrue(rules.Life(matched(2, false, false, false)));
        Matches twoOfThree = matched(2, false, false, false);
        twoOfThree.numberOfBallsPlayed = 3;
        // For both HotPicks games, two matches win only when exactly two balls were played; two of
        // three lose.
        assertFalse(rules.HotPicks(twoOfThree));
        assertFalse(rules.EuroMillionsHotPicks(twoOfThree));
        twoOfThree.numberOfBallsPlayed = 2;
        assertTrue(rules.HotPicks(twoOfThree));
        assertTrue(rules.EuroMillionsHotPicks(twoOfThree));
        // A matched raffle alone wins for both Lotto and EuroMillions.
        Matches raffle = new Matches();
        raffle.raffleMatched = true;
        assertTrue(rules.LottoRaffle(raffle));
        assertTrue(rules.EuroMillionsRaffle(raffle));
    }

    // a Matches record with the first `balls` balls matched, and the stars / thunderball-life ball
    private static Matches matched(int balls, boolean star1, boolean star2, boolean extraBall) {
        // balls sets ball1..ball3 in order, e.g. 2 sets ball1 and ball2; extraBall sets both the
        // thunderball and the Life Ball, since each rule reads only its own.
        Matches matches = new Matches();
        matches.ball1Matched = balls >= 1;
        matches.ball2Matched = balls >= 2;
        matches.ball3Matched = balls >= 3;
        matches.star1Matched = star1;
        matches.star2Matched = star2;
        matches.thunderballMatched = extraBall;
        matches.lifeMatched = extraBall;
        return matches;
    }

    @Test
    public void ticketDatesShowTheirDaySuffix() throws Exception {
        int[] days = {1, 2, 3, 4, 11, 12, 13, 21, 22, 23};
        for (int i = 0; i < days.length; i++) {
            Calendar date = Calendar.getInstance();
            // Clearing resets the time fields, so each date is local midnight on that March day,
            // stored as epoch milliseconds; each row gets a distinct draw number, 2400 + i.
            date.clear();
            date.set(2019, Calendar.MARCH, days[i]);
            TestSupport.insert("Games", "game", "Lotto", "date", date.getTimeInMillis(), "result", "LOSE", "drawnumber", 2400 + i);
        }
        // The main screen is launched again so the inserted rows are listed, newest first.
        main = TestSupport.launchMain().get();
        List<String> shown = shownTickets();
        // Expected in list order, newest first: 1, 2 and 3 take st, nd and rd, 11 to 13 take th,
        // and 21 to 23 return to st, nd and rd.
        String[] expected = {"23rd", "22nd", "21st", "13th", "12th", "11th", "4th", "3rd", "2nd", "1st"};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(shown.get(i), shown.get(i).contains(" " + expected[i] + " March 2019"));
        }
    }
}
