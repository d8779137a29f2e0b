/*
 * Reads the launcher intent from the package manager, loads its component class by name and runs
 * it through setup, so its views and any startup dialogs exist. It then walks the decor view tree
 * printing visible text, and prints each shown dialog's title, message and visible buttons.
 */
package fr.cyrovio.dev.smartsmsreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the manifest's launcher activity as a phone's launcher does
 * and prints what the screen shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UruchomAplikacje {

	@Test
	public void uruchom() throws Exception {
		// The phone's network: mobile data on, Wi-Fi off.
		Telefon.ustawSiec(false, true);
		Context app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Whatever activity the manifest declares as launcher is the one run; a class that is not
		// an Activity fails in asSubclass.
		Class<? extends Activity> klasa = Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity ekran = Robolectric.buildActivity(klasa, start).setup().get();
		System.out.println("== " + klasa.getSimpleName() + " ==");
		wypisz(ekran.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Every shown dialog is cast to AlertDialog, so any other Dialog type throws
			// ClassCastException here.
			ShadowAlertDialog cien = shadowOf((AlertDialog) dialog);
			System.out.println("== Dialog: " + cien.getTitle() + " ==");
			System.out.println(cien.getMessage());
			for (int przycisk : new int[] { AlertDialog.BUTTON_POSITIVE,
					AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button b = ((AlertDialog) dialog).getButton(przycisk);
				// Buttons a dialog never set are null or hidden, so only the set ones are printed.
				if (b != null && b.getVisibility() == View.VISIBLE) {
					System.out.println("[" + b.getText() + "]");
				}
			}
		}
	}

	private static void wypisz(View widok) {
		// Buttons subclass TextView and are printed too. isShown skips views that are hidden
		// themselves or under a hidden ancestor, even though hidden groups are still walked.
		if (widok instanceof TextView && widok.isShown()) {
			System.out.println(((TextView) widok).getText());
		} else if (widok instanceof ViewGroup) {
			ViewGroup grupa = (ViewGroup) widok;
			for (int i = 0; i < grupa.getChildCount(); i++) {
				wypisz(grupa.getChildAt(i));
			}
		}
	}
}
