/*
 * Shows one incoming SMS, passed in through intent extras, and reads it aloud with text-to-speech
 * according to saved preferences: whether to read at all, whether to say the sender first, which
 * language, pitch, rate and volume, and in which ringer modes. onCreate wires views and system
 * services, loads preferences and the message, and records the ringer mode; the engine later calls
 * onInit, which alone shows the text and schedules a delayed reading on a Timer. The end of the
 * tagged message utterance may close the window, and the proximity sensor may cut speech short.
 * onDestroy cancels the timer, reapplies a silent or vibrate ringer mode and shuts the engine
 * down.
 */
package s.rider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import fr.cyrovio.dev.smartsmsreader.GlowneMeni;
import fr.cyrovio.dev.smartsmsreader.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class OknoCzytajaceWiadomosc extends Activity implements
		TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener,
		View.OnClickListener, SensorEventListener {

	private String mOdebranaWiadomosc, mNumerTelefonu, mNazwaKontaktu,
			mWybranyPrzezUseraJezykTTS;

	/**
	 * Utterance id attached only to the message itself, so onUtteranceCompleted can tell the end
	 * of the message apart from any other speech.
	 */
	private static final String TRIGGEREK = "ajdontkerlotdejsej";

	private static final String TAG = "SMS READER: ";

	private TextToSpeech mojZajebistyCzytaczTts;

	/**
	 * Speech parameters passed with the message: output on the music stream, tagged with
	 * TRIGGEREK.
	 */
	private HashMap<String, String> haszMapkaDoMowieniaWincyj;

	private ConnectivityManager mConnManager;

	private Button btnIdzDoMejna, btnMowTrescWiadomosci, btnIdzDoSkrzynki;

	private AudioManager audioManager;

	private TextView tvTrescWiadomosci, tvAutorEsemesa;

	/**
	 * Raw volume from preferences (default 15), replaced in ustawGlosnoscSpikera by its rounded
	 * step.
	 */
	private int mPoziomGlosnosci;

	private AdView mAdView;

	/**
	 * Delay in milliseconds before auto reading, and pitch and rate stored as whole numbers
	 * (default 1, the engine's normal value).
	 */
	private int mPrzerwaPrzedCzytaniem, mSpikerPicz, mSpikerSpid;

	private SharedPreferences ustawieniaApki;

	/**
	 * Defaults used until wczytajUstawianiaOdPreferencji overwrites them with saved values.
	 */
	private boolean isAutoCzytanieOn = true, isCzytanieAutoraOn = false,
			isAutoZamkniecieDialoguOn = false, isCzytanieWNormalModeOn = true,
			isCzytanieWSilentModeOn = true, isCzytanieWVibrateModeOn = true,
			isWylaczanieSensoremOn = false;

	/**
	 * Hex strings for Color.parseColor; one is drawn at random as the sender bar background.
	 */
	private String[] materialColors = { "#607D8B", "#B6B6B6", "#00BCD4",
			"#03A9F4", "#009688", "#FFEB3B", "#FF5252", "#4CAF50", "#536DFE" };

	/**
	 * Ringer mode snapshot taken once in onCreate; onInit and onDestroy compare against it, not
	 * the live mode.
	 */
	private String trybDzwonka;

	/**
	 * Proximity sensor used to silence speech when something covers the phone.
	 */
	private SensorManager mSensorManager;
	private Sensor mSensor;

	// Set when onInit schedules the reading; onDestroy cancels it.
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.okienko_co_czyta_wiadomosci);

		// Order matters: inicjalizujKomponentyOrazSerwisy creates the connectivity and audio
		// managers that the next three calls use.
		zaladujBanerkowySwiat();
		inicjalizujKomponentyOrazSerwisy();
		sprawdzCzyJestPolaczenieInternetowe();
		ustawGlosnoscSpikera();

		trybDzwonka = sprawdzWJakimTrybieJestTelefon();
		// Registered only when the preference asks for it; onSensorChanged checks the flag again.
		if (isWylaczanieSensoremOn) {
			mSensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		wylosujMaterialKolorekDoOkienka();

	}

	void wylosujMaterialKolorekDoOkienka() {
		Random mRand = new Random();
		// nextInt(9) yields 0 to 8, so every one of the nine colors can be picked.
		int wylosowanyIndeks = mRand.nextInt(materialColors.length);

		tvAutorEsemesa.setBackgroundColor(Color
				.parseColor(materialColors[wylosowanyIndeks]));
	}

	private void ustawGlosnoscSpikera() {

		mPoziomGlosnosci = przeskalujPoziomGlosnosci(mPoziomGlosnosci);

		// Lets the hardware volume keys adjust the music stream, the same stream the speech is
		// sent to, while this window is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Sets an absolute volume index; flag 0 shows no volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				mPoziomGlosnosci, 0);

	}

	/**
	 * Rounds a volume up to the next multiple of 3 within 0..15, e.g. 7 becomes 9 and 13 becomes
	 * 15; values below 0 or above 15 match no branch and come back unchanged.
	 */
	private int przeskalujPoziomGlosnosci(int mPoziomGlosnosci) {
		// poziomy ustawiania glosnosci, od nedoslyszenia po ogluchniecie

		// TODO te liczby trzeba bedzie przeskalować do ustawień i nie takich
		// dziwnych wartosci ;)
		if (mPoziomGlosnosci == 0) {
			mPoziomGlosnosci = 0;
		} else if (mPoziomGlosnosci > 0 && mPoziomGlosnosci <= 3) {
			mPoziomGlosnosci = 3;
		} else if (mPoziomGlosnosci > 3 && mPoziomGlosnosci <= 6) {
			mPoziomGlosnosci = 6;
		} else if (mPoziomGlosnosci > 6 && mPoziomGlosnosci <= 9) {
			mPoziomGlosnosci = 9;
		} else if (mPoziomGlosnosci > 9 && mPoziomGlosnosci <= 12) {
			mPoziomGlosnosci = 12;
		} else if (mPoziomGlosnosci > 12 && mPoziomGlosnosci <= 15) {
			mPoziomGlosnosci = 15;
		}
		return mPoziomGlosnosci;
	}

	protected void zapodajWifiAbyByloWlaczone() {
		WifiManager wm = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
	}

	protected void sprawdzCzyJestPolaczenieInternetowe() {
		// The dialog appears only when neither Wi-Fi nor mobile data is connected.
		NetworkInfo mWifi = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mMobile = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without one of the two radios has no info for it (null), as if not connected.
		if ((mWifi == null || !mWifi.isConnected())
				&& (mMobile == null || !mMobile.isConnected())) {
			// Not cancelable, so the user must pick one of the two buttons.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// Setting Dialog Title
			alertDialogBuilder.setTitle("Internet connection!");

			// Setting Dialog Message
			alertDialogBuilder
					.setMessage(
							"You are not connected to the Internet, please turn on Wifi or 3g to correctly use app !")
					.setCancelable(false)
					.setPositiveButton("Turn Wifi On!",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int id) {
									// Only asks Wi-Fi to turn on; the connection is not checked
									// again afterwards.
									zapodajWifiAbyByloWlaczone();
									dialog.cancel();

								}
							})
					.setNegativeButton("Quit!",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int id) {
									// Quitting closes this window; onDestroy then runs its
									// cleanup.
									finish();
								}
							});

			// Showing Alert Message
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	private void wczytajUstawianiaOdPreferencji() {

		ustawieniaApki = PreferenceManager.getDefaultSharedPreferences(this);

		mWybranyPrzezUseraJezykTTS = ustawieniaApki.getString("smartJezykiTTS",
				"def");

		// Stored as text, so a value that is not a whole number makes parseInt throw
		// NumberFormatException and onCreate fails.
		mPrzerwaPrzedCzytaniem = Integer.parseInt(ustawieniaApki.getString(
				"smartPrzerwaPrzedCzytaniemSMS", "0"));

		isAutoCzytanieOn = ustawieniaApki.getBoolean(
				"smartAutoCzytajGdyOtrzymasz", true);

		isCzytanieAutoraOn = ustawieniaApki.getBoolean("smartCzytajAutoraSMS",
				false);

		isAutoZamkniecieDialoguOn = ustawieniaApki.getBoolean(
				"smartZamknijDialogJakPrzeczyta", false);

		isCzytanieWNormalModeOn = ustawieniaApki.getBoolean(
				"smartCzytajGdyNormalMode", true);

		isCzytanieWSilentModeOn = ustawieniaApki.getBoolean(
				"smartCzytajGdySilentMode", true);

		isCzytanieWVibrateModeOn = ustawieniaApki.getBoolean(
				"smartCzytajGdyVibrateMode", true);

		isWylaczanieSensoremOn = ustawieniaApki.getBoolean(
				"smartUciszZaPomocaSensora", false);

		// Read as ints, so pitch and rate can only be whole multiples of the engine's normal
		// value.
		mSpikerPicz = ustawieniaApki.getInt("smartTTSPicz", 1);

		mSpikerSpid = ustawieniaApki.getInt("smartTTSSzybkosc", 1);

		mPoziomGlosnosci = ustawieniaApki.getInt("smartTTSGlosnosc", 15);

		Log.i(TAG, "Poziom glosnosci: " + mPoziomGlosnosci);

		// odczytanie danych przekazanych w Intencie
		Bundle mExtras = getIntent().getExtras();
		// Without extras the message stays null, and onInit then neither shows nor reads anything.
		if (mExtras != null) {
			mOdebranaWiadomosc = mExtras.getString("pWiadomosc");
			mNumerTelefonu = mExtras.getString("pNumerTelefonu");
			mNazwaKontaktu = mExtras.getString("pNazwaKontaktu");

			// Falls back to the number when no contact name came with the message, e.g. an unknown
			// sender.
			if (TextUtils.isEmpty(mNazwaKontaktu)) {
				tvAutorEsemesa.setText(mNumerTelefonu);

			} else {
				tvAutorEsemesa.setText(mNazwaKontaktu);
			}

		}
	}

	private String sprawdzWJakimTrybieJestTelefon() {
		// Stays null for any ringer mode other than the three handled below.
		String trybDzwonkaWTelefonie = null;
		// sprawdzanie w jakim trybie jest sterowanie dzwonkiem
		switch (audioManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:
			Log.i("MyApp", "Silent mode");
			trybDzwonkaWTelefonie = "Silent";
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			Log.i("MyApp", "Normal mode");
			trybDzwonkaWTelefonie = "Normal";
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			Log.i("MyApp", "Vibrate mode");
			trybDzwonkaWTelefonie = "Vibrate";
			break;
		}
		return trybDzwonkaWTelefonie;
	}

	private void odpalSkrzynkeWiadomosci() {
		// Opens the SMS conversation with the sender's number through the sms: URI.
		Intent iOdpalSkrzynkeWiadomosci = new Intent(Intent.ACTION_SENDTO);
		iOdpalSkrzynkeWiadomosci.addCategory(Intent.CATEGORY_DEFAULT);
		iOdpalSkrzynkeWiadomosci.setType("vnd.android-dir/mms-sms");
		iOdpalSkrzynkeWiadomosci.setData(Uri.parse("sms:" + mNumerTelefonu));
		startActivity(iOdpalSkrzynkeWiadomosci);
	}

	// TODO ustawianie predkosci i poziomu natezenia spikerka w zaleznosci co
	// ustali user
	protected void inicjalizujKomponentyOrazSerwisy() {
		btnIdzDoMejna = (Button) findViewById(R.id.btnIdzDoMenu);
		btnMowTrescWiadomosci = (Button) findViewById(R.id.btnCzytajWiadomosc);
		btnIdzDoSkrzynki = (Button) findViewById(R.id.btnOdpalSkrzynke);

		tvTrescWiadomosci = (TextView) findViewById(R.id.tvTrescWiadomosci);
		tvAutorEsemesa = (TextView) findViewById(R.id.tvAutorWiadomosci);

		btnMowTrescWiadomosci.setOnClickListener(this);
		btnIdzDoSkrzynki.setOnClickListener(this);
		btnIdzDoMejna.setOnClickListener(this);
		tvTrescWiadomosci.setOnClickListener(this);

		// text to speech
		mojZajebistyCzytaczTts = new TextToSpeech(this, this);

		// Must follow the findViewById calls, since it writes the sender label into
		// tvAutorEsemesa.
		wczytajUstawianiaOdPreferencji();

		mConnManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		haszMapkaDoMowieniaWincyj = new HashMap<String, String>();
		haszMapkaDoMowieniaWincyj.put(
				TextToSpeech.Engine.KEY_PARAM_STREAM,
				String.valueOf(AudioManager.STREAM_MUSIC)); // 3 = raczej
															// glosnik
		haszMapkaDoMowieniaWincyj.put(
				TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TRIGGEREK);
		// Assigned here, so ustawGlosnoscSpikera and sprawdzWJakimTrybieJestTelefon must run after
		// this method, as onCreate does.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	protected void czytajWiadomoscRazemZAutorem(String mCallerName,
			String mMessage, HashMap<String, String> mMap) {
		// The int settings widen to floats, e.g. 1 becomes 1.0f, the normal rate and pitch.
		mojZajebistyCzytaczTts.setSpeechRate(mSpikerSpid);
		mojZajebistyCzytaczTts.setPitch(mSpikerPicz);
		// An unknown sender has no contact name: the number shown on screen is read instead.
		mojZajebistyCzytaczTts.speak(TextUtils.isEmpty(mCallerName) ? mNumerTelefonu
				: mCallerName, TextToSpeech.QUEUE_FLUSH, null);
		// Adds a 900 ms pause between the sender and the message.
		mojZajebistyCzytaczTts.playSilence(900, TextToSpeech.QUEUE_ADD, null);
		// Only the message carries the map with TRIGGEREK, so an auto close waits until the
		// message has been read, not just the name.
		mojZajebistyCzytaczTts.speak(mMessage, TextToSpeech.QUEUE_ADD, mMap);
	}

	protected void czytajWiadomoscBezAutora(String mMessage,
			HashMap<String, String> mMap) {
		mojZajebistyCzytaczTts.setPitch(mSpikerPicz);
		mojZajebistyCzytaczTts.setSpeechRate(mSpikerSpid);
		// QUEUE_FLUSH drops whatever is being spoken, so pressing the read button restarts reading
		// from the beginning.
		mojZajebistyCzytaczTts.speak(mMessage, TextToSpeech.QUEUE_FLUSH, mMap);
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {

		// Other utterances are ignored, and the window closes only when auto close is enabled.
		if (utteranceId.equals(TRIGGEREK) && isAutoZamkniecieDialoguOn) {
			finish();
		}

	}

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {

			// Language must be set before speaking; its result decides whether the window becomes
			// usable.
			int result = dopasujJezykDoUstawionegoWPreferencjach();

			if (result != TextToSpeech.LANG_MISSING_DATA
					&& result != TextToSpeech.LANG_NOT_SUPPORTED) {

				Log.i(TAG, "cycki1");
				mojZajebistyCzytaczTts
						.setOnUtteranceCompletedListener(OknoCzytajaceWiadomosc.this);
				// The read button is enabled only once the engine and language are ready.
				btnMowTrescWiadomosci.setEnabled(true);

				if (!TextUtils.isEmpty(mOdebranaWiadomosc)) {
					// The message text appears only here, after a successful init.
					tvTrescWiadomosci.setText(mOdebranaWiadomosc);
					if (isAutoCzytanieOn) {
						Log.i(TAG, "cycki2");
						if (isCzytanieAutoraOn) {
							Log.i(TAG, "cycki3");
							// trybDzwonka holds one value, so at most one of the three mode
							// branches schedules a reading; if none matches, nothing is read
							// automatically.
							if (isCzytanieWNormalModeOn
									&& trybDzwonka.equals("Normal")) {
								// Runs on the Timer's own thread after mPrzerwaPrzedCzytaniem ms,
								// e.g. 2000 gives two seconds of quiet before the sender's name, a
								// 900 ms pause and the message.
								timer = new Timer();
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Log.i(TAG, "SPIKAMMM 1");
										czytajWiadomoscRazemZAutorem(
												mNazwaKontaktu,
												mOdebranaWiadomosc,
												haszMapkaDoMowieniaWincyj);
									}
								}, mPrzerwaPrzedCzytaniem);
							} else if (isCzytanieWSilentModeOn
									&& trybDzwonka.equals("Silent")) {
								timer = new Timer();
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Log.i(TAG, "SPIKAMMM 2");
										czytajWiadomoscRazemZAutorem(
												mNazwaKontaktu,
												mOdebranaWiadomosc,
												haszMapkaDoMowieniaWincyj);
									}
								}, mPrzerwaPrzedCzytaniem);
							} else if (isCzytanieWVibrateModeOn
									&& trybDzwonka.equals("Vibrate")) {
								timer = new Timer();
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Log.i(TAG, "SPIKAMMM 3");
										czytajWiadomoscRazemZAutorem(
												mNazwaKontaktu,
												mOdebranaWiadomosc,
												haszMapkaDoMowieniaWincyj);
									}
								}, mPrzerwaPrzedCzytaniem);
							}

						} else {
							// Same mode checks as above, but only the message is read, with no
							// sender.
							if (isCzytanieWNormalModeOn
									&& trybDzwonka.equals("Normal")) {

								timer = new Timer();
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Log.i(TAG, "SPIKAMMM 11");
										czytajWiadomoscBezAutora(
												mOdebranaWiadomosc,
												haszMapkaDoMowieniaWincyj);
									}
								}, mPrzerwaPrzedCzytaniem);
							} else if (isCzytanieWSilentModeOn
									&& trybDzwonka.equals("Silent")) {
								timer = new Timer();
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Log.i(TAG, "SPIKAMMM 22");
										czytajWiadomoscBezAutora(
												mOdebranaWiadomosc,
												haszMapkaDoMowieniaWincyj);
									}
								}, mPrzerwaPrzedCzytaniem);
							} else if (isCzytanieWVibrateModeOn
									&& trybDzwonka.equals("Vibrate")) {
								timer = new Timer();
								timer.schedule(new TimerTask() {

									@Override
									public void run() {
										Log.i(TAG, "SPIKAMMM 33");
										czytajWiadomoscBezAutora(
												mOdebranaWiadomosc,
												haszMapkaDoMowieniaWincyj);
									}
								}, mPrzerwaPrzedCzytaniem);
							}
						}
					}
				}
			}
		}
	}

	private int dopasujJezykDoUstawionegoWPreferencjach() {
		int languageResult;
		// Codes come from the smartJezykiTTS preference; "def" uses the phone's locale.
		if (mWybranyPrzezUseraJezykTTS.equals("def")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(Locale
					.getDefault());
		} else if (mWybranyPrzezUseraJezykTTS.equals("ger")) {
			languageResult = mojZajebistyCzytaczTts
					.setLanguage(Locale.GERMANY);
		} else if (mWybranyPrzezUseraJezykTTS.equals("enguk")) {
			languageResult = mojZajebistyCzytaczTts
					.setLanguage(Locale.UK);
		} else if (mWybranyPrzezUseraJezykTTS.equals("engus")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(new Locale(
					"en", "US"));
		} else if (mWybranyPrzezUseraJezykTTS.equals("spa")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(new Locale(
					"es", "ES"));
		} else if (mWybranyPrzezUseraJezykTTS.equals("fra")) {
			languageResult = mojZajebistyCzytaczTts
					.setLanguage(Locale.FRANCE);
		} else if (mWybranyPrzezUseraJezykTTS.equals("ita")) {
			languageResult = mojZajebistyCzytaczTts
					.setLanguage(Locale.ITALY);
		} else if (mWybranyPrzezUseraJezykTTS.equals("dutch")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(new Locale(
					"nl", "NL"));
		} else if (mWybranyPrzezUseraJezykTTS.equals("pol")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(new Locale(
					"pl", "PL"));
		} else if (mWybranyPrzezUseraJezykTTS.equals("port")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(new Locale(
					"pt", "PT"));
		} else if (mWybranyPrzezUseraJezykTTS.equals("hindi")) {
			languageResult = mojZajebistyCzytaczTts.setLanguage(new Locale(
					"hi", "IN"));
		} else {
			// An unknown code falls back to the phone's locale, as "def" does.
			languageResult = mojZajebistyCzytaczTts.setLanguage(Locale
					.getDefault());
		}
		return languageResult;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// przywrocenie trybu dzwonka sprzed otwarcia okna
		if (trybDzwonka.equals("Silent")) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if (trybDzwonka.equals("Vibrate")) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		}

		// Unregistered even when it was never registered in onCreate.
		mSensorManager.unregisterListener(this);
		// A reading still waiting for its delay must not speak on the engine shut down below.
		if (timer != null) {
			timer.cancel();
		}
		// Stops current speech before shutdown frees the engine; the engine must not be used after
		// this.
		mojZajebistyCzytaczTts.stop();
		mojZajebistyCzytaczTts.shutdown();

	}

	protected void zaladujBanerkowySwiat() {
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id for the three buttons and the message text.
		switch (v.getId()) {
		case R.id.btnIdzDoMenu:

			Intent goToMainActivity = new Intent(this, GlowneMeni.class);
			startActivity(goToMainActivity);

			// Finished so the menu replaces this window instead of stacking on top of it.
			finish();

			break;
		case R.id.btnCzytajWiadomosc:

			// Reads the message without the sender, whatever the author preference says.
			czytajWiadomoscBezAutora(mOdebranaWiadomosc,
					haszMapkaDoMowieniaWincyj);

			break;
		case R.id.btnOdpalSkrzynke:

			odpalSkrzynkeWiadomosci();
			finish();

			break;
		// Tapping the message text does the same as the inbox button.
		case R.id.tvTrescWiadomosci:

			odpalSkrzynkeWiadomosci();
			finish();

			break;
		default:
			break;

		}

	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		// 0 means the sensor reports something at its nearest reading; stop() drops the current
		// and queued speech without closing the window.
		if(event.values[0] == 0 && isWylaczanieSensoremOn){
			mojZajebistyCzytaczTts.stop();
			// TODO ostrzezenie, czy dzwiek odpala sie czytac wiadomosc
		}
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

}
