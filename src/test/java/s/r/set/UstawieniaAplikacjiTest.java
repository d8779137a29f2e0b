/*
 * Opens settings through a real menu tap, so the screen gets the intent GlowneMeni sends. It
 * checks keys, default summaries and bar ranges, then moves a bar and reopens the screen to show
 * that the value and summary persist.
 */
package s.r.set;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.SeekBar;

import fr.cyrovio.dev.smartsmsreader.R;
import fr.cyrovio.dev.smartsmsreader.Telefon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UstawieniaAplikacjiTest {

	private UstawieniaAplikacji otworz() {
		Intent intent = Telefon.kliknijWMenu(R.id.imageBatonUstawienia);
		return Robolectric.buildActivity(UstawieniaAplikacji.class, intent).setup().get();
	}

	private SeekBar pasek(UstawieniaAplikacji ekran, String klucz) {
		// getView builds and binds the row on demand; the bar is child 1 of SikBarInne's vertical
		// layout.
		ViewGroup widok = (ViewGroup) ekran.findPreference(klucz).getView(null, ekran.getListView());
		return (SeekBar) widok.getChildAt(1);
	}

	@Test
	public void ustawieniaPokazujaIZapisujaWartosci() {
		UstawieniaAplikacji ekran = otworz();
		for (String klucz : new String[] { "smartAutoCzytajGdyOtrzymasz", "smartCzytajAutoraSMS",
				"smartCzytajGdyNormalMode", "smartCzytajGdySilentMode", "smartCzytajGdyVibrateMode",
				"smartPokazDialogGdyDostanieszSMS", "smartZamknijDialogJakPrzeczyta",
				"smartUciszZaPomocaSensora", "smartPrzerwaPrzedCzytaniemSMS", "smartJezykiTTS" }) {
			assertNotNull(klucz, ekran.findPreference(klucz));
		}
		assertEquals("Pitch: 1", ekran.findPreference("smartTTSPicz").getSummary());
		assertEquals("Speed: 1", ekran.findPreference("smartTTSSzybkosc").getSummary());
		assertEquals("Volume: 15", ekran.findPreference("smartTTSGlosnosc").getSummary());
		assertEquals(20, pasek(ekran, "smartTTSPicz").getMax());
		assertEquals(1, pasek(ekran, "smartTTSSzybkosc").getProgress());
		assertEquals(15, pasek(ekran, "smartTTSGlosnosc").getMax());

		// setProgress from code still fires onProgressChanged, so SikBarInne stores 14 and the
		// screen rewrites the summary. The stored 14 is shown as 4, so the summary is not the raw
		// bar value.
		pasek(ekran, "smartTTSPicz").setProgress(14);
		assertEquals(14, PreferenceManager.getDefaultSharedPreferences(ekran).getInt("smartTTSPicz", 0));
		assertEquals("Pitch: 4", ekran.findPreference("smartTTSPicz").getSummary());

		// A fresh screen has only storage to go on, so both the summary and the bar come back from
		// the stored 14.
		ekran = otworz();
		assertEquals("Pitch: 4", ekran.findPreference("smartTTSPicz").getSummary());
		assertEquals(14, pasek(ekran, "smartTTSPicz").getProgress());
		assertEquals(14, PreferenceManager.getDefaultSharedPreferences(ekran).getInt("smartTTSPicz", 0));

		Preference polityka = ekran.findPreference(ekran.getString(R.string.key_privacy_policy));
		// Calls the click listener directly instead of clicking a list row.
		polityka.getOnPreferenceClickListener().onPreferenceClick(polityka);
		assertEquals(Intent.ACTION_VIEW, shadowOf(ekran).getNextStartedActivity().getAction());
	}
}
