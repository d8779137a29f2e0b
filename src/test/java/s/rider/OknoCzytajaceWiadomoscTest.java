/*
 * Tests the reading window opened for an incoming SMS. Each test delivers a real PDU broadcast,
 * builds the window from the intent the receiver started and completes TTS init by hand. Speech
 * comes from a Timer thread, so tests wait with czekajNaMowe or a sleep.
 */
package s.rider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import fr.cyrovio.dev.smartsmsreader.GlowneMeni;
import fr.cyrovio.dev.smartsmsreader.R;
import fr.cyrovio.dev.smartsmsreader.Telefon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OknoCzytajaceWiadomoscTest {

	private static final String NUMER = "+48600100200";

	private Context app;
	private SharedPreferences ustawienia;
	private AudioManager audio;
	private TextToSpeech tts;

	@Before
	public void ustaw() {
		app = RuntimeEnvironment.getApplication();
		ustawienia = PreferenceManager.getDefaultSharedPreferences(app);
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		Telefon.ustawSiec(true, false);
		Telefon.kontakt(NUMER, "Anna");
		// With the default locale available, speech works unless a test picks another language.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
	}

	private ActivityController<OknoCzytajaceWiadomosc> otworz(String nadawca, String tresc) {
		Intent intent = Telefon.dostarczSms(nadawca, tresc, true);
		ActivityController<OknoCzytajaceWiadomosc> okno = Robolectric
				.buildActivity(OknoCzytajaceWiadomosc.class, intent).setup();
		// The window creates its TTS during setup. Taking the latest instance ties tts to this
		// window, and a second otworz replaces it.
		tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return okno;
	}

	private String tekst(OknoCzytajaceWiadomosc okno, int id) {
		return ((TextView) okno.findViewById(id)).getText().toString();
	}

	@Test
	public void oknoCzytaZAutoremPoPrzerwieIZamykaSie() throws Exception {
		// The pause is stored as text, "300" ms, and closing after reading is on.
		ustawienia.edit().putBoolean("smartCzytajAutoraSMS", true)
				.putString("smartPrzerwaPrzedCzytaniemSMS", "300")
				.putBoolean("smartZamknijDialogJakPrzeczyta", true).commit();
		OknoCzytajaceWiadomosc okno = otworz(NUMER, "Jestem w domu").get();
		// The contact name is already shown before TTS init.
		assertEquals("Anna", tekst(okno, R.id.tvAutorWiadomosci));
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Jestem w domu", tekst(okno, R.id.tvTrescWiadomosci));
		assertTrue(okno.findViewById(R.id.btnCzytajWiadomosc).isEnabled());
		// Right after init nothing has been spoken yet, because the 300 ms pause holds it back.
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());

		// The name is spoken first, then the body, and once both complete the window finishes.
		Telefon.czekajNaMowe(tts, 2);
		assertEquals(Arrays.asList("Anna", "Jestem w domu"), shadowOf(tts).getSpokenTextList());
		assertTrue(okno.isFinishing());
	}

	@Test
	public void trybBezCzytaniaIPrzywrocenieDzwonka() throws Exception {
		// Silent mode with reading in silent turned off means nothing is spoken.
		ustawienia.edit().putBoolean("smartCzytajGdySilentMode", false).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<OknoCzytajaceWiadomosc> okno = otworz(NUMER, "Cicho");
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The sleep outlasts any timer delay, so an empty list shows that nothing was scheduled.
		Thread.sleep(200);
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());

		// The ringer is changed while the window is open, and destroy puts silent back.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		okno.pause().stop().destroy();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void przyciskiCzytajMenuISkrzynka() {
		OknoCzytajaceWiadomosc okno = otworz(NUMER, "Oddzwon").get();
		// The read button speaks at once, so no Timer wait is needed.
		okno.findViewById(R.id.btnCzytajWiadomosc).performClick();
		assertEquals("Oddzwon", shadowOf(tts).getLastSpokenText());
		okno.findViewById(R.id.btnIdzDoMenu).performClick();
		assertEquals(GlowneMeni.class.getName(),
				shadowOf(okno).getNextStartedActivity().getComponent().getClassName());
		assertTrue(okno.isFinishing());

		okno = otworz(NUMER, "Oddzwon").get();
		// Tapping the body opens an SMS reply to the sender and finishes the window.
		okno.findViewById(R.id.tvTrescWiadomosci).performClick();
		Intent skrzynka = shadowOf(okno).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, skrzynka.getAction());
		assertEquals("sms:" + NUMER, skrzynka.getDataString());
		assertTrue(okno.isFinishing());
	}

	@Test
	public void czujnikZblizeniowyZatrzymujeMowe() {
		// Auto-read is off, so the only speech is the button's, and the sensor callback stops it.
		ustawienia.edit().putBoolean("smartUciszZaPomocaSensora", true)
				.putBoolean("smartAutoCzytajGdyOtrzymasz", false).commit();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The shadow sensor manager has no proximity sensor until one is added.
		Sensor czujnik = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(sm).addSensor(czujnik);
		OknoCzytajaceWiadomosc okno = otworz(NUMER, "Tekst").get();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		okno.findViewById(R.id.btnCzytajWiadomosc).performClick();
		assertFalse(shadowOf(tts).isStopped());
		// A reading of 0 stops the speech.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(czujnik, new float[] { 0 }).build());
		assertTrue(shadowOf(tts).isStopped());
	}

	@Test
	public void nieznanyNadawcaIGlosnosc4() throws Exception {
		ustawienia.edit().putInt("smartTTSGlosnosc", 4).commit();
		OknoCzytajaceWiadomosc okno = otworz("+48700800900", "Kto to?").get();
		// Stored level 4 gives stream volume 6 here, the same as in the service.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// With no contact match, the raw number is shown.
		assertEquals("+48700800900", tekst(okno, R.id.tvAutorWiadomosci));
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Telefon.czekajNaMowe(tts, 1);
		assertEquals("Kto to?", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void pustaWiadomosc() throws Exception {
		OknoCzytajaceWiadomosc okno = otworz(NUMER, "").get();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Thread.sleep(200);
		assertEquals("", tekst(okno, R.id.tvTrescWiadomosci));
		// With an empty body nothing is spoken, not even an empty string.
		assertNull(shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void jezykZUstawien() throws Exception {
		ustawienia.edit().putString("smartJezykiTTS", "pol").commit();
		OknoCzytajaceWiadomosc okno = otworz(NUMER, "Czesc").get();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Thread.sleep(200);
		// pl-PL is not available yet, so nothing is spoken and the read button stays disabled.
		assertNull(shadowOf(tts).getLastSpokenText());
		assertFalse(okno.findViewById(R.id.btnCzytajWiadomosc).isEnabled());

		ShadowTextToSpeech.addLanguageAvailability(new Locale("pl", "PL"));
		// Once the locale is added, another onInit applies it and reading proceeds, so init checks
		// the language each time it runs.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Telefon.czekajNaMowe(tts, 1);
		assertEquals(new Locale("pl", "PL"), shadowOf(tts).getCurrentLanguage());
		assertEquals("Czesc", shadowOf(tts).getLastSpokenText());

		ustawienia.edit().putString("smartJezykiTTS", "dutch").commit();
		ShadowTextToSpeech.addLanguageAvailability(new Locale("nl", "NL"));
		// The new language takes effect in a fresh window, which picks nl-NL.
		otworz(NUMER, "Hallo");
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Telefon.czekajNaMowe(tts, 1);
		assertEquals("Hallo", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void brakInternetu() {
		Telefon.ustawSiec(false, false);
		otworz(NUMER, "Tekst");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Without a network the window shows its own dialog, with Quit! on the negative button.
		assertEquals("Internet connection!", shadowOf(dialog).getTitle());
		assertEquals("Quit!", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}
}
