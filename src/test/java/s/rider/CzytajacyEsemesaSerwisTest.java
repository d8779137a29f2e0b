/*
 * Drives the SMS reading service directly. A real SMS broadcast yields the start intent, TTS init
 * is completed by hand, and the test waits for speech from a Timer thread. It checks the volume
 * set from the stored level, a second message arriving mid-speech, the service stopping itself and
 * the ringer mode restored on destroy.
 */
package s.rider;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import fr.cyrovio.dev.smartsmsreader.Telefon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CzytajacyEsemesaSerwisTest {

	@Test
	public void serwisCzytaZatrzymujeSieIPrzywracaDzwonek() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With the dialog setting off, the receiver starts the service rather than the window.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("smartPokazDialogGdyDostanieszSMS", false)
				.putInt("smartTTSGlosnosc", 4).commit();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate is the mode that must come back on destroy.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		Telefon.kontakt("+48600100200", "Anna");

		ServiceController<CzytajacyEsemesaSerwis> serwis = Robolectric.buildService(
				CzytajacyEsemesaSerwis.class, Telefon.dostarczSms("+48600100200", "Wracam", false))
				.create().startCommand(0, 1);
		// Stored level 4 becomes stream volume 6 during start, before any speech.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow TTS never calls onInit, so the test does; nothing is spoken before it.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		Telefon.czekajNaMowe(tts, 1);
		assertEquals("Wracam", shadowOf(tts).getLastSpokenText());
		assertTrue(shadowOf(serwis.get()).isStoppedBySelf());

		// The ringer is changed after start, and destroy puts back the mode that was in force when
		// the service started.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		serwis.destroy();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void drugaWiadomoscWTrakcieCzytaniaPoHolendersku() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("smartPokazDialogGdyDostanieszSMS", false)
				.putString("smartJezykiTTS", "dutch").commit();
		// nl-NL is made available for the "dutch" setting.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("nl", "NL"));
		Telefon.kontakt("+48600100200", "Anna");
		Intent pierwsza = Telefon.dostarczSms("+48600100200", "Eerste", false);
		Intent druga = Telefon.dostarczSms("+48600100200", "Tweede", false);

		ServiceController<CzytajacyEsemesaSerwis> serwis = Robolectric.buildService(
				CzytajacyEsemesaSerwis.class, pierwsza).create().startCommand(0, 1);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// Waits for the first text only, without delivering its completion, so the service is
		// still busy when the second start arrives.
		Telefon.czekajNaTekst(tts, 1);
		serwis.withIntent(druga).startCommand(0, 2);
		Telefon.czekajNaMowe(tts, 2);
		// Both texts are spoken in arrival order, and the service stops itself only after the
		// last.
		assertEquals(Arrays.asList("Eerste", "Tweede"), shadowOf(tts).getSpokenTextList());
		assertTrue(shadowOf(serwis.get()).isStoppedBySelf());
	}

	@Test
	public void restartBezIntencjiNicNieCzytaIZatrzymujeSie() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		CzytajacyEsemesaSerwis serwis = Robolectric.buildService(CzytajacyEsemesaSerwis.class)
				.create().get();
		// A null intent is what a restarted sticky service receives; nothing may be read, and the
		// service must still stop itself.
		serwis.onStartCommand(null, 0, 1);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
		assertTrue(shadowOf(serwis).isStoppedBySelf());
	}
}
