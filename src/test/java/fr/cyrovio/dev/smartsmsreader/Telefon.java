/*
 * Static helpers shared by the tests. They set the shadow network state, register a contacts
 * provider, build and broadcast a raw SMS PDU, and poll the shadow TTS. kontakt must run before an
 * SMS that needs a name is delivered, because Kontakty reads its static fields at query time. The
 * wait helpers poll because speech comes from a Timer thread while completions go through the main
 * looper.
 */
package fr.cyrovio.dev.smartsmsreader;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in the tests and the start: network state, contacts, SMS delivery and waiting
 * for speech scheduled on a Timer; and the user's tap on the main screen.
 */
public class Telefon {

	public static void ustawSiec(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both types are written on every call, so a later call replaces the earlier Wi-Fi and
		// mobile state; other types, such as Ethernet, are left as they are.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				siec(ConnectivityManager.TYPE_WIFI, "WIFI", wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				siec(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile));
	}

	public static NetworkInfo siec(int typ, String nazwa, boolean polaczona) {
		// Connected maps to CONNECTED and isConnected true, disconnected to DISCONNECTED and
		// false. Availability is passed as true either way.
		NetworkInfo info = ShadowNetworkInfo.newInstance(polaczona ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, typ, 0, true, polaczona);
		// Sets the name that getTypeName returns, which newInstance takes no argument for.
		ReflectionHelpers.setField(info, "mTypeName", nazwa);
		return info;
	}

	/** Contacts: one known number and its name; any other number finds no one. */
	public static class Kontakty extends ContentProvider {
		static String numer, nazwa;

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor kursor = new MatrixCursor(
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME });
			// The last path segment must equal the stored number exactly. A number written
			// differently, for example without the +, or a number never set, gets an empty cursor.
			if (uri.getLastPathSegment().equals(numer)) {
				kursor.addRow(new Object[] { nazwa });
			}
			return kursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	public static void kontakt(String numer, String nazwa) {
		Kontakty.numer = numer;
		Kontakty.nazwa = nazwa;
		// Registering under ContactsContract.AUTHORITY sends the app's contacts queries to
		// Kontakty.
		Robolectric.setupContentProvider(Kontakty.class, ContactsContract.AUTHORITY);
	}

	/** A 3GPP SMS-DELIVER PDU with UCS-2 text. */
	public static byte[] pdu(String nadawca, String tresc) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Only the + is removed; any other non-hex character makes parseInt throw.
		String cyfry = nadawca.replace("+", "");
		b.write(0x00);
		b.write(0x04);
		// The address length counts digits, not bytes: 11 for +48600100200.
		b.write(cyfry.length());
		b.write(nadawca.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed in swapped pairs, with F padding an odd count. "48600100200F" gives 84
		// 06 10 00 02 F0.
		String pary = cyfry.length() % 2 == 1 ? cyfry + "F" : cyfry;
		for (int i = 0; i < pary.length(); i += 2) {
			b.write(Integer.parseInt("" + pary.charAt(i + 1) + pary.charAt(i), 16));
		}
		b.write(0x00);
		b.write(0x08);
		b.write(new byte[] { 0x62, 0x21, 0x51, 0x21, 0x43, 0x65, 0x00 }, 0, 7);
		byte[] tekst = tresc.getBytes(StandardCharsets.UTF_16BE);
		// A single length byte counts UTF-16BE bytes, so "Wracam" gives 12. write keeps only the
		// low 8 bits, so the text must stay under 128 BMP chars.
		b.write(tekst.length);
		b.write(tekst, 0, tekst.length);
		return b.toByteArray();
	}

	/** Starts the main screen, taps the view with this id and returns the intent it started. */
	public static Intent kliknijWMenu(int id) {
		// The network is set first so that no no-internet dialog appears before the tap.
		ustawSiec(true, false);
		GlowneMeni menu = Robolectric.setupActivity(GlowneMeni.class);
		// Drops the TTS data check, so the next started activity is the one from the tap.
		shadowOf(menu).getNextStartedActivity();
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Delivers SMS_RECEIVED and returns the intent of the activity or service it started. */
	public static Intent dostarczSms(String nadawca, String tresc, boolean okno) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(nadawca, tresc) }));
		// The receiver runs on the main looper, so idling delivers the broadcast before the queue
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		// okno picks the queue: the receiver starts either the reading window or the reading
		// service.
		return okno ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService();
	}

	/** Waits for the Timer's thread to speak n texts, without delivering the completions. */
	public static void czekajNaTekst(TextToSpeech tts, int n) throws InterruptedException {
		// Polls at most 100 times with 20 ms sleeps, about 2 s. On timeout it returns quietly and
		// leaves the caller's assertions to fail.
		for (int i = 0; i < 100 && shadowOf(tts).getSpokenTextList().size() < n; i++) {
			Thread.sleep(20);
		}
	}

	/** Waits for the Timer's thread to speak n texts, then delivers the completions. */
	public static void czekajNaMowe(TextToSpeech tts, int n) throws InterruptedException {
		czekajNaTekst(tts, n);
		// The completion is posted just after the text is recorded.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
