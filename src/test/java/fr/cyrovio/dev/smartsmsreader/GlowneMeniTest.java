/*
 * Robolectric tests for the main menu. Each test starts it through the launcher intent and drops
 * the TTS data-check intent it starts. Dialog clicks drain the main looper so that posted handlers
 * run before any assertion. The receiver's component state and the stored preference show whether
 * the reader is on.
 */
package fr.cyrovio.dev.smartsmsreader;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import s.rider.RisiwerWiadomosci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlowneMeniTest {

	private Context app;

	@Before
	public void ustaw() {
		app = RuntimeEnvironment.getApplication();
		// Every test starts with Wi-Fi connected, so the no-internet dialog stays away and
		// getLatestAlertDialog sees only the dialog a test opens. brakInternetu overrides this.
		Telefon.ustawSiec(true, false);
	}

	private GlowneMeni uruchom() {
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume and makes the window visible, so findViewById and
		// clicks work at once.
		GlowneMeni ekran = Robolectric.buildActivity(GlowneMeni.class, start).setup().get();
		// The TTS data check, started at every start.
		shadowOf(ekran).getNextStartedActivity();
		return ekran;
	}

	private void klik(AlertDialog dialog, int przycisk) {
		dialog.getButton(przycisk).performClick();
		// Button handlers and dialog dismissal are posted to the main looper; without idling, the
		// assertions would run before them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String tekst(GlowneMeni ekran, int id) {
		return ((TextView) ekran.findViewById(id)).getText().toString();
	}

	private int stanRisiwera() {
		return app.getPackageManager().getComponentEnabledSetting(
				new ComponentName(app, RisiwerWiadomosci.class));
	}

	@Test
	public void startPokazujeMenuISprawdzaDaneTTS() {
		GlowneMeni ekran = uruchom();
		assertEquals("SMS Reader: Off", tekst(ekran, R.id.tvSmsReaderSerwis));
		assertEquals("Info", tekst(ekran, R.id.tvInfo));
		assertEquals("Speaker test", tekst(ekran, R.id.tvTestowanieSpikera));
		assertEquals("Settings", tekst(ekran, R.id.tvUstawienia));
		assertEquals("Exit", tekst(ekran, R.id.tvWyjscie));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// DISABLED rather than DEFAULT shows that the start itself disables the receiver while the
		// reader is off.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, stanRisiwera());

		ShadowActivity cien = shadowOf(ekran);
		// uruchom drained only the plain started-activity queue, so the for-result record of the
		// same check is still here.
		ShadowActivity.IntentForResult sprawdzenie = cien.getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, sprawdzenie.intent.getAction());
		cien.receiveResult(sprawdzenie.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		// A passing check must start nothing.
		assertNull(cien.getNextStartedActivity());
		// A failing check starts the TTS data install screen.
		cien.receiveResult(sprawdzenie.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				cien.getNextStartedActivity().getAction());
	}

	@Test
	public void ostrzezenieOGoSMSPro() {
		PackageInfo paczka = new PackageInfo();
		// Only a package name is installed, and that is enough to raise the warning at start.
		paczka.packageName = "com.jb.gosms";
		shadowOf(app.getPackageManager()).installPackage(paczka);
		uruchom();
		assertEquals("Go SMS Pro detected!!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void brakInternetu() {
		// Only WIFI and MOBILE count: a connected Ethernet network does not.
		Telefon.ustawSiec(false, false);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
				Telefon.siec(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
		GlowneMeni ekran = uruchom();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet connection detected!", shadowOf(dialog).getTitle());
		assertEquals("Turn Wifi!", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Close Dialog!", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		// Of the three buttons, only the negative one is clicked here, and it finishes the menu.
		klik(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ekran.isFinishing());

		// The check reads the network when it is called, so mobile alone now counts as online.
		Telefon.ustawSiec(false, true);
		assertTrue(ekran.sprzawdzCzyTelefonJestPodlaczonyDoNeta());
	}

	@Test
	public void czytnikSmsWlaczIWylacz() {
		GlowneMeni ekran = uruchom();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One click switches several things together: the label, the background, the receiver
		// component, the "esemes" preference and ongoing notification 888.
		ekran.findViewById(R.id.imageBatonCzytanieSMS).performClick();

		assertEquals("SMS Reader: On", tekst(ekran, R.id.tvSmsReaderSerwis));
		assertEquals(R.drawable.rect_service_on_5, shadowOf(ekran.findViewById(
				R.id.imageBatonCzytanieSMS).getBackground()).getCreatedFromResId());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, stanRisiwera());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("esemes", false));
		Notification notyfikacja = shadowOf(nm).getNotification(888);
		assertTrue((notyfikacja.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Tapping the notification reopens GlowneMeni.
		assertEquals(GlowneMeni.class.getName(), shadowOf(notyfikacja.contentIntent)
				.getSavedIntent().getComponent().getClassName());

		// A new start re-applies the saved state.
		assertEquals("SMS Reader: On", tekst(uruchom(), R.id.tvSmsReaderSerwis));

		// The label toggles the reader too. Turning it off reverts each effect and cancels
		// notification 888.
		ekran.findViewById(R.id.tvSmsReaderSerwis).performClick();
		assertEquals("SMS Reader: Off", tekst(ekran, R.id.tvSmsReaderSerwis));
		assertEquals(R.drawable.rect_service_on_4, shadowOf(ekran.findViewById(
				R.id.imageBatonCzytanieSMS).getBackground()).getCreatedFromResId());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, stanRisiwera());
		assertNull(shadowOf(nm).getNotification(888));
	}

	@Test
	public void info() {
		uruchom().findViewById(R.id.tvInfo).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Smart SMS Reader", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("It's highly customizable app"));
		// The positive button only dismisses the dialog.
		klik(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wyjscie() {
		GlowneMeni ekran = uruchom();
		// Back does not finish the menu.
		ekran.onBackPressed();
		assertFalse(ekran.isFinishing());

		ekran.findViewById(R.id.imageBatonWyjscie).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You want to exit app ?", shadowOf(dialog).getTitle());
		// The neutral button opens the app's page with ACTION_VIEW. The negative button then
		// closes the dialog without finishing.
		klik(dialog, AlertDialog.BUTTON_NEUTRAL);
		Intent ocena = shadowOf(ekran).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ocena.getAction());
		assertEquals(GlowneMeni.MOJ_LINK_DO_APKI, ocena.getDataString());
		klik(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(ekran.isFinishing());

		// The text label also opens an exit dialog, and its positive button finishes the menu.
		ekran.findViewById(R.id.tvWyjscie).performClick();
		klik(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(ekran.isFinishing());
	}
}
