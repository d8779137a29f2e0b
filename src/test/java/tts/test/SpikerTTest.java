/*
 * Drives the SpikerT speaker-test screen under Robolectric with stored text-to-speech preferences
 * and checks that they reach the shadow TextToSpeech as language, pitch, rate and music-stream
 * volume. The first test also checks that the test button speaks the edited text. It then checks
 * that returning from the settings screen with RESULT_OK makes the screen pick up a changed pitch.
 * The second test checks that another language key selects its locale. Nothing is spoken or
 * configured until the test fires the engine's init listener by hand.
 */
package tts.test;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import fr.cyrovio.dev.smartsmsreader.R;
import fr.cyrovio.dev.smartsmsreader.Telefon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import s.r.set.UstawieniaAplikacji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpikerTTest {

	/**
	 * Reads the private mParams Bundle of the framework TextToSpeech by reflection. A key that was
	 * never set gives 0, Bundle.getInt's default.
	 */
	private static int parametr(TextToSpeech tts, String klucz) {
		return ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt(klucz);
	}

	@Test
	public void testSpikeraMowiZUstawieniami() {
		Context app = RuntimeEnvironment.getApplication();
		// Stored values: language key "ger", pitch 13, rate 15, volume 7.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("smartJezykiTTS", "ger")
				.putInt("smartTTSPicz", 13).putInt("smartTTSSzybkosc", 15)
				.putInt("smartTTSGlosnosc", 7).commit();
		// The shadow reports a locale as unsupported unless it is registered, so Germany is added
		// before the screen asks for it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
		SpikerT ekran = Robolectric.buildActivity(SpikerT.class,
				Telefon.kliknijWMenu(R.id.tvTestowanieSpikera)).setup().get();

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The stored 7 appears as 9 on the music stream, so the screen converts the preference
		// rather than passing it through; this pins that mapping.
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Robolectric never calls onInit itself, so everything asserted after this depends on this
		// manual SUCCESS callback.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		EditText pole = ekran.findViewById(R.id.textToSpeak);
		assertEquals(pole.getText().toString(), shadowOf(tts).getLastSpokenText());
		assertEquals(Locale.GERMANY, shadowOf(tts).getCurrentLanguage());
		// The pairs 13 to 300, 15 to 500 and later 16 to 600 fit (value − 10) × 100.
		assertEquals(300, parametr(tts, TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(500, parametr(tts, TextToSpeech.Engine.KEY_PARAM_RATE));
		assertTrue(ekran.findViewById(R.id.btnTestujSpikera).isEnabled());

		pole.setText("Dzien dobry");
		ekran.findViewById(R.id.btnTestujSpikera).performClick();
		assertEquals("Dzien dobry", shadowOf(tts).getLastSpokenText());

		ShadowActivity cien = shadowOf(ekran);
		cien.clickMenuItem(R.id.action_settings);
		// The settings screen is started for a result, so its return reaches the speaker screen
		// through the activity-result path.
		ShadowActivity.IntentForResult ustawienia = cien.getNextStartedActivityForResult();
		assertEquals(UstawieniaAplikacji.class.getName(),
				ustawienia.intent.getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("smartTTSPicz", 16).commit();
		// The pitch was changed while the settings screen was open; only this RESULT_OK return
		// lets the screen reload it, seen as 600 on the next click.
		cien.receiveResult(ustawienia.intent, android.app.Activity.RESULT_OK, new Intent());
		ekran.findViewById(R.id.btnTestujSpikera).performClick();
		assertEquals(600, parametr(tts, TextToSpeech.Engine.KEY_PARAM_PITCH));
	}

	@Test
	public void testSpikeraPoHolendersku() {
		// The "dutch" key must resolve to nl_NL, which is registered next so that the shadow
		// accepts it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("smartJezykiTTS", "dutch").commit();
		ShadowTextToSpeech.addLanguageAvailability(new Locale("nl", "NL"));
		// Started without the menu intent, which shows the screen does not require it.
		SpikerT ekran = Robolectric.setupActivity(SpikerT.class);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(ekran.findViewById(R.id.btnTestujSpikera).isEnabled());
		assertEquals(new Locale("nl", "NL"), shadowOf(tts).getCurrentLanguage());
	}
}
