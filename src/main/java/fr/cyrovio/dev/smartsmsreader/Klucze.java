package fr.cyrovio.dev.smartsmsreader;

/**
 * Shared key strings. The string values, not the constant names, identify saved entries, so
 * editing a value leaves data written under the old string unread.
 */
public class Klucze {
	
		/**
		 * GlowneMeni reads its TTS check flag and notification flag under its own keys, not under
		 * this one or NOTYFIKACJA_GDY_SERWIS_ON_KLUCZ. These are separate entries.
		 */
		public static final String TTS_DIALOG_CHECK_KLUCZ = "smartSprawdzCzyTTSnaTelefonie";

		public static final String CZYTAJ_AUTORA_SMSA_KLUCZ = "smartCzytajAutoraSMS";
		
		public static final String PRZERWA_PRZED_CZYTANIEM_SMS_KLUCZ = "smartPrzerwaPrzedCzytaniemSMS";

		public static final String POKAZ_DIALOG_JAK_DOSTANIESZ_SMS_KLUCZ = "smartPokazDialogGdyDostanieszSMS";

		public static final String AUTO_CZYTAJ_GDY_OTRZYMASZ_KLUCZ = "smartAutoCzytajGdyOtrzymasz";

		public static final String ZAMKNIJ_DIALOG_JAK_PRZECZYTA_KLUCZ = "smartZamknijDialogJakPrzeczyta";

		public static final String MOW_KIEDY_BATERIA_KIEPSKA_KLUCZ = "smartMowKiedyBateriaKiepska";

		public static final String TTS_JEZYKI_KLUCZ = "smartJezykiTTS";

		public static final String TTS_SPID_KLUCZ = "smartTTSSzybkosc";

		public static final String TTS_PICZ_KLUCZ = "smartTTSPicz";

		public static final String TTS_GLOSNOSC_KLUCZ = "smartTTSGlosnosc";

		public static final String CZYTAJ_GDY_NORMAL_MODE_KLUCZ = "smartCzytajGdyNormalMode";

		public static final String CZYTAJ_GDY_VIBRATE_MODE_KLUCZ = "smartCzytajGdyVibrateMode";

		public static final String CZYTAJ_GDY_SILENT_MODE_KLUCZ = "smartCzytajGdySilentMode";

		public static final String NOTYFIKACJA_GDY_SERWIS_ON_KLUCZ = "smartNotyfikacjaGdySerwisOn";

		public static final String UCISZ_ZA_POMOCA_SENSORA_KLUCZ = "smartUciszZaPomocaSensora";	
		

		public static final String PASSED_PHONE_NUMBER_KLUCZ = "pNumerTelefonu";	
		
		public static final String PASSED_CONTACT_NAME_KLUCZ = "pNazwaKontaktu";	
		
		public static final String PASSED_MESSAGE_KLUCZ = "pWiadomosc";	
	
	
	

}
