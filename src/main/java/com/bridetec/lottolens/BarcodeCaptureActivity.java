/*
 * Scans a ticket's QR code with the camera and splits its text on "/" into fields. The game code
 * in the fifth field picks one of six check methods. Each one expands the ticket into draw numbers
 * and lines, judges every draw and line pair through Matches and WinningTicket, and writes ticket
 * rows plus one Games row per game and draw date through the shared DatabaseHelper. Draw dates
 * never come from the ticket: each check method rebuilds a calendar from a fixed anchor draw and
 * date and a repeating pattern of day gaps. Camera permission, starting and stopping the scanner,
 * and a torch toggle follow the activity lifecycle, while syndicate day switches and the player
 * list are loaded once in onCreate and copied into new Games rows. Every scan that yields text
 * finishes the activity with RESULT_CANCELED and an intent holding a result message and either the
 * scanned text or an empty string.
 */
package com.bridetec.lottolens;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implements the scanner's result callback, so handleResult receives each decoded code once
 * onResume has registered this activity on the scanner view.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
	private Toolbar mTopToolbar;
	private SharedPreferences myPreferences;

	/**
	 * Message returned to the caller under the "Result" extra. The check methods overwrite it
	 * while walking lines, and updateResultString sets the value that is finally sent. Unreadable
	 * tickets set the error text directly instead.
	 */
	public String resultToastString = "Ticket scanned";
	/**
	 * Theme name from preferences; a name that matches none of the six branches in onCreate leaves
	 * the activity's current theme unchanged.
	 */
	public String theme = "purple";

	/**
	 * Static, so it is shared by every instance of this activity. It is assigned in onCreate and
	 * again in onResume when the layout is rebuilt.
	 */
	private static DatabaseHelper dh;
	/**
	 * Parses the hard-coded anchor date of each draw calendar. The English locale keeps the
	 * spelled-out month names parseable whatever language the device uses.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);

	/**
	 * Null after onPause and onDestroy. onResume treats null as the sign that the layout must be
	 * inflated again and the view looked up afresh.
	 */
	private ZXingScannerView mScannerView;

	/**
	 * Request code checked in onRequestPermissionsResult; both requestPermission and the rationale
	 * dialog's OK button ask under it.
	 */
	private static final int REQUEST_CAMERA = 1;
	// set once the user denies the camera, so resuming does not ask again at once
	private boolean cameraDenied = false;

	/**
	 * Syndicate play-day switches read once in onCreate. When a check method creates a new Games
	 * row, the switch for that game and the weekday value of the draw's date decide whether the
	 * player strings are attached.
	 */
	Boolean lottoWednesday,lottoSaturday,lottoHotPicksWednesday,lottoHotPicksSaturday,euromillionsTuesday,euromillionsFriday,euromillionsHotPicksTuesday,euromillionsHotPicksFriday,thunderballTuesday,thunderballWednesday,thunderballFriday,thunderballSaturday,lifeMonday,lifeThursday;

	/**
	 * Filled in step with playerEmails and playersPaid from the same cursor rows, so index i of
	 * each list belongs to one Syndicate row.
	 */
	List<String> playerNames = new ArrayList<>();
	List<String> playerEmails = new ArrayList<>();
	/**
	 * Every player starts unpaid: one false is added for each row read.
	 */
	List<Boolean> playersPaid = new ArrayList<>();
	/**
	 * Comma-joined forms of the three lists, built at the end of onCreate and copied as they are
	 * into new Games rows. All three stay empty when no Syndicate rows are read.
	 */
	String playerNamesString = "", playerEmailsString = "", playersPaidString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to purple when no theme has been saved.
		theme = myPreferences.getString("Theme","purple");

		// setTheme has to run before setContentView, because views inflated afterwards take their
		// attributes from the theme in force at that moment.
		if (theme.equals("green")) {
			setTheme(R.style.MyGreenTheme);
		}
		if (theme.equals("red")) {
			setTheme(R.style.MyRedTheme);
		}
		if (theme.equals("blue")) {
			setTheme(R.style.MyBlueTheme);
		}
		if (theme.equals("purple")) {
			setTheme(R.style.MyPurpleTheme);
		}
		if (theme.equals("orange")) {
			setTheme(R.style.MyOrangeTheme);
		}
		if (theme.equals("black")) {
			setTheme(R.style.MyBlackTheme);
		}

		// The scanner layout holds both the toolbar and the scanner view found just below.
		setContentView(R.layout.scanner);
		mTopToolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
		setSupportActionBar(mTopToolbar);
		// The up arrow is enabled on the toolbar that setSupportActionBar has just installed as
		// the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mScannerView = (ZXingScannerView)findViewById(R.id.myScannerView);

		setTitle("Scan Ticket");

		// The helper is obtained with the application context rather than the activity.
		dh = DatabaseHelper.getInstance(this.getApplicationContext());

		// From API 23 camera access is a runtime permission, so the request is made as soon as the
		// screen opens. onResume also asks whenever permission is missing and no denial has been
		// recorded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission()){
			requestPermission();
		}

		// Each key defaults to false, so a syndicate day only counts once it has been switched on.
		lottoWednesday = myPreferences.getBoolean("SyndicateLottoWednesday",false);
		lottoSaturday = myPreferences.getBoolean("SyndicateLottoSaturday",false);
		lottoHotPicksWednesday = myPreferences.getBoolean("SyndicateLottoHotPicksWednesday",false);
		lottoHotPicksSaturday = myPreferences.getBoolean("SyndicateLottoHotPicksSaturday",false);
		euromillionsTuesday = myPreferences.getBoolean("SyndicateEuroMillionsTuesday",false);
		euromillionsFriday = myPreferences.getBoolean("SyndicateEuroMillionsFriday",false);
		euromillionsHotPicksTuesday = myPreferences.getBoolean("SyndicateEuroMillionsHotPicksTuesday",false);
		euromillionsHotPicksFriday = myPreferences.getBoolean("SyndicateEuroMillionsHotPicksFriday",false);
		thunderballTuesday = myPreferences.getBoolean("SyndicateThunderballTuesday",false);
		thunderballWednesday = myPreferences.getBoolean("SyndicateThunderballWednesday",false);
		thunderballFriday = myPreferences.getBoolean("SyndicateThunderballFriday",false);
		thunderballSaturday = myPreferences.getBoolean("SyndicateThunderballSaturday",false);
		lifeMonday = myPreferences.getBoolean("SyndicateLifeMonday",false);
		lifeThursday = myPreferences.getBoolean("SyndicateLifeThursday",false);

		// Loads the syndicate members. A SQLiteException is printed and leaves all three lists
		// empty, which in turn leaves the joined strings empty.
		try {
			String sql="SELECT name, email from Syndicate";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			// A null cursor is skipped, again leaving the lists empty.
			if (cursor!=null) {
				while(cursor.moveToNext()){
					playerNames.add(cursor.getString(0));
					playerEmails.add(cursor.getString(1));
					// Kept in step with the names and emails so the joined strings line up entry
					// for entry.
					playersPaid.add(false);

				}
				// Closed once all rows are read so the cursor's resources are released before the
				// activity goes on.
				cursor.close();
			}
		}
		catch(SQLiteException ex) {
			System.out.println(ex);
		}

		// Joins the names with commas and no trailing comma: j counts the entries seen so far, and
		// a comma follows every entry except the last. Names a and b give "a,b"; a single name
		// gives no comma; no names give an empty string.
		int j = 0;
		StringBuilder namesBuilder = new StringBuilder();
		for (String s : playerNames) {
			j++;

			namesBuilder.append(s);

			if (j < playerNames.size()) {
				namesBuilder.append(",");
			}
		}

		// Same joining rule for the emails, so the nth email lines up with the nth name.
		j = 0;
		StringBuilder emailsBuilder = new StringBuilder();
		for (String s : playerEmails) {
			j++;

			emailsBuilder.append(s);

			if (j < playerEmails.size()) {
				emailsBuilder.append(",");
			}
		}

		// Each Boolean is written with its text form, so two players give "false,false".
		j = 0;
		StringBuilder paidBuilder = new StringBuilder();
		for (Boolean s : playersPaid) {
			j++;

			paidBuilder.append(s);

			if (j < playersPaid.size()) {
				paidBuilder.append(",");
			}
		}

		playerNamesString = namesBuilder.toString();
		playerEmailsString = emailsBuilder.toString();
		playersPaidString = paidBuilder.toString();

	}

	//Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Inflates the scanner toolbar menu, whose help and torch items are handled in
		// onOptionsItemSelected.
		inflater.inflate(R.menu.toolbar_scanner, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_help:
				// Opens the help screen on top of the scanner without finishing this activity.
				Intent helpIntent = new Intent(getApplicationContext(), BarcodeCaptureHelpActivity.class);
				startActivity(helpIntent);
				return true;
			case R.id.action_torch:
				// The item's title doubles as the torch state. "Torch On" means the flash is off
				// and a tap turns it on; the title and icon then flip to offer the opposite
				// action. A title matching neither text does nothing but still consumes the tap.
				if (item.getTitle().toString().equals("Torch On")) {
					// Turn Torch On
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						// Check if device has a flash
						if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
							// Device has flash
							item.setTitle("Torch Off");
							item.setIcon(R.drawable.torch_off);
							// setFlash is skipped while the scanner view is null, which is the
							// case between onPause and the next onResume.
							if(mScannerView != null) {
								mScannerView.setFlash(true);
							}
						} else {
							// Device has no flash
							noFlashDialog().show();
						}
					} else {
						// Request permission
						requestPermission();
					}
				} else if (item.getTitle().toString().equals("Torch Off")) {
					// Turn Torch Off
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						// Check if device has a flash
						if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
							// Device has flash
							item.setTitle("Torch On");
							item.setIcon(R.drawable.torch_on);
							// Same null guard when switching the flash off.
							if(mScannerView != null) {
								mScannerView.setFlash(false);
							}
						} else {
							// Device has no flash
							noFlashDialog().show();
						}
					} else {
						// Request permission
						requestPermission();
					}
				}
				// Both torch branches, including permission requests and the no-flash dialog,
				// report the item as handled.
				return true;
			default:
				// Items other than help and torch, such as the up arrow, go to the default
				// handling.
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Checks camera permission against the application context. onCreate uses it on API 23 and
	 * above, and onResume uses it to decide whether to start the camera.
	 */
	private boolean checkPermission() {
		return ( ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Asks for the camera permission alone; the answer arrives in onRequestPermissionsResult under
	 * REQUEST_CAMERA.
	 */
	private void requestPermission(){

		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only REQUEST_CAMERA is handled; any other request code falls through and is ignored.
		switch (requestCode) {
			case REQUEST_CAMERA:
				// An empty grant array, which the platform sends when a request is interrupted,
				// changes nothing and leaves cameraDenied as it was.
				if (grantResults.length > 0) {

					boolean cameraAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
					// Recording the answer stops onResume from asking again each time the activity
					// returns to the front, for example straight after the permission dialog
					// closes. A later grant clears the flag again.
					cameraDenied = !cameraAccepted;

					if (!cameraAccepted) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// The explanation dialog shows only when the platform says a rationale
							// is due. Otherwise the denial stands without further prompts, and the
							// screen stays without a running camera.
							if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
								showMessageOKCancel("You need to allow access to the camera to scan your ticket",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
													// The OK button asks for the permission again under
													// the same request code; Cancel only closes the
													// dialog.
													requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
												}
											}
										});
							}
						}
					}
				}
				break;
		}
	}

	/**
	 * Builds and shows a two-button dialog: OK runs the given listener, and Cancel, having a null
	 * listener, just dismisses it.
	 */
	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(BarcodeCaptureActivity.this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	/**
	 * Returns a framework dialog, not the support-library one used for the rationale, and the
	 * caller must call show on it. Its OK button only dismisses it.
	 */
	private android.app.AlertDialog noFlashDialog(){

		return new android.app.AlertDialog.Builder(this)
				.setTitle("No Flash")
				.setMessage("Your device doesn't have a flash.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}
				})
				.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera starts only with permission. Without it, the user is asked unless a denial
		// has already been recorded, so a denied user is not asked in a loop.
		if(checkPermission()){

			// onPause set the view to null, so the layout is inflated again and the toolbar, title
			// and scanner view are looked up before use.
			if(mScannerView == null) {
				setContentView(R.layout.scanner);
				mTopToolbar = (Toolbar) this.findViewById(R.id.my_toolbar);
				setSupportActionBar(mTopToolbar);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

				mScannerView = (ZXingScannerView)findViewById(R.id.myScannerView);

				dh = DatabaseHelper.getInstance(this.getApplicationContext());

				setTitle("Scan Ticket");
			}
			// Registering the handler before startCamera ensures the first decoded frame already
			// reaches handleResult.
			mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.

			// Only QR codes are decoded, so barcodes of other types on the ticket do not trigger
			// handleResult.
			List<BarcodeFormat> formats = Collections.singletonList(
					BarcodeFormat.QR_CODE
			);
			mScannerView.setFormats(formats);

			// Starts the camera preview and decoding. The next onPause stops it again.
			mScannerView.startCamera();

		} else if (!cameraDenied) {

			requestPermission();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the camera on pause releases it while the activity is in the background.
		if(mScannerView !=  null) {
			mScannerView.stopCamera();           // Stop camera on pause
		}
		// Clearing the reference is what makes onResume rebuild the layout on the next visit.
		mScannerView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same release on destroy, in case the view was rebuilt after the last pause.
		if(mScannerView !=  null) {
			mScannerView.stopCamera();           // Stop camera
		}
		mScannerView = null;
	}

	@Override
	public void handleResult(Result result) {
		String qrcode;
		qrcode = result.getText();
		Log.e("QRCodeScanner", result.getText());
		Log.e("QRCodeScanner", result.getBarcodeFormat().toString());
		// Only non-null text is handled. With null text the method returns without setting a
		// result or finishing.
		if (qrcode!=null) {
			System.out.println(qrcode);

			// Pattern.quote makes "/" a literal separator. The fields used are: fifth the game
			// code; sixth the draw count; seventh the day digits; eighth the first draw number;
			// ninth the line count; tenth the balls, or the pick counts for the two hot-picks
			// games; eleventh the raffles, or the hot-picks numbers. The check methods drop the
			// first character of fields six to eleven before reading them. String.split also drops
			// trailing empty parts, so "a/b/" gives two fields.
			String[] strArray = qrcode.split(Pattern.quote("/"));

			for(int i = 0; i < strArray.length; i++) {
				System.out.println("Part " + i + ": " + strArray[i]);
			}

			// Five fields are enough to reach the game code. A text of exactly five fields passes
			// this test but then fails on the sixth field, and the catch below turns that into the
			// error message.
			if (strArray.length >= 5) {

				// Fetched through the application context, which gives the same default
				// preferences file that onCreate reads.
				SharedPreferences myPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor myEditor = myPreferences.edit();

				// Remember which tickets tab to show
				myEditor.putInt("selectedTabIndexTickets",4);
				// apply updates the in-memory preferences at once and writes them to disk in the
				// background, so finishing the activity right afterwards does not lose the tab
				// choice.
				myEditor.apply();

				// Clear recent results
				dh.resetRecentGames(dh.getWritableDatabase());

				// Recent flags are cleared before any check runs. Once a check ends, the only rows
				// with recent = 1 are the Games rows this scan inserted or updated. The clearing
				// also happens when the ticket later proves unreadable.
				try {
					// A ticket cannot cover more draws than the draw calendars hold
					if (Integer.parseInt(strArray[5].substring(1)) > 2000) {
						// Throwing NumberFormatException sends an oversized draw count through the
						// same catch as text that is not a number at all. A count of exactly 2000
						// is still accepted.
						throw new NumberFormatException("Too many draws: " + strArray[5]);
					}

					// Game codes choose the checker: G08 goes to checkLottoTicket, G20 to
					// checkEuroMillionsTicket, G27 to checkHotPicksTicket, G12 to
					// checkThunderballTicket, G21 to checkEuroMillionsHotPicksTicket and G26 to
					// checkLifeTicket. Each branch then returns the same extras.
					if (strArray[4].equals("G08")) {
						checkLottoTicket(strArray);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode",qrcode);
						// The result code is RESULT_CANCELED on every path. What differs is the
						// Result message and whether QRCode holds the scanned text or is empty.
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else if (strArray[4].equals("G20")) {
						checkEuroMillionsTicket(strArray);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode",qrcode);
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else if (strArray[4].equals("G27")) {
						checkHotPicksTicket(strArray);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode",qrcode);
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else if (strArray[4].equals("G12")) {
						checkThunderballTicket(strArray);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode",qrcode);
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else if (strArray[4].equals("G21")) {
						checkEuroMillionsHotPicksTicket(strArray);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode",qrcode);
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else if (strArray[4].equals("G26")) {
						checkLifeTicket(strArray);

						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode",qrcode);
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					} else {
						// Invalid ticket
						resultToastString = "Error reading ticket";
						// An unknown game code gives the error message and an empty QRCode extra,
						// after preferences and recent flags have already been changed above.
						Intent returnIntent = new Intent();
						returnIntent.putExtra("Result",resultToastString);
						returnIntent.putExtra("QRCode","");
						setResult(RESULT_CANCELED, returnIntent);
						finish();

					}
				} catch (NumberFormatException | IndexOutOfBoundsException ex) {
					// Invalid ticket
					System.out.println(ex);
					resultToastString = "Error reading ticket";
					// Any NumberFormatException or IndexOutOfBoundsException thrown inside a
					// checker ends here. That covers a short field, a non-digit, and a calendar
					// lookup outside its range. Ticket or Games rows written before the throw stay
					// in place.
					Intent returnIntent = new Intent();
					returnIntent.putExtra("Result",resultToastString);
					returnIntent.putExtra("QRCode","");
					setResult(RESULT_CANCELED, returnIntent);
					finish();
				}

			} else {
				// Invalid ticket
				resultToastString = "Error reading ticket";
				// Fewer than five fields: nothing is touched in the database and the error message
				// is returned at once.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("Result",resultToastString);
				returnIntent.putExtra("QRCode","");
				setResult(RESULT_CANCELED, returnIntent);
				finish();

			}

		}

	}

	/**
	 * Expands a ticket of this game into its draws and lines. For every draw and line pair it asks
	 * Matches and WinningTicket whether the numbers or the raffle won. When the draw is not
	 * expired and lies inside the calendar, it writes a EuroMillionsTickets row and creates or
	 * updates the Games row for that draw date. The win, outstanding and expired flags collected
	 * over the loop go to updateResultString at the end.
	 */
	private void checkEuroMillionsTicket(String[] strArray) {
		Integer game;
		// Stays 0 only if gameList is empty. The draw expansion below always adds the first draw,
		// so that does not occur here.
		Integer highestGame = 0;

		Integer currentDrawNumber;

		List<Integer> gameList = new ArrayList<>();

		List<Integer> dayList = new ArrayList<>();

		List<Integer> ball1List = new ArrayList<>();
		List<Integer> ball2List = new ArrayList<>();
		List<Integer> ball3List = new ArrayList<>();
		List<Integer> ball4List = new ArrayList<>();
		List<Integer> ball5List = new ArrayList<>();

		List<Integer> star1List = new ArrayList<>();
		List<Integer> star2List = new ArrayList<>();
		List<String> raffleList = new ArrayList<>();

		Integer highestDrawInResults;
		Integer lowestDrawInResults;

		String nl;
		// Line count from the ninth field, read after its first character; a non-numeric remainder
		// throws NumberFormatException into handleResult's catch.
		nl = strArray[8];
		nl = nl.substring(1);
		Integer numberOfLines = Integer.parseInt(nl);

		String games;
		games = strArray[5];
		games = games.substring(1);
		Integer numberOfDraws = Integer.parseInt(games);

		String da;
		da = strArray[6];
		// The day field becomes one digit per draw day. Only how many digits there are, not their
		// values, decides the spacing of the draws below.
		da = da.substring(1);

		String firstDrawNumber;
		firstDrawNumber = strArray[7];
		firstDrawNumber = firstDrawNumber.substring(1);

		String bt;
		bt = strArray[9];
		// Ball text: fourteen digits per line, two per number, five main balls first and then two
		// stars.
		bt = bt.substring(1);

		String rl;
		rl = strArray[10];
		// Raffle text: nine characters per line, consumed in line order.
		rl = rl.substring(1);

		System.out.println(strArray);

		// Reads the day digits one at a time: "25" gives [2, 5]. A non-digit character throws
		// NumberFormatException.
		while(!da.isEmpty()) {
			dayList.add(Integer.parseInt(da.substring(0,1)));
			da = da.substring(1);
		}

		Integer numberOfDays; // Number of draw days on the ticket
		numberOfDays = dayList.size();

		// The first draw on the ticket is both the first element of gameList and the base for
		// every later draw number.
		currentDrawNumber = Integer.parseInt(firstDrawNumber);

		// Two draw days means every draw is played, so the numbers are consecutive; any other
		// count of days plays every second draw. First draw 1000 with three draws gives 1000,
		// 1001, 1002 on a two-day ticket, and 1000, 1002, 1004 on a one-day ticket. Zero days also
		// takes the every-second path.
		if(numberOfDraws == 1) {
			game = currentDrawNumber;
			gameList.add(game);
		} else {
			game = currentDrawNumber;
			gameList.add(game);
			for (int i = 0; i < numberOfDraws-1; i++) {
				if(numberOfDays == 2) {
					game = currentDrawNumber + i + 1;
					gameList.add(game);
				} else {
					game = currentDrawNumber + (i * 2) + 2;
					gameList.add(game);
				}
			}
		}

		// Calendar of 2001 draws. It starts with the anchor draw 939 and its date, and then adds
		// each next draw number with a date 3 and then 4 days after the one before, alternating.
		// Draw 940 is three days after 939, draw 941 four days after 940, so each pair of draws
		// spans a week.
		List<Integer> drawlist = new ArrayList<>();
		List<Date> dateList = new ArrayList<>();
		Integer tempGame = 939;

		try {
			Date date = dateFormat.parse("20 September 2016");
			dateList.add(date);
		} catch (ParseException ex) {
			System.out.println(ex);}

		drawlist.add(tempGame);

		// At step g, dateList already holds g + 1 dates, so get(g) is the date added in the step
		// before. drawlist ends at 939 + 2000 = 2939.
		for (int g = 0; g < 2000; g++) {
			drawlist.add(tempGame + 1);
			// Even g adds 3 days and odd g adds 4, which keeps the two weekly draws on fixed
			// weekdays.
			if (g % 2 == 1) {
				dateList.add(DateUtil.addDays(dateList.get(g),4));
			} else {
				dateList.add(DateUtil.addDays(dateList.get(g),3));
			}
			tempGame++;
		}

		System.out.println("Game: EuroMillions");
		System.out.println("Number of draws: " + numberOfDraws);
		System.out.println("Draw numbers: " + gameList);

		System.out.println("Number of days: " + numberOfDays);
		System.out.println("Days: " + dayList);

		System.out.println("Number of lines: " + numberOfLines);

		System.out.println("Balls: " + bt);
		System.out.println("Raffles: " + rl);

		Integer ball1,ball2,ball3,ball4,ball5, star1, star2;
		String raffle = "";

		// Split up ticket line and add to system
		for (int i = 0; i < numberOfLines;i++) {
			// Each line consumes fourteen ball digits and nine raffle characters. Text shorter
			// than the line count needs throws StringIndexOutOfBoundsException, which is an
			// IndexOutOfBoundsException and is therefore caught in handleResult.
			ball1 = (Integer.parseInt(bt.substring(0,2)));
			ball1List.add(ball1);
			bt = bt.substring(2);
			ball2 = (Integer.parseInt(bt.substring(0,2)));
			ball2List.add(ball2);
			bt = bt.substring(2);
			ball3 = (Integer.parseInt(bt.substring(0, 2)));
			ball3List.add(ball3);
			bt = bt.substring(2);
			ball4 = (Integer.parseInt(bt.substring(0, 2)));
			ball4List.add(ball4);
			bt = bt.substring(2);
			ball5 = (Integer.parseInt(bt.substring(0, 2)));
			ball5List.add(ball5);
			bt = bt.substring(2);
			star1 = (Integer.parseInt(bt.substring(0, 2)));
			star1List.add(star1);
			bt = bt.substring(2);
			star2 = (Integer.parseInt(bt.substring(0, 2)));
			star2List.add(star2);
			bt = bt.substring(2);
			// Raffle codes are kept as text, so leading characters are preserved exactly as
			// scanned.
			raffle = (rl.substring(0, 9));
			raffleList.add(raffle);
			rl = rl.substring(9);
		}

		// Sort to find the highest draw
		if (gameList.size() > 0) {
			// After sorting, the last element is the highest draw: draws 1000, 1002, 1004 give
			// 1004. The loops below index the sorted list.
			Collections.sort(gameList);
			highestGame = gameList.get(gameList.size() - 1);
		}

		boolean win = false, outstandingGame = false, notPlayed = false;

		Context ctx = getApplicationContext();

		// Every draw is paired with every line, so two draws and three lines give six checks, each
		// with its own Matches.
		for (int j = 0; j < numberOfDraws; j++) {

			for (int k = 0; k < numberOfLines; k++) {

				Matches matches = new Matches();
				// Matches is given the context, the draw number, and this line's balls, stars and
				// raffle. The check reads back its per-ball and per-star flags and resultExists
				// further down.
				matches.EuroMillions(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),star1List.get(k),star2List.get(k),raffleList.get(k));
				WinningTicket winningTicket = new WinningTicket();
				Boolean winNumbers = winningTicket.EuroMillions(matches);

				// Raffle wins are judged separately from the numbers and stored in their own
				// column.
				Boolean winRaffle = winningTicket.EuroMillionsRaffle(matches);

				// win becomes true once any draw and line pair wins either part, and it is never
				// reset within the method.
				if (winNumbers == true) {
					win = true;
				}
				if (winRaffle == true) {
					win = true;
				}

				// Checked again for every pair. A ticket whose last draw is newer than the newest
				// stored result counts as outstanding. Each pass overwrites the flag, so
				// updateResultString only sees the value from the last pair.
				highestDrawInResults = getHighestDrawNumber("EuroMillions");
				System.out.println("Highest game: " + highestGame);
				System.out.println("Highest result: " + highestDrawInResults);
				if (highestGame > highestDrawInResults) {
					outstandingGame = true;
				} else {
					outstandingGame = false;
				}

				// A draw older than the oldest stored result counts as expired and gets no row.
				// With no stored results the lowest draw is 0, so nothing expires.
				lowestDrawInResults = getLowestDrawNumber("EuroMillions");
				System.out.println("Lowest result: " + lowestDrawInResults);
				if (lowestDrawInResults > gameList.get(j)) {
					// Draw Expired
					notPlayed = true;
				} else {
					notPlayed = false;
				}

				System.out.println(gameList.get(j));

				if (!notPlayed) {
					// A draw outside the calendar, below 939 or above 2939, gets no rows and is
					// flagged as not played in the else branch.
					if (drawlist.contains(gameList.get(j))) {
						// The calendar holds consecutive numbers, so indexOf(draw) equals draw
						// minus 939. Draw 941 has index 2: the anchor date plus 3 and then 4 days.
						Date d = dateList.get(drawlist.indexOf(gameList.get(j)));

						ContentValues results = new ContentValues();
						// Dates are stored as epoch milliseconds, the same form that gameExists
						// and the two update helpers compare against.
						results.put("date", d.getTime());
						results.put("ball1", ball1List.get(k));
						results.put("ball2", ball2List.get(k));
						results.put("ball3", ball3List.get(k));
						results.put("ball4", ball4List.get(k));
						results.put("ball5", ball5List.get(k));
						results.put("star1", star1List.get(k));
						results.put("star2", star2List.get(k));
						results.put("raffles", raffleList.get(k));
						results.put("drawnumber", gameList.get(j));
						// The result column is WIN when the numbers win, and LOSE only when a
						// stored result exists for the draw. With no result it stays unset, which
						// leaves the line pending. The raffle column follows the same rule.
						if (winNumbers){
							results.put("result", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (winRaffle){
							results.put("resultraffle", "WIN");
							resultToastString = getString(R.string.win);
						}
						// The Result message set in these branches is replaced later by
						// updateResultString, so these assignments do not decide what is returned.
						if (!winNumbers && matches.resultExists){
							results.put("result", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (!winRaffle && matches.resultExists){
							results.put("resultraffle", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (winNumbers){
							// Counts matched main balls and stars to choose a prize code. This
							// only runs for winning numbers.
							Integer numberOfBalls = 0, numberOfStars = 0;

							if (matches.ball1Matched){
								numberOfBalls++;
							}
							if (matches.ball2Matched){
								numberOfBalls++;
							}
							if (matches.ball3Matched){
								numberOfBalls++;
							}
							if (matches.ball4Matched){
								numberOfBalls++;
							}
							if (matches.ball5Matched){
								numberOfBalls++;
							}
							if (matches.star1Matched){
								numberOfStars++;
							}
							if (matches.star2Matched){
								numberOfStars++;
							}

							// Prize code defaults to the number of balls matched
							Integer howMuch = numberOfBalls;

							// These pairs replace the ball count: 1 ball and 2 stars give 1, 2+1
							// gives 6, 2+2 gives 7, 3+1 gives 8, 3+2 gives 9, 4+1 gives 10, 4+2
							// gives 11, 5+1 gives 12, 5+2 gives 13. Any other pair keeps the
							// default, so 3 balls with no stars gives 3.
							if (numberOfBalls==1 && numberOfStars==2) {
								howMuch = 1;
							} else if (numberOfBalls==2 && numberOfStars==1) {
								howMuch = 6;
							} else if (numberOfBalls==2 && numberOfStars==2) {
								howMuch = 7;
							} else if (numberOfBalls==3 && numberOfStars==1) {
								howMuch = 8;
							} else if (numberOfBalls==3 && numberOfStars==2) {
								howMuch = 9;
							} else if (numberOfBalls==4 && numberOfStars==1) {
								howMuch = 10;
							} else if (numberOfBalls==4 && numberOfStars==2) {
								howMuch = 11;
							} else if (numberOfBalls==5 && numberOfStars==1) {
								howMuch = 12;
							} else if (numberOfBalls==5 && numberOfStars==2) {
								howMuch = 13;
							}

							// Set only when the numbers win; a raffle-only win leaves prizecode
							// unset.
							results.put("prizecode",howMuch);
						}
						// One EuroMillionsTickets row is written for each draw and line pair that
						// passed the expiry and calendar checks.
						dh.insert(dh.getWritableDatabase(), "EuroMillionsTickets", results);
						System.out.println("Saved EuroMillions ticket: " + gameList.get(j) + " " + ball1List.get(k) + " " + ball2List.get(k) + " " + ball3List.get(k) + " " + ball4List.get(k) + " " + ball5List.get(k) + " " + star1List.get(k) + " " + star2List.get(k) + " " + raffleList.get(k));
						Matches matches2 = new Matches();
						matches2.EuroMillions(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),star1List.get(k),star2List.get(k),raffleList.get(k));

						// Save game to Games database
						ContentValues gameValues = new ContentValues();
						System.out.println("Checking for existing game...");
						// Games rows are keyed by game name and draw date. The first line checked
						// for a date creates the row, and later lines for the same date update it.
						if (!gameExists("EuroMillions",d)) {
							System.out.println("Game doesn't exist so creating it...");
							gameValues.put("date", d.getTime());
							gameValues.put("game", "EuroMillions");
							// recent = 1 marks the row as touched by this scan, matching the reset
							// done in handleResult before the check.
							gameValues.put("recent", 1);
							// A new row gets WIN if this line won either the numbers or the
							// raffle, LOSE only when a result exists, and no result otherwise.
							if (winNumbers || winRaffle) {
								gameValues.put("result", "WIN");
							} else {
								if (matches.resultExists) {
									System.out.println("Saving LOSE to Game");
									gameValues.put("result", "LOSE");
								}
							}
							// Weekday value 3 is paired with the Tuesday switch and 6 with the
							// Friday switch. The draw's calendar date decides which applies, not
							// the ticket's day digits.
							int gamedayOfWeek = DateUtil.getDayOfWeek(d);
							if (euromillionsTuesday && gamedayOfWeek == 3 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (euromillionsFriday && gamedayOfWeek == 6 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							gameValues.put("drawnumber", gameList.get(j));
							dh.insert(dh.getWritableDatabase(), "Games", gameValues);
						} else {
							// For an existing row, a winning line sets it to WIN, while a losing
							// line only marks it recent. A WIN written by an earlier line is
							// therefore never turned back into LOSE.
							if (winNumbers || winRaffle) {
								setWinningGameResult("EuroMillions",d);
							} else {
								setRecentGameResult("EuroMillions",d);
							}
						}
					} else {
						// A draw missing from the calendar counts as not played, which can make
						// the final message the expired one if nothing won and nothing is
						// outstanding.
						notPlayed = true;
					}
				}

			}
		}

		// Update the result that will be returned
		updateResultString(win,outstandingGame,notPlayed);

	}
	/**
	 * Follows the same flow as checkEuroMillionsTicket, with these differences: six balls per
	 * line, an optional raffle field, a bonus-ball prize rule, and a calendar anchored at draw
	 * 2165. Rows go to LottoTickets, and the Games row is named Lotto.
	 */
	private void checkLottoTicket(String[] strArray) {
		Integer game;
		Integer highestGame = 0;

		Integer currentDrawNumber;

		List<Integer> gameList = new ArrayList<>();

		List<Integer> dayList = new ArrayList<>();

		List<Integer> ball1List = new ArrayList<>();
		List<Integer> ball2List = new ArrayList<>();
		List<Integer> ball3List = new ArrayList<>();
		List<Integer> ball4List = new ArrayList<>();
		List<Integer> ball5List = new ArrayList<>();
		List<Integer> ball6List = new ArrayList<>();

		List<String> raffleList = new ArrayList<>();

		boolean win = false, outstandingGame = false, notPlayed = false;

		Integer highestDrawInResults;
		Integer lowestDrawInResults;

		String nl;
		nl = strArray[8];
		nl = nl.substring(1);
		Integer numberOfLines = Integer.parseInt(nl);

		String games;
		games = strArray[5];
		games = games.substring(1);
		Integer numberOfDraws = Integer.parseInt(games);

		String da;
		da = strArray[6];
		da = da.substring(1);

		String firstDrawNumber;
		firstDrawNumber = strArray[7];
		firstDrawNumber = firstDrawNumber.substring(1);

		String bt;
		bt = strArray[9];
		bt = bt.substring(1);

		String rl;
		rl = "NA";
		Boolean ticketContainsRaffle = false;
		// The raffle field counts only when the text has exactly eleven fields and the eleventh
		// starts with R. Its remaining characters are then read as twelve-character codes. Any
		// other shape gives every line the placeholder NA.
		if(strArray.length == 11) {
			if(strArray[10].substring(0,1).equals("R")) {
				rl = strArray[10];
				rl = rl.substring(1);
				ticketContainsRaffle = true;
			} else {
				ticketContainsRaffle = false;
			}
		} else {
			ticketContainsRaffle = false;
		}

		System.out.println(strArray);

		while(!da.isEmpty()) {
			dayList.add(Integer.parseInt(da.substring(0,1)));
			da = da.substring(1);
		}

		Integer numberOfDays; // Number of draw days on the ticket
		numberOfDays = dayList.size();

		currentDrawNumber = Integer.parseInt(firstDrawNumber);

		if(numberOfDraws == 1) {
			game = currentDrawNumber;
			gameList.add(game);
		} else {
			game = currentDrawNumber;
			gameList.add(game);
			for (int i = 0; i < numberOfDraws-1; i++) {
				if(numberOfDays == 2) {
					game = currentDrawNumber + i + 1;
					gameList.add(game);
				} else {
					game = currentDrawNumber + (i * 2) + 2;
					gameList.add(game);
				}
			}
		}

		List<Integer> drawlist = new ArrayList<>();
		List<Date> dateList = new ArrayList<>();
		// This calendar covers draws 2165 to 4165, using the same alternating 3-day and 4-day gaps
		// from its own anchor date.
		Integer tempGame = 2165;

		try {
			Date date = dateFormat.parse("21 September 2016");
			dateList.add(date);
		} catch (ParseException ex) {
			System.out.println(ex);}

		drawlist.add(tempGame);

		for (int g = 0; g < 2000; g++) {
			drawlist.add(tempGame + 1);
			if (g % 2 == 1) {
				dateList.add(DateUtil.addDays(dateList.get(g),4));
			} else {
				dateList.add(DateUtil.addDays(dateList.get(g),3));
			}
			tempGame++;
		}

		System.out.println("Game: Lotto");
		System.out.println("Number of draws: " + numberOfDraws);
		System.out.println("Draw numbers: " + gameList);

		System.out.println("Number of days: " + numberOfDays);
		System.out.println("Days: " + dayList);

		System.out.println("Number of lines: " + numberOfLines);

		System.out.println("Balls: " + bt);
		if(strArray.length == 11 && ticketContainsRaffle) {
			System.out.println("Raffles: " + rl);
		} else {
			System.out.println("No raffles");
		}


		Integer ball1,ball2,ball3,ball4,ball5,ball6;
		String raffle = "";

		// Split up ticket line and add to system
		for (int i = 0; i < numberOfLines;i++) {
			// Twelve digits per line, six two-digit balls; a short text throws and is caught in
			// handleResult.
			ball1 = (Integer.parseInt(bt.substring(0,2)));
			ball1List.add(ball1);
			bt = bt.substring(2);
			ball2 = (Integer.parseInt(bt.substring(0,2)));
			ball2List.add(ball2);
			bt = bt.substring(2);
			ball3 = (Integer.parseInt(bt.substring(0, 2)));
			ball3List.add(ball3);
			bt = bt.substring(2);
			ball4 = (Integer.parseInt(bt.substring(0, 2)));
			ball4List.add(ball4);
			bt = bt.substring(2);
			ball5 = (Integer.parseInt(bt.substring(0, 2)));
			ball5List.add(ball5);
			bt = bt.substring(2);
			ball6 = (Integer.parseInt(bt.substring(0, 2)));
			ball6List.add(ball6);
			bt = bt.substring(2);
			// With a raffle, each line takes the next twelve characters. Without one, NA fills the
			// slot so the per-line lists keep equal lengths for the index k below.
			if(strArray.length == 11 && ticketContainsRaffle) {
				raffle = (rl.substring(0, 12));
				raffleList.add(raffle);
				rl = rl.substring(12);
			} else {
				raffle = "NA";
				raffleList.add(raffle);
			}
		}

		// Sort to find the highest draw
		if (gameList.size() > 0) {
			Collections.sort(gameList);
			highestGame = gameList.get(gameList.size() - 1);
		}

		Context ctx = getApplicationContext();

		for (int j = 0; j < numberOfDraws; j++) {
			for (int k = 0; k < numberOfLines; k++) {

				Matches matches = new Matches();
				matches.Lotto(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),ball6List.get(k),raffleList.get(k));
				WinningTicket winningTicket = new WinningTicket();
				Boolean winNumbers = winningTicket.Lotto(matches);

				Boolean winRaffle = winningTicket.LottoRaffle(matches);

				if (winNumbers == true) {
					win = true;
				}
				if (winRaffle == true) {
					win = true;
				}

				highestDrawInResults = getHighestDrawNumber("Lotto");
				System.out.println("Highest game: " + highestGame);
				System.out.println("Highest result: " + highestDrawInResults);
				if (highestGame > highestDrawInResults) {
					outstandingGame = true;
				} else {
					outstandingGame = false;
				}

				lowestDrawInResults = getLowestDrawNumber("Lotto");
				System.out.println("Lowest result: " + lowestDrawInResults);
				if (lowestDrawInResults > gameList.get(j)) {
					// Draw Expired
					notPlayed = true;
				} else {
					notPlayed = false;
				}

				System.out.println(gameList.get(j));

				if (!notPlayed) {
					if (drawlist.contains(gameList.get(j))) {
						Date d = dateList.get(drawlist.indexOf(gameList.get(j)));

						ContentValues results = new ContentValues();
						results.put("date", d.getTime());
						results.put("ball1", ball1List.get(k));
						results.put("ball2", ball2List.get(k));
						results.put("ball3", ball3List.get(k));
						results.put("ball4", ball4List.get(k));
						results.put("ball5", ball5List.get(k));
						results.put("ball6", ball6List.get(k));
						results.put("raffles", raffleList.get(k));
						results.put("drawnumber", gameList.get(j));
						if (winNumbers){
							results.put("result", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (winRaffle){
							results.put("resultraffle", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (!winNumbers && matches.resultExists){
							results.put("result", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (!winRaffle && matches.resultExists){
							results.put("resultraffle", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (winNumbers){
							Integer numberOfBalls = 0, numberOfBonusBalls = 0;

							if (matches.ball1Matched){
								numberOfBalls++;
							}
							if (matches.ball2Matched){
								numberOfBalls++;
							}
							if (matches.ball3Matched){
								numberOfBalls++;
							}
							if (matches.ball4Matched){
								numberOfBalls++;
							}
							if (matches.ball5Matched){
								numberOfBalls++;
							}
							if (matches.ball6Matched){
								numberOfBalls++;
							}
							// Bonus matches are counted across all six balls. Only a total of
							// exactly one bonus match, together with five main matches, changes
							// the code.
							if (matches.ball1MatchedBonus){
								numberOfBonusBalls++;
							}
							if (matches.ball2MatchedBonus){
								numberOfBonusBalls++;
							}
							if (matches.ball3MatchedBonus){
								numberOfBonusBalls++;
							}
							if (matches.ball4MatchedBonus){
								numberOfBonusBalls++;
							}
							if (matches.ball5MatchedBonus){
								numberOfBonusBalls++;
							}
							if (matches.ball6MatchedBonus){
								numberOfBonusBalls++;
							}

							// Prize code defaults to the number of balls matched
							Integer howMuch = numberOfBalls;

							// Five main balls plus one bonus match gives code 7. Every other case
							// keeps the main-ball count, so 5 balls without the bonus gives 5, and
							// 3 balls with the bonus gives 3.
							if (numberOfBalls==5 && numberOfBonusBalls==1) {
								howMuch = 7;
							}

							results.put("prizecode",howMuch);
						}
						dh.insert(dh.getWritableDatabase(), "LottoTickets", results);
						System.out.println("Saved Lotto ticket: " + gameList.get(j) + " " + ball1List.get(k) + " " + ball2List.get(k) + " " + ball3List.get(k) + " " + ball4List.get(k) + " " + ball5List.get(k) + " " + ball6List.get(k) + " " + raffleList.get(k));
						Matches matches2 = new Matches();
						matches2.Lotto(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),ball6List.get(k),raffleList.get(k));

						// Save game to Games database
						ContentValues gameValues = new ContentValues();
						System.out.println("Checking for existing game...");
						if (!gameExists("Lotto",d)) {
							System.out.println("Game doesn't exist so creating it...");
							gameValues.put("date", d.getTime());
							gameValues.put("game", "Lotto");
							gameValues.put("recent", 1);
							if (winNumbers || winRaffle) {
								System.out.println("Saving WIN to Game");
								gameValues.put("result", "WIN");
							} else {
								if (matches.resultExists) {
									System.out.println("Saving LOSE to Game");
									gameValues.put("result", "LOSE");
								}
							}
							// Weekday value 4 pairs with the Wednesday switch and 7 with the
							// Saturday switch.
							int gamedayOfWeek = DateUtil.getDayOfWeek(d);
							if (lottoWednesday && gamedayOfWeek == 4 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (lottoSaturday && gamedayOfWeek == 7 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							gameValues.put("drawnumber", gameList.get(j));
							dh.insert(dh.getWritableDatabase(), "Games", gameValues);
						} else {
							if (winNumbers || winRaffle) {
								setWinningGameResult("Lotto",d);
							} else {
								setRecentGameResult("Lotto",d);
							}
						}
					} else {
						notPlayed = true;
					}
				}

			}
		}

		// Update the result that will be returned
		updateResultString(win,outstandingGame,notPlayed);

	}

	/**
	 * Expands the ticket differently from the other checks. Instead of using fixed spacing, it
	 * walks a calendar of draw dates and keeps each draw whose weekday matches one of the ticket's
	 * day digits. The first draw number picks one of two calendars, the earlier with three draws a
	 * week and the later with four. Parsing, judging and storing then follow the shared flow, with
	 * rows going to ThunderballTickets.
	 */
	private void checkThunderballTicket(String[] strArray) {
		Integer gameId;
		Integer tempGame, highestGame = 0;

		Integer currentDrawNumber, currentDrawIndex;

		List<Integer> gameList = new ArrayList<>();

		int dayOfWeek;
		List<Integer> dayList = new ArrayList<>();

		List<Integer> ball1List = new ArrayList<>();
		List<Integer> ball2List = new ArrayList<>();
		List<Integer> ball3List = new ArrayList<>();
		List<Integer> ball4List = new ArrayList<>();
		List<Integer> ball5List = new ArrayList<>();
		List<Integer> superballList = new ArrayList<>();

		Integer highestDrawInResults;
		Integer lowestDrawInResults;

		String nl;
		nl = strArray[8];
		nl = nl.substring(1);
		Integer numberOfLines = Integer.parseInt(nl);

		String games;
		games = strArray[5];
		games = games.substring(1);
		Integer numberOfDraws = Integer.parseInt(games);

		String da;
		da = strArray[6];
		da = da.substring(1);

		String firstDrawNumber;
		firstDrawNumber = strArray[7];
		firstDrawNumber = firstDrawNumber.substring(1);

		String bt;
		bt = strArray[9];
		bt = bt.substring(1);

		System.out.println(strArray);

		while(!da.isEmpty()) {
			dayList.add(Integer.parseInt(da.substring(0,1)));
			da = da.substring(1);
		}

		Integer numberOfDays; // Number of draw days on the ticket
		numberOfDays = dayList.size();

		currentDrawNumber = Integer.parseInt(firstDrawNumber);

		List<Integer> drawlist = new ArrayList<>();
		List<Date> dateList = new ArrayList<>();

		// First draws below 2172 use the calendar that starts at 1961; any other first draw uses
		// the one that starts at 2172.
		if(currentDrawNumber < 2172) { // Earlier draws: three draws a week
			tempGame = 1961;
			try {
				Date date = dateFormat.parse("21 September 2016");
				dateList.add(date);
			} catch (ParseException ex) {
				System.out.println(ex);
			}

			drawlist.add(tempGame);

			Integer cycle = 0;

			// Gaps cycle through 2, 1 and 4 days, which makes three draws a week. Draw 1962 falls
			// two days after the anchor, 1963 one day after that, and 1964 four days later.
			for (int g = 0; g < 2000; g++) {
				drawlist.add(tempGame + 1);
				// The initial value is always replaced, because cycle only ever takes 0, 1 or 2
				// here.
				Date newDate = new Date();
				if (cycle == 0) {
					newDate = DateUtil.addDays(dateList.get(g), 2);
				} else if (cycle == 1) {
					newDate = DateUtil.addDays(dateList.get(g), 1);
				} else if (cycle == 2) {
					newDate = DateUtil.addDays(dateList.get(g), 4);
				}
				dateList.add(newDate);

				if (cycle < 2) {
					cycle++;
				} else {
					cycle = 0;
				}

				tempGame++;
			}

			int q = 0;
			int drawNumber = 0;

			// Index of the first draw in the calendar. A number missing from it gives -1, and the
			// get below then throws an IndexOutOfBoundsException, which handleResult reports as an
			// unreadable ticket.
			currentDrawIndex = drawlist.indexOf(currentDrawNumber);

			// Walk forward from the first draw, keeping draws on the ticket's days
			while (gameList.size() < numberOfDraws) {

				// In this calendar gameId stays equal to the first draw for the whole loop. The
				// offset q is added to it, so gameId + q is the draw being tested.
				gameId = drawlist.get(currentDrawIndex);

				dayOfWeek = DateUtil.getDayOfWeek(dateList.get(drawlist.indexOf(gameId + q)));

				// Ticket day digits are one below the weekday value they match: digit 3 keeps
				// draws whose date gives 4, digit 5 keeps 6, and digit 6 keeps 7. Each date has a
				// single weekday value, so each q adds at most one draw.
				if (dayOfWeek == 4 && dayList.contains(3)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}
				if (dayOfWeek == 6 && dayList.contains(5)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}
				if (dayOfWeek == 7 && dayList.contains(6)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}

				// The loop ends only once numberOfDraws draws have been collected. If no digit
				// ever matches, q keeps growing until a lookup leaves the calendar and throws.
				q++;
			}

		} else { // Later draws: four draws a week

			// The later calendar starts at draw 2172, the same number that selects this branch.
			tempGame = 2172;
			try {
				Date date = dateFormat.parse("26 January 2018");
				dateList.add(date);
			} catch (ParseException ex) {
				System.out.println(ex);
			}

			drawlist.add(tempGame);

			Integer cycle = 0;

			// Gaps cycle through 1, 3, 1 and 2 days, which makes four draws a week. Draw 2173
			// falls one day after the anchor, 2174 three days later, 2175 one more, and 2176 two
			// more, and then the cycle repeats.
			for (int g = 0; g < 2000; g++) {

				drawlist.add(tempGame + 1);
				Date newDate = new Date();

				if (cycle == 0) {
					newDate = DateUtil.addDays(dateList.get(g), 1);
				} else if (cycle == 1) {
					newDate = DateUtil.addDays(dateList.get(g), 3);
				} else if (cycle == 2) {
					newDate = DateUtil.addDays(dateList.get(g), 1);
				} else if (cycle == 3) {
					newDate = DateUtil.addDays(dateList.get(g), 2);
				}

				dateList.add(newDate);

				if (cycle < 3) {
					cycle++;
				} else {
					cycle = 0;
				}

				tempGame++;
			}

			int q = 0;
			int drawNumber = 0;

			// Same lookup as in the earlier calendar: a first draw of 2172 gives index 0, and a
			// number outside 2172 to 4172 gives -1.
			currentDrawIndex = drawlist.indexOf(currentDrawNumber);

			// Walk forward from the first draw, keeping draws on the ticket's days
			while (gameList.size() < numberOfDraws) {

				// Here the index itself advances: the entry at the first draw's index plus q is
				// the draw tested, and its date comes from that same entry.
				gameId = drawlist.get(currentDrawIndex + q);

				dayOfWeek = DateUtil.getDayOfWeek(dateList.get(drawlist.indexOf(gameId)));

				// Adds a fourth pairing to the earlier set: day digit 2 keeps draws whose weekday
				// value is 3.
				if (dayOfWeek == 3 && dayList.contains(2)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}
				if (dayOfWeek == 4 && dayList.contains(3)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}
				if (dayOfWeek == 6 && dayList.contains(5)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}
				if (dayOfWeek == 7 && dayList.contains(6)) {
					drawNumber = drawlist.get(currentDrawIndex);
					gameList.add(drawNumber + q);
				}

				q++;
			}

		}

		System.out.println("Game: Thunderball");
		System.out.println("Number of draws: " + numberOfDraws);
		System.out.println("Draw numbers: " + gameList);

		System.out.println("Number of days: " + numberOfDays);
		System.out.println("Days: " + dayList);

		System.out.println("Number of lines: " + numberOfLines);

		System.out.println("Balls: " + bt);


		Integer ball1,ball2,ball3,ball4,ball5;

		boolean win = false, outstandingGame = false, notPlayed = false;

		// Split up ticket line and add to system
		for (int i = 0; i < numberOfLines;i++) {
			// Twelve digits per line: five two-digit balls, then the thunderball in the last two
			// digits.
			ball1 = (Integer.parseInt(bt.substring(0,2)));
			ball1List.add(ball1);
			bt = bt.substring(2);
			ball2 = (Integer.parseInt(bt.substring(0,2)));
			ball2List.add(ball2);
			bt = bt.substring(2);
			ball3 = (Integer.parseInt(bt.substring(0, 2)));
			ball3List.add(ball3);
			bt = bt.substring(2);
			ball4 = (Integer.parseInt(bt.substring(0, 2)));
			ball4List.add(ball4);
			bt = bt.substring(2);
			ball5 = (Integer.parseInt(bt.substring(0, 2)));
			ball5List.add(ball5);
			bt = bt.substring(2);
			// The thunderball goes into its own list so it can be passed to Matches separately
			// from the main balls.
			superballList.add(Integer.parseInt(bt.substring(0, 2)));
			bt = bt.substring(2);

		}

		// Sort to find the highest draw
		if (gameList.size() > 0) {
			Collections.sort(gameList);
			highestGame = gameList.get(gameList.size() - 1);
		}

		Context ctx = getApplicationContext();

		// After the walk, gameList holds exactly numberOfDraws entries, so j stays in range.
		for (int j = 0; j < numberOfDraws; j++) {

			for (int k = 0; k < numberOfLines; k++) {

				Matches matches = new Matches();
				// Matches receives the five main balls and the thunderball for this draw, and its
				// flags drive the prize code below.
				matches.Thunderball(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),superballList.get(k));
				WinningTicket winningTicket = new WinningTicket();
				Boolean winNumbers = winningTicket.Thunderball(matches);

				if (winNumbers == true) {
					win = true;
				}

				highestDrawInResults = getHighestDrawNumber("Thunderball");
				System.out.println("Highest game: " + highestGame);
				System.out.println("Highest result: " + highestDrawInResults);
				if (highestGame > highestDrawInResults) {
					outstandingGame = true;
				} else {
					outstandingGame = false;
				}

				lowestDrawInResults = getLowestDrawNumber("Thunderball");
				System.out.println("Lowest result: " + lowestDrawInResults);
				if (lowestDrawInResults > gameList.get(j)) {
					// Draw Expired
					notPlayed = true;
				} else {
					notPlayed = false;
				}

				System.out.println(gameList.get(j));

				if (!notPlayed) {
					if (drawlist.contains(gameList.get(j))) {
						Date d = dateList.get(drawlist.indexOf(gameList.get(j)));

						ContentValues results = new ContentValues();
						results.put("date", d.getTime());
						results.put("ball1", ball1List.get(k));
						results.put("ball2", ball2List.get(k));
						results.put("ball3", ball3List.get(k));
						results.put("ball4", ball4List.get(k));
						results.put("ball5", ball5List.get(k));
						results.put("thunderball", superballList.get(k));
						results.put("drawnumber", gameList.get(j));
						if (winNumbers){
							results.put("result", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (!winNumbers && matches.resultExists){
							results.put("result", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (winNumbers){
							Integer numberOfBalls = 0, numberOfThunderballs = 0;

							if (matches.ball1Matched){
								numberOfBalls++;
							}
							if (matches.ball2Matched){
								numberOfBalls++;
							}
							if (matches.ball3Matched){
								numberOfBalls++;
							}
							if (matches.ball4Matched){
								numberOfBalls++;
							}
							if (matches.ball5Matched){
								numberOfBalls++;
							}
							if (matches.thunderballMatched){
								numberOfThunderballs++;
							}

							// Prize code defaults to the number of balls matched
							Integer howMuch = numberOfBalls;

							// With the thunderball matched, 0 main balls gives 9, and 1 to 5 balls
							// give 1, 2, 6, 7 and 8. Without it the code is the main-ball count.
							if (numberOfBalls==0 && numberOfThunderballs==1) {
								howMuch = 9;
							} else if (numberOfBalls==1 && numberOfThunderballs==1) {
								howMuch = 1;
							} else if (numberOfBalls==2 && numberOfThunderballs==1) {
								howMuch = 2;
							} else if (numberOfBalls==3 && numberOfThunderballs==1) {
								howMuch = 6;
							} else if (numberOfBalls==4 && numberOfThunderballs==1) {
								howMuch = 7;
							} else if (numberOfBalls==5 && numberOfThunderballs==1) {
								howMuch = 8;
							}

							results.put("prizecode",howMuch);
						}
						dh.insert(dh.getWritableDatabase(), "ThunderballTickets", results);
						System.out.println("Saved Thunderball ticket: " + gameList.get(j) + " " + ball1List.get(k) + " " + ball2List.get(k) + " " + ball3List.get(k) + " " + ball4List.get(k) + " " + ball5List.get(k) + " " + superballList.get(k));
						Matches matches2 = new Matches();
						matches2.Thunderball(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),superballList.get(k));

						// Save game to Games database
						ContentValues gameValues = new ContentValues();
						System.out.println("Checking for existing game...");
						if (!gameExists("Thunderball",d)) {
							System.out.println("Game doesn't exist so creating it...");
							gameValues.put("date", d.getTime());
							gameValues.put("game", "Thunderball");
							gameValues.put("recent", 1);
							if (winNumbers) {
								System.out.println("Saving WIN to Game");
								gameValues.put("result", "WIN");
							} else {
								if (matches.resultExists) {
									System.out.println("Saving LOSE to Game");
									gameValues.put("result", "LOSE");
								}
							}
							int gamedayOfWeek = DateUtil.getDayOfWeek(d);
							// Four weekday values are checked, 3, 4, 6 and 7, each paired with its
							// own syndicate switch.
							if (thunderballTuesday && gamedayOfWeek == 3 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (thunderballWednesday && gamedayOfWeek == 4 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (thunderballFriday && gamedayOfWeek == 6 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (thunderballSaturday && gamedayOfWeek == 7 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							gameValues.put("drawnumber", gameList.get(j));
							dh.insert(dh.getWritableDatabase(), "Games", gameValues);
						} else {
							if (winNumbers) {
								setWinningGameResult("Thunderball",d);
							} else {
								setRecentGameResult("Thunderball",d);
							}
						}
					} else {
						notPlayed = true;
					}
				}

			}
		}

		// Update the result that will be returned
		updateResultString(win,outstandingGame,notPlayed);


	}
	/**
	 * Uses the fixed-spacing path with five balls plus a life ball per line, and a calendar that
	 * starts at draw 1. Rows go to LifeTickets. Its prize code comes from a full table instead of
	 * defaulting to the ball count.
	 */
	private void checkLifeTicket(String[] strArray) {
		Integer game;
		Integer highestGame = 0;

		Integer currentDrawNumber;

		List<Integer> gameList = new ArrayList<>();

		List<Integer> dayList = new ArrayList<>();

		List<Integer> ball1List = new ArrayList<>();
		List<Integer> ball2List = new ArrayList<>();
		List<Integer> ball3List = new ArrayList<>();
		List<Integer> ball4List = new ArrayList<>();
		List<Integer> ball5List = new ArrayList<>();
		List<Integer> lifeList = new ArrayList<>();

		Integer highestDrawInResults;
		Integer lowestDrawInResults;

		String nl;
		nl = strArray[8];
		nl = nl.substring(1);
		Integer numberOfLines = Integer.parseInt(nl);

		String games;
		games = strArray[5];
		games = games.substring(1);
		Integer numberOfDraws = Integer.parseInt(games);

		String da;
		da = strArray[6];
		da = da.substring(1);

		String firstDrawNumber;
		firstDrawNumber = strArray[7];
		firstDrawNumber = firstDrawNumber.substring(1);

		String bt;
		bt = strArray[9];
		bt = bt.substring(1);

		System.out.println(strArray);

		while(!da.isEmpty()) {
			dayList.add(Integer.parseInt(da.substring(0,1)));
			da = da.substring(1);
		}

		Integer numberOfDays; // Number of draw days on the ticket
		numberOfDays = dayList.size();

		currentDrawNumber = Integer.parseInt(firstDrawNumber);

		if(numberOfDraws == 1) {
			game = currentDrawNumber;
			gameList.add(game);
		} else {
			game = currentDrawNumber;
			gameList.add(game);
			for (int i = 0; i < numberOfDraws-1; i++) {
				if(numberOfDays == 2) {
					game = currentDrawNumber + i + 1;
					gameList.add(game);
				} else {
					game = currentDrawNumber + (i * 2) + 2;
					gameList.add(game);
				}
			}
		}

		List<Integer> drawlist = new ArrayList<>();
		List<Date> dateList = new ArrayList<>();
		// Draw numbers run from 1 to 2001, with the same alternating 3-day and 4-day gaps as the
		// other two-draw calendars.
		Integer tempGame = 1;

		try {
			Date date = dateFormat.parse("18 March 2019");
			dateList.add(date);
		} catch (ParseException ex) {
			System.out.println(ex);}

		drawlist.add(tempGame);

		for (int g = 0; g < 2000; g++) {
			drawlist.add(tempGame + 1);
			if (g % 2 == 1) {
				dateList.add(DateUtil.addDays(dateList.get(g),4));
			} else {
				dateList.add(DateUtil.addDays(dateList.get(g),3));
			}
			tempGame++;
		}

		System.out.println("Game: Life");
		System.out.println("Number of draws: " + numberOfDraws);
		System.out.println("Draw numbers: " + gameList);

		System.out.println("Number of days: " + numberOfDays);
		System.out.println("Days: " + dayList);

		System.out.println("Number of lines: " + numberOfLines);

		System.out.println("Balls: " + bt);

		Integer ball1,ball2,ball3,ball4,ball5;

		boolean win = false, outstandingGame = false, notPlayed = false;

		// Split up ticket line and add to system
		for (int i = 0; i < numberOfLines;i++) {
			// Twelve digits per line: five two-digit balls followed by the two-digit life ball.
			ball1 = (Integer.parseInt(bt.substring(0,2)));
			ball1List.add(ball1);
			bt = bt.substring(2);
			ball2 = (Integer.parseInt(bt.substring(0,2)));
			ball2List.add(ball2);
			bt = bt.substring(2);
			ball3 = (Integer.parseInt(bt.substring(0, 2)));
			ball3List.add(ball3);
			bt = bt.substring(2);
			ball4 = (Integer.parseInt(bt.substring(0, 2)));
			ball4List.add(ball4);
			bt = bt.substring(2);
			ball5 = (Integer.parseInt(bt.substring(0, 2)));
			ball5List.add(ball5);
			bt = bt.substring(2);
			lifeList.add(Integer.parseInt(bt.substring(0, 2)));
			bt = bt.substring(2);

		}

		// Sort to find the highest draw
		if (gameList.size() > 0) {
			Collections.sort(gameList);
			highestGame = gameList.get(gameList.size() - 1);
		}

		Context ctx = getApplicationContext();

		for (int j = 0; j < numberOfDraws; j++) {

			for (int k = 0; k < numberOfLines; k++) {

				Matches matches = new Matches();
				matches.Life(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),lifeList.get(k));
				WinningTicket winningTicket = new WinningTicket();
				Boolean winNumbers = winningTicket.Life(matches);

				if (winNumbers == true) {
					win = true;
				}

				highestDrawInResults = getHighestDrawNumber("Life");
				System.out.println("Highest game: " + highestGame);
				System.out.println("Highest result: " + highestDrawInResults);
				if (highestGame > highestDrawInResults) {
					outstandingGame = true;
				} else {
					outstandingGame = false;
				}

				lowestDrawInResults = getLowestDrawNumber("Life");
				System.out.println("Lowest result: " + lowestDrawInResults);
				if (lowestDrawInResults > gameList.get(j)) {
					// Draw Expired
					notPlayed = true;
				} else {
					notPlayed = false;
				}

				System.out.println(gameList.get(j));

				if (!notPlayed) {
					if (drawlist.contains(gameList.get(j))) {
						Date d = dateList.get(drawlist.indexOf(gameList.get(j)));

						ContentValues results = new ContentValues();
						results.put("date", d.getTime());
						results.put("ball1", ball1List.get(k));
						results.put("ball2", ball2List.get(k));
						results.put("ball3", ball3List.get(k));
						results.put("ball4", ball4List.get(k));
						results.put("ball5", ball5List.get(k));
						results.put("life", lifeList.get(k));
						results.put("drawnumber", gameList.get(j));
						if (winNumbers){
							results.put("result", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (!winNumbers && matches.resultExists){
							results.put("result", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (winNumbers){
							Integer numberOfBalls = 0, numberOfLifeBalls = 0;

							if (matches.ball1Matched){
								numberOfBalls++;
							}
							if (matches.ball2Matched){
								numberOfBalls++;
							}
							if (matches.ball3Matched){
								numberOfBalls++;
							}
							if (matches.ball4Matched){
								numberOfBalls++;
							}
							if (matches.ball5Matched){
								numberOfBalls++;
							}
							if (matches.lifeMatched){
								numberOfLifeBalls++;
							}

							// Starts at 0 and is always replaced by one of the branches below.
							Integer howMuch = 0;

							// Codes count down from 8: five balls with the life ball give 8, five
							// without give 7, four with give 6, four without give 5, three with
							// give 4, three without give 3, two with give 2, and two without give
							// 1. Fewer than two balls give 0.
							if (numberOfBalls==5 && numberOfLifeBalls==1) {
								howMuch = 8;
							} else if (numberOfBalls==5) {
								howMuch = 7;
							} else if (numberOfBalls==4 && numberOfLifeBalls==1) {
								howMuch = 6;
							} else if (numberOfBalls==4) {
								howMuch = 5;
							} else if (numberOfBalls==3 && numberOfLifeBalls==1) {
								howMuch = 4;
							} else if (numberOfBalls==3) {
								howMuch = 3;
							} else if (numberOfBalls==2 && numberOfLifeBalls==1) {
								howMuch = 2;
							} else if (numberOfBalls==2) {
								howMuch = 1;
							} else {
								howMuch = 0;
							}

							results.put("prizecode",howMuch);
						}
						dh.insert(dh.getWritableDatabase(), "LifeTickets", results);
						System.out.println("Saved Life ticket: " + gameList.get(j) + " " + ball1List.get(k) + " " + ball2List.get(k) + " " + ball3List.get(k) + " " + ball4List.get(k) + " " + ball5List.get(k) + " " + lifeList.get(k));
						Matches matches2 = new Matches();
						matches2.Life(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k),lifeList.get(k));

						// Save game to Games database
						ContentValues gameValues = new ContentValues();
						System.out.println("Checking for existing game...");
						if (!gameExists("Life",d)) {
							System.out.println("Game doesn't exist so creating it...");
							gameValues.put("date", d.getTime());
							gameValues.put("game", "Life");
							gameValues.put("recent", 1);
							if (winNumbers) {
								System.out.println("Saving WIN to Game");
								gameValues.put("result", "WIN");
							} else {
								if (matches.resultExists) {
									System.out.println("Saving LOSE to Game");
									gameValues.put("result", "LOSE");
								}
							}
							int gamedayOfWeek = DateUtil.getDayOfWeek(d);
							// Weekday value 2 pairs with the Monday switch and 5 with the Thursday
							// switch.
							if (lifeMonday && gamedayOfWeek == 2 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (lifeThursday && gamedayOfWeek == 5 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							gameValues.put("drawnumber", gameList.get(j));
							dh.insert(dh.getWritableDatabase(), "Games", gameValues);
						} else {
							if (winNumbers) {
								setWinningGameResult("Life",d);
							} else {
								setRecentGameResult("Life",d);
							}
						}
					} else {
						notPlayed = true;
					}
				}

			}
		}

		// Update the result that will be returned
		updateResultString(win,outstandingGame,notPlayed);

	}
	/**
	 * Checks a hot-picks ticket, where each line holds one to five numbers. The tenth field gives
	 * how many numbers each line has, and the eleventh holds the numbers. Draw limits come from
	 * Lotto results through getHighestDrawNumber and getLowestDrawNumber, the calendar matches
	 * checkLottoTicket's, and rows go to HotPicksTickets.
	 */
	private void checkHotPicksTicket(String[] strArray) {
		Integer game;
		Integer highestGame = 0;

		Integer currentDrawNumber;

		List<Integer> gameList = new ArrayList<>();

		List<Integer> dayList = new ArrayList<>();

		List<Integer> ball1List = new ArrayList<>();
		List<Integer> ball2List = new ArrayList<>();
		List<Integer> ball3List = new ArrayList<>();
		List<Integer> ball4List = new ArrayList<>();
		List<Integer> ball5List = new ArrayList<>();

		List<Integer> numBallHPList = new ArrayList<>();

		Integer highestDrawInResults;
		Integer lowestDrawInResults;

		// Number of balls picked on each line
		String hp;
		// The pick counts sit in the tenth field, so the numbers move to the eleventh.
		hp = strArray[9];
		hp = hp.substring(1);

		// One digit per line: "32" means the first line has three numbers and the second has two.
		while(!hp.isEmpty()) {
			numBallHPList.add(Integer.parseInt(hp.substring(0,1)));
			hp = hp.substring(1);
		}

		String nl;
		nl = strArray[8];
		nl = nl.substring(1);
		Integer numberOfLines = Integer.parseInt(nl);

		String games;
		games = strArray[5];
		games = games.substring(1);
		Integer numberOfDraws = Integer.parseInt(games);

		String da;
		da = strArray[6];
		da = da.substring(1);

		String firstDrawNumber;
		firstDrawNumber = strArray[7];
		firstDrawNumber = firstDrawNumber.substring(1);

		String bt;
		// Ball text comes from the eleventh field, after its first character.
		bt = strArray[10];
		bt = bt.substring(1);

		System.out.println(strArray);

		while(!da.isEmpty()) {
			dayList.add(Integer.parseInt(da.substring(0,1)));
			da = da.substring(1);
		}

		Integer numberOfDays; // Number of draw days on the ticket
		numberOfDays = dayList.size();

		currentDrawNumber = Integer.parseInt(firstDrawNumber);

		if(numberOfDraws == 1) {
			game = currentDrawNumber;
			gameList.add(game);
		} else {
			game = currentDrawNumber;
			gameList.add(game);
			for (int i = 0; i < numberOfDraws-1; i++) {
				if(numberOfDays == 2) {
					game = currentDrawNumber + i + 1;
					gameList.add(game);
				} else {
					game = currentDrawNumber + (i * 2) + 2;
					gameList.add(game);
				}
			}
		}

		List<Integer> drawlist = new ArrayList<>();
		List<Date> dateList = new ArrayList<>();
		Integer tempGame = 2165;

		try {
			Date date = dateFormat.parse("21 September 2016");
			dateList.add(date);
		} catch (ParseException ex) {
			System.out.println(ex);}

		drawlist.add(tempGame);

		for (int g = 0; g < 2000; g++) {
			drawlist.add(tempGame + 1);
			if (g % 2 == 1) {
				dateList.add(DateUtil.addDays(dateList.get(g),4));
			} else {
				dateList.add(DateUtil.addDays(dateList.get(g),3));
			}
			tempGame++;
		}

		System.out.println("Game: HotPicks");
		System.out.println("Number of draws: " + numberOfDraws);
		System.out.println("Draw numbers: " + gameList);

		System.out.println("Number of days: " + numberOfDays);
		System.out.println("Days: " + dayList);

		System.out.println("Number of lines: " + numberOfLines);

		System.out.println("Balls: " + bt);
		System.out.println("Number of HotPicks per line: " + numBallHPList);

		Integer ball1,ball2,ball3,ball4,ball5;

		boolean win = false, outstandingGame = false, notPlayed = false;

		// Split up ticket line and add to system
		for (int i = 0; i < numberOfLines;i++) {
			// Each line reads exactly as many two-digit numbers as its count, and fills unused
			// slots 2 to 5 with 0. Counts 3 and 2 over "0102030405" give 1, 2, 3, 0, 0 and then 4,
			// 5, 0, 0, 0. A line count larger than the number of count digits makes
			// numBallHPList.get throw.
			if (numBallHPList.get(i) >= 1){
				ball1 = (Integer.parseInt(bt.substring(0,2)));
				ball1List.add(ball1);
				bt = bt.substring(2);
			}
			if (numBallHPList.get(i) >= 2){
				ball2 = (Integer.parseInt(bt.substring(0, 2)));
				ball2List.add(ball2);
				bt = bt.substring(2);
			} else {
				ball2List.add(0);
			}
			if (numBallHPList.get(i) >= 3){
				ball3 = (Integer.parseInt(bt.substring(0, 2)));
				ball3List.add(ball3);
				bt = bt.substring(2);
			} else {
				ball3List.add(0);
			}
			if (numBallHPList.get(i) >= 4){
				ball4 = (Integer.parseInt(bt.substring(0, 2)));
				ball4List.add(ball4);
				bt = bt.substring(2);
			} else {
				ball4List.add(0);
			}
			if (numBallHPList.get(i) >= 5){
				ball5 = (Integer.parseInt(bt.substring(0, 2)));
				ball5List.add(ball5);
				bt = bt.substring(2);
			} else {
				ball5List.add(0);
			}
		}

		// Sort to find the highest draw
		if (gameList.size() > 0) {
			Collections.sort(gameList);
			highestGame = gameList.get(gameList.size() - 1);
		}

		Context ctx = getApplicationContext();

		for (int j = 0; j < numberOfDraws; j++) {

			for (int k = 0; k < numberOfLines; k++) {

				Matches matches = new Matches();
				// Matches gets all five slots, including any zero-filled ones.
				matches.HotPicks(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k));
				WinningTicket winningTicket = new WinningTicket();
				Boolean winNumbers = winningTicket.HotPicks(matches);

				if (winNumbers == true) {
					win = true;
				}

				highestDrawInResults = getHighestDrawNumber("HotPicks");
				System.out.println("Highest game: " + highestGame);
				System.out.println("Highest result: " + highestDrawInResults);
				if (highestGame > highestDrawInResults) {
					outstandingGame = true;
				} else {
					outstandingGame = false;
				}

				lowestDrawInResults = getLowestDrawNumber("HotPicks");
				System.out.println("Lowest result: " + lowestDrawInResults);
				if (lowestDrawInResults > gameList.get(j)) {
					// Draw Expired
					notPlayed = true;
				} else {
					notPlayed = false;
				}

				System.out.println(gameList.get(j));

				if (!notPlayed) {
					if (drawlist.contains(gameList.get(j))) {
						Date d = dateList.get(drawlist.indexOf(gameList.get(j)));

						ContentValues results = new ContentValues();
						results.put("date", d.getTime());
						results.put("ball1", ball1List.get(k));
						results.put("ball2", ball2List.get(k));
						results.put("ball3", ball3List.get(k));
						results.put("ball4", ball4List.get(k));
						results.put("ball5", ball5List.get(k));
						results.put("drawnumber", gameList.get(j));
						if (winNumbers){
							results.put("result", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (!winNumbers && matches.resultExists){
							results.put("result", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (winNumbers){
							Integer numberOfBalls = 0;

							if (matches.ball1Matched){
								numberOfBalls++;
							}
							if (matches.ball2Matched){
								numberOfBalls++;
							}
							if (matches.ball3Matched){
								numberOfBalls++;
							}
							if (matches.ball4Matched){
								numberOfBalls++;
							}
							if (matches.ball5Matched){
								numberOfBalls++;
							}

							// Prize code is the number of balls matched
							results.put("prizecode",numberOfBalls);
						}
						dh.insert(dh.getWritableDatabase(), "HotPicksTickets", results);
						System.out.println("Saved HotPicks ticket: " + gameList.get(j) + " " + ball1List.get(k) + " " + ball2List.get(k) + " " + ball3List.get(k) + " " + ball4List.get(k) + " " + ball5List.get(k));
						Matches matches2 = new Matches();
						matches2.HotPicks(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k));

						// Save game to Games database
						ContentValues gameValues = new ContentValues();
						System.out.println("Checking for existing game...");
						if (!gameExists("HotPicks",d)) {
							System.out.println("Game doesn't exist so creating it...");
							gameValues.put("date", d.getTime());
							gameValues.put("game", "HotPicks");
							gameValues.put("recent", 1);
							if (winNumbers) {
								System.out.println("Saving WIN to Game");
								gameValues.put("result", "WIN");
							} else {
								if (matches.resultExists) {
									System.out.println("Saving LOSE to Game");
									gameValues.put("result", "LOSE");
								}
							}
							int gamedayOfWeek = DateUtil.getDayOfWeek(d);
							// These Games rows use the Lotto-day switches for hot picks: weekday
							// value 4 with the Wednesday hot-picks switch and 7 with Saturday.
							if (lottoHotPicksWednesday && gamedayOfWeek == 4 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (lottoHotPicksSaturday && gamedayOfWeek == 7 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							gameValues.put("drawnumber", gameList.get(j));
							dh.insert(dh.getWritableDatabase(), "Games", gameValues);
						} else {
							if (winNumbers) {
								setWinningGameResult("HotPicks",d);
							} else {
								setRecentGameResult("HotPicks",d);
							}
						}
					} else {
						notPlayed = true;
					}
				}

			}
		}

		// Update the result that will be returned
		updateResultString(win,outstandingGame,notPlayed);

	}
	/**
	 * Same layout as checkHotPicksTicket: pick counts in the tenth field and numbers in the
	 * eleventh. It uses the calendar anchored at draw 939, EuroMillions results for the
	 * outstanding and expiry checks, and the EuroMillionsHotPicksTickets table.
	 */
	private void checkEuroMillionsHotPicksTicket(String[] strArray) {
		Integer game;
		Integer highestGame = 0;

		Integer currentDrawNumber;

		List<Integer> gameList = new ArrayList<>();

		List<Integer> dayList = new ArrayList<>();

		List<Integer> ball1List = new ArrayList<>();
		List<Integer> ball2List = new ArrayList<>();
		List<Integer> ball3List = new ArrayList<>();
		List<Integer> ball4List = new ArrayList<>();
		List<Integer> ball5List = new ArrayList<>();

		List<Integer> numBallHPList = new ArrayList<>();

		Integer highestDrawInResults;
		Integer lowestDrawInResults;

		// Number of balls picked on each line
		String hp;
		// One digit per line, read exactly as in checkHotPicksTicket.
		hp = strArray[9];
		hp = hp.substring(1);

		while(!hp.isEmpty()) {
			numBallHPList.add(Integer.parseInt(hp.substring(0,1)));
			hp = hp.substring(1);
		}

		String nl;
		nl = strArray[8];
		nl = nl.substring(1);
		Integer numberOfLines = Integer.parseInt(nl);

		String games;
		games = strArray[5];
		games = games.substring(1);
		Integer numberOfDraws = Integer.parseInt(games);

		String da;
		da = strArray[6];
		da = da.substring(1);

		String firstDrawNumber;
		firstDrawNumber = strArray[7];
		firstDrawNumber = firstDrawNumber.substring(1);

		String bt;
		// Numbers come from the eleventh field because the tenth holds the pick counts.
		bt = strArray[10];
		bt = bt.substring(1);

		System.out.println(strArray);

		while(!da.isEmpty()) {
			dayList.add(Integer.parseInt(da.substring(0,1)));
			da = da.substring(1);
		}

		Integer numberOfDays; // Number of draw days on the ticket
		numberOfDays = dayList.size();

		currentDrawNumber = Integer.parseInt(firstDrawNumber);

		if(numberOfDraws == 1) {
			game = currentDrawNumber;
			gameList.add(game);
		} else {
			game = currentDrawNumber;
			gameList.add(game);
			for (int i = 0; i < numberOfDraws-1; i++) {
				if(numberOfDays == 2) {
					game = currentDrawNumber + i + 1;
					gameList.add(game);
				} else {
					game = currentDrawNumber + (i * 2) + 2;
					gameList.add(game);
				}
			}
		}

		List<Integer> drawlist = new ArrayList<>();
		List<Date> dateList = new ArrayList<>();
		// Same anchor draw and gap pattern as checkEuroMillionsTicket, so a given draw number gets
		// the same date in both checks, and their Games rows line up by date.
		Integer tempGame = 939;

		try {
			Date date = dateFormat.parse("20 September 2016");
			dateList.add(date);
		} catch (ParseException ex) {
			System.out.println(ex);}

		drawlist.add(tempGame);

		for (int g = 0; g < 2000; g++) {
			drawlist.add(tempGame + 1);
			if (g % 2 == 1) {
				dateList.add(DateUtil.addDays(dateList.get(g),4));
			} else {
				dateList.add(DateUtil.addDays(dateList.get(g),3));
			}
			tempGame++;
		}

		System.out.println("Game: EuroMillionsHotPicks");
		System.out.println("Number of draws: " + numberOfDraws);
		System.out.println("Draw numbers: " + gameList);

		System.out.println("Number of days: " + numberOfDays);
		System.out.println("Days: " + dayList);

		System.out.println("Number of lines: " + numberOfLines);

		System.out.println("Balls: " + bt);
		System.out.println("Number of HotPicks per line: " + numBallHPList);

		Integer ball1,ball2,ball3,ball4,ball5;

		boolean win = false, outstandingGame = false, notPlayed = false;

		// Split up ticket line and add to system
		for (int i = 0; i < numberOfLines;i++) {
			// Reads as many two-digit numbers per line as its count says, and fills the empty
			// slots with 0 so that all five lists keep one entry per line.
			if (numBallHPList.get(i) >= 1){
				ball1 = (Integer.parseInt(bt.substring(0,2)));
				ball1List.add(ball1);
				bt = bt.substring(2);
			}
			if (numBallHPList.get(i) >= 2){
				ball2 = (Integer.parseInt(bt.substring(0, 2)));
				ball2List.add(ball2);
				bt = bt.substring(2);
			} else {
				ball2List.add(0);
			}
			if (numBallHPList.get(i) >= 3){
				ball3 = (Integer.parseInt(bt.substring(0, 2)));
				ball3List.add(ball3);
				bt = bt.substring(2);
			} else {
				ball3List.add(0);
			}
			if (numBallHPList.get(i) >= 4){
				ball4 = (Integer.parseInt(bt.substring(0, 2)));
				ball4List.add(ball4);
				bt = bt.substring(2);
			} else {
				ball4List.add(0);
			}
			if (numBallHPList.get(i) >= 5){
				ball5 = (Integer.parseInt(bt.substring(0, 2)));
				ball5List.add(ball5);
				bt = bt.substring(2);
			} else {
				ball5List.add(0);
			}
		}

		// Sort to find the highest draw
		if (gameList.size() > 0) {
			Collections.sort(gameList);
			highestGame = gameList.get(gameList.size() - 1);
		}

		Context ctx = getApplicationContext();

		for (int j = 0; j < numberOfDraws; j++) {

			for (int k = 0; k < numberOfLines; k++) {

				Matches matches = new Matches();
				// Every check passes five slots to Matches, whether or not they were filled from
				// the ticket.
				matches.EuroMillionsHotPicks(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k));
				WinningTicket winningTicket = new WinningTicket();
				Boolean winNumbers = winningTicket.EuroMillionsHotPicks(matches);

				if (winNumbers) {
					win = true;
				}

				highestDrawInResults = getHighestDrawNumber("EuroMillionsHotPicks");
				System.out.println("Highest game: " + highestGame);
				System.out.println("Highest result: " + highestDrawInResults);
				if (highestGame > highestDrawInResults) {
					outstandingGame = true;
				} else {
					outstandingGame = false;
				}

				lowestDrawInResults = getLowestDrawNumber("EuroMillionsHotPicks");
				System.out.println("Lowest result: " + lowestDrawInResults);
				if (lowestDrawInResults > gameList.get(j)) {
					// Draw Expired
					notPlayed = true;
				} else {
					notPlayed = false;
				}

				System.out.println(gameList.get(j));

				if (!notPlayed) {
					if (drawlist.contains(gameList.get(j))) {
						Date d = dateList.get(drawlist.indexOf(gameList.get(j)));

						ContentValues results = new ContentValues();
						results.put("date", d.getTime());
						results.put("ball1", ball1List.get(k));
						results.put("ball2", ball2List.get(k));
						results.put("ball3", ball3List.get(k));
						results.put("ball4", ball4List.get(k));
						results.put("ball5", ball5List.get(k));
						results.put("drawnumber", gameList.get(j));
						if (winNumbers){
							results.put("result", "WIN");
							resultToastString = getString(R.string.win);
						}
						if (!winNumbers && matches.resultExists){
							results.put("result", "LOSE");
							resultToastString = getString(R.string.lose);
						}
						if (winNumbers){
							Integer numberOfBalls = 0;

							if (matches.ball1Matched){
								numberOfBalls++;
							}
							if (matches.ball2Matched){
								numberOfBalls++;
							}
							if (matches.ball3Matched){
								numberOfBalls++;
							}
							if (matches.ball4Matched){
								numberOfBalls++;
							}
							if (matches.ball5Matched){
								numberOfBalls++;
							}

							// Prize code is the number of balls matched
							results.put("prizecode",numberOfBalls);
						}
						dh.insert(dh.getWritableDatabase(), "EuroMillionsHotPicksTickets", results);
						System.out.println("Saved EuroMillions HotPicks ticket: " + gameList.get(j) + " " + ball1List.get(k) + " " + ball2List.get(k) + " " + ball3List.get(k) + " " + ball4List.get(k) + " " + ball5List.get(k));
						Matches matches2 = new Matches();
						matches2.EuroMillionsHotPicks(ctx,gameList.get(j),ball1List.get(k),ball2List.get(k),ball3List.get(k),ball4List.get(k),ball5List.get(k));

						// Save game to Games database
						ContentValues gameValues = new ContentValues();
						System.out.println("Checking for existing game...");
						if (!gameExists("EuroMillionsHotPicks",d)) {
							System.out.println("Game doesn't exist so creating it...");
							gameValues.put("date", d.getTime());
							gameValues.put("game", "EuroMillionsHotPicks");
							gameValues.put("recent", 1);
							if (winNumbers) {
								System.out.println("Saving WIN to Game");
								gameValues.put("result", "WIN");
							} else {
								if (matches.resultExists) {
									System.out.println("Saving LOSE to Game");
									gameValues.put("result", "LOSE");
								}
							}
							int gamedayOfWeek = DateUtil.getDayOfWeek(d);
							// Weekday value 3 pairs with the Tuesday hot-picks switch and 6 with
							// the Friday hot-picks switch.
							if (euromillionsHotPicksTuesday && gamedayOfWeek == 3 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							if (euromillionsHotPicksFriday && gamedayOfWeek == 6 && !playerNames.isEmpty()) {
								gameValues.put("playerNames", playerNamesString);
								gameValues.put("playerEmails", playerEmailsString);
								gameValues.put("playersPaid", playersPaidString);
							}
							gameValues.put("drawnumber", gameList.get(j));
							dh.insert(dh.getWritableDatabase(), "Games", gameValues);
						} else {
							if (winNumbers) {
								setWinningGameResult("EuroMillionsHotPicks",d);
							} else {
								setRecentGameResult("EuroMillionsHotPicks",d);
							}
						}
					} else {
						notPlayed = true;
					}
				}

			}
		}

		// Update the result that will be returned
		updateResultString(win,outstandingGame,notPlayed);

	}

	/**
	 * Returns the newest stored draw number from the results table the game uses. Both hot-picks
	 * games read their parent game's table. An empty table or an unknown name gives 0, so any
	 * ticket draw above 0 then counts as outstanding.
	 */
	private Integer getHighestDrawNumber (String gameName){

		Integer highestDrawInResults = 0;

		if (gameName.equals("EuroMillions") || gameName.equals("EuroMillionsHotPicks")){
			String sql="SELECT drawnumber FROM EuroMillionsResults ORDER BY drawnumber DESC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			// With LIMIT 1 the cursor holds at most one row, and the loop just reads it when it is
			// there.
			while(cursor.moveToNext()){
				highestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		} else if (gameName.equals("Lotto") || gameName.equals("HotPicks")){
			String sql="SELECT drawnumber FROM LottoResults ORDER BY drawnumber DESC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				highestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		} else if (gameName.equals("Thunderball")){
			String sql="SELECT drawnumber FROM ThunderballResults ORDER BY drawnumber DESC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				highestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		} else if (gameName.equals("Life")){
			String sql="SELECT drawnumber FROM LifeResults ORDER BY drawnumber DESC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				highestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		}

		return highestDrawInResults;
	}

	/**
	 * Returns the oldest stored draw number, choosing the table the same way. An empty table or an
	 * unknown name gives 0, so no draw counts as expired.
	 */
	private Integer getLowestDrawNumber (String gameName){

		Integer lowestDrawInResults = 0;

		if (gameName.equals("EuroMillions") || gameName.equals("EuroMillionsHotPicks")){
			String sql="SELECT drawnumber FROM EuroMillionsResults ORDER BY drawnumber ASC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				lowestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		} else if (gameName.equals("Lotto") || gameName.equals("HotPicks")){
			String sql="SELECT drawnumber FROM LottoResults ORDER BY drawnumber ASC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				lowestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		} else if (gameName.equals("Thunderball")){
			String sql="SELECT drawnumber FROM ThunderballResults ORDER BY drawnumber ASC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				lowestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		} else if (gameName.equals("Life")){
			String sql="SELECT drawnumber FROM LifeResults ORDER BY drawnumber ASC LIMIT 1";
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			while(cursor.moveToNext()){
				lowestDrawInResults = cursor.getInt(0);
			}
			cursor.close();
		}

		return lowestDrawInResults;
	}

	/**
	 * Picks the final message in priority order: any win, then an outstanding draw, then an
	 * expired or missing draw, then lose. With win false, outstandingGame true and notPlayed true,
	 * the maybe message wins.
	 */
	private void updateResultString (Boolean win, Boolean outstandingGame, Boolean notPlayed) {

		System.out.println("Win: " + win);
		System.out.println("Outstanding game: " + outstandingGame);
		System.out.println("Old game: " + notPlayed);

		if (win) {
			resultToastString = getString(R.string.win);
		} else if (!win && outstandingGame) {
			resultToastString = getString(R.string.maybe);
		} else if (!win && notPlayed) {
			resultToastString = getString(R.string.expired);
		} else {
			resultToastString = getString(R.string.lose);
		}

	}

	/**
	 * True when Games holds at least one row for this game name and this exact date in
	 * milliseconds. A SQLiteException is printed and reported as false, which makes the caller
	 * insert a new row.
	 */
	private Boolean gameExists (String game, Date date) {
		Boolean gameExist = false;

		try {
			// The comparison uses the same getTime value the check methods store, so a calendar
			// must produce the identical instant for a draw each time it is rebuilt.
			String sql="SELECT * FROM Games WHERE game = '" + game + "' AND date = " + date.getTime();
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			if (cursor!=null) {
				if(cursor.getCount() > 0){
					gameExist = true;
				}
			}
			cursor.close();
		}
		catch(SQLiteException ex) {
			System.out.println(ex);
		}

		return gameExist;
	}

	/**
	 * Marks an existing Games row for this game and date as WIN and recent. When no row matches,
	 * nothing is written.
	 */
	private void setWinningGameResult (String game, Date date) {

		try {

			String sql = "SELECT * FROM Games WHERE game = '" + game + "' AND date = " + date.getTime();
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			if (cursor != null) {
				// The update runs only when the lookup finds at least one row, and it changes
				// every matching row.
				if (cursor.getCount() > 0) {
					String sql2 = "UPDATE Games SET result = 'WIN', recent = 1 WHERE game = '" + game + "' AND date = " + date.getTime();
					dh.update(dh.getWritableDatabase(), sql2);
				}
				cursor.close();
			}
		} catch (SQLiteException ex) {
			System.out.println(ex);
		}

	}

	/**
	 * Sets only the recent flag and keeps whatever result the row holds, so an earlier WIN or LOSE
	 * stays as it was.
	 */
	private void setRecentGameResult (String game, Date date) {

		try {

			String sql = "SELECT * FROM Games WHERE game = '" + game + "' AND date = " + date.getTime();
			Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Same key as the lookup: game name and date in milliseconds.
					String sql2 = "UPDATE Games SET recent = 1 WHERE game = '" + game + "' AND date = " + date.getTime();
					dh.update(dh.getWritableDatabase(), sql2);
				}
				cursor.close();
			}
		} catch (SQLiteException ex) {
			System.out.println(ex);
		}

	}

}
