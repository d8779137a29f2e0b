/*
 * Checks under Robolectric that an SMS from a number saved as a contact leads to a started
 * component carrying the message, number and contact name as extras. With the dialog preference
 * left at its default the component is the reading window; with it turned off it is the reading
 * service. A two-part broadcast must yield a single window with the parts joined in order.
 */
package s.rider;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import fr.cyrovio.dev.smartsmsreader.Telefon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RisiwerWiadomosciTest {

	@Test
	public void smsOdZnanegoKontaktuOtwieraOknoAlboSerwis() {
		// The contact must exist before delivery, because the name extra asserted below can only
		// come from this registration.
		Telefon.kontakt("+48600100200", "Anna");
		Intent okno = Telefon.dostarczSms("+48600100200", "Czesc, co slychac?", true);
		assertEquals(OknoCzytajaceWiadomosc.class.getName(), okno.getComponent().getClassName());
		assertEquals("Czesc, co slychac?", okno.getStringExtra("pWiadomosc"));
		assertEquals("+48600100200", okno.getStringExtra("pNumerTelefonu"));
		assertEquals("Anna", okno.getStringExtra("pNazwaKontaktu"));

		// A long message comes as two parts in one broadcast: one window with the joined text.
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { Telefon.pdu("+48600100200", "Czesc, "), Telefon.pdu("+48600100200", "co?") }));
		// The broadcast is queued on the main looper, so idling it is what runs the receiver
		// before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Czesc, co?", shadowOf(app).getNextStartedActivity().getStringExtra("pWiadomosc"));
		// A second read giving null proves the two parts started one window in total, not one per
		// part.
		assertNull(shadowOf(app).getNextStartedActivity());

		// commit writes synchronously, so the very next delivery already sees the dialog switched
		// off and goes to the service instead.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("smartPokazDialogGdyDostanieszSMS", false).commit();
		Intent serwis = Telefon.dostarczSms("+48600100200", "Czesc", false);
		assertEquals(CzytajacyEsemesaSerwis.class.getName(), serwis.getComponent().getClassName());
		assertEquals("Czesc", serwis.getStringExtra("pWiadomosc"));
		assertEquals("Anna", serwis.getStringExtra("pNazwaKontaktu"));
	}
}
