/*
 * Reads an incoming text message aloud with the platform text-to-speech engine, as a started
 * service that stops itself when reading ends. onCreate builds the engine, loads the user's
 * settings, sets the music stream volume and records the ringer mode, and each onStartCommand
 * stores the sender, number and text from the intent extras. When the engine reports ready, onInit
 * picks the language and, if the settings allow reading in the recorded ringer mode, schedules the
 * speech on a Timer after the configured delay. onUtteranceCompleted stops the service once the
 * latest message finishes, and onDestroy shuts the engine down and restores a silent or vibrate
 * ringer mode.
 */
package s.rider;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class CzytajacyEsemesaSerwis extends Service implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener{

    /**
     * Utterance id attached only to the message text, followed by the start id in onStartCommand;
     * onUtteranceCompleted stops the service when it sees the id of the latest start.
     */
    private static final String TRIGGERREK = "walMnieWCyce";
	private TextToSpeech mojZajebiaszczySpiker;
    /**
     * Speech parameters shared by the message speak calls: the music stream, set in onCreate, and
     * an utterance id that is replaced on each start. A scheduled task reads the map only when it
     * runs, so it sends whatever id is current then.
     */
    private HashMap<String, String> mHashMapaZTekstem;
    private AudioManager audioManager;
    private SharedPreferences ustawieniaAplikacji;
    // Set once onInit has scheduled the reading; cancelled by a later start and in onDestroy.
    private Timer time;

    private static final String TAG = "SMS READER: ";
    /**
     * Message fields are overwritten by each start whose intent has extras; a start without extras
     * keeps the previous values.
     */
    String wiadomoscDoPrzeczytania;
    String numerTelefonu;
    String nazwaKontaktu;

    //USTAWIENIA

    boolean isAutoCzytanieWiadomoscOn = true;

    boolean isCzytanieAutoraWiadomosciOn = false;
    boolean isCzytanieWNormalModeOn = true;
    boolean isCzytanieWSilentModeOn = true;
    boolean isCzytanieWVibrateModeOn = true;
    boolean isWylaczanieSensoremOn = false;

    /**
     * The ringer mode is recorded once in onCreate, so onInit and onDestroy do not see later
     * changes of mode.
     */
    String trybDzwonkaWTelefonie;
    /**
     * Delay in milliseconds before reading, passed as-is to Timer.schedule.
     */
    int przerwaPrzedCzytaniem;
    /**
     * Pitch and rate are kept as the stored integers and passed straight to setPitch and
     * setSpeechRate, which take floats.
     */
    int mSpikerSpid;
    int mSpikerPicz;
    int poziomGlosnosciSpikera;
    String ustawionyPrzezUseraJezyk;

// KONIEC USTAWIEN
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	// Usually runs before the engine has called onInit, so the fields set here are the ones
    	// onInit later schedules for reading.
    	pobierzDaneWiadomosciOdRisiwera(intent);
    	// Each message has its own id, so an earlier one cut off by QUEUE_FLUSH does not stop the
    	// service.
    	mHashMapaZTekstem.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TRIGGERREK + startId);
    	// onInit does not run again for a start that comes once a reading is scheduled, so the new
    	// message is read here with the engine that is already up.
    	if (time != null) {
    		time.cancel();
    		time = null;
    		// Example: message A is waiting out its delay when B arrives. A's timer is cancelled,
    		// so A is never read, and onInit sets the language again and schedules B with a fresh
    		// delay. If A is already being spoken, B's QUEUE_FLUSH cuts it off.
    		onInit(TextToSpeech.SUCCESS);
    	}
		// Service's default return value lets the system restart the service, possibly with the
		// null intent handled in pobierzDaneWiadomosciOdRisiwera.
		return super.onStartCommand(intent, flags, startId);
		
	}
    
	@Override
	public void onCreate() {
		// Engine setup runs asynchronously and reports to onInit on this service.
		mojZajebiaszczySpiker = new TextToSpeech(this,this); //przez this robie tak żeby Implementować w klasie i mieć dostęp do danej instancji klasy do innych metod.
        mHashMapaZTekstem = new HashMap<String, String>();
        // Every message utterance plays on the music stream, whose volume skalujGlosnoscCzytania
        // sets.
        mHashMapaZTekstem.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Settings must load before scaling, because scaling reads the stored volume level.
        wczytajUstawieniaZPreferencji();
        skalujGlosnoscCzytania();

        trybDzwonkaWTelefonie = sprawdzTrybDzwonka();
        


        super.onCreate();
	}
	
	/**
	 * Maps the silent, vibrate and normal ringer modes to the strings compared in onInit and
	 * onDestroy; any other value gives null.
	 */
	private String sprawdzTrybDzwonka() {
        String trybDzwonka = null;
        switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
        	trybDzwonka = "Silent";
          break;
        case AudioManager.RINGER_MODE_VIBRATE:
        	trybDzwonka = "Vibrate";
          break;
        case AudioManager.RINGER_MODE_NORMAL:
        	trybDzwonka = "Normal";
          break;
        }
		return trybDzwonka;
	}

	void skalujGlosnoscCzytania() {
        // Example: a stored 7 becomes 9, which is then set as the music stream's volume index with
        // no UI flags.
        poziomGlosnosciSpikera = przeskalujPoziomGlosnosci(poziomGlosnosciSpikera);

        //USTAW GLOŚNOSC GŁOSU
        Log.i(TAG, "pg"+ poziomGlosnosciSpikera);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, poziomGlosnosciSpikera, 0);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

    void pobierzDaneWiadomosciOdRisiwera(Intent mIntent) {
        // A sticky restart after the process died brings a null intent, with nothing to read.
        Bundle mExtras = mIntent != null ? mIntent.getExtras() : null;
        if(mExtras!=null){
        	wiadomoscDoPrzeczytania = mExtras.getString("pWiadomosc");
        	numerTelefonu = mExtras.getString("pNumerTelefonu");
        	nazwaKontaktu = mExtras.getString("pNazwaKontaktu");
        }
        Log.i(TAG, "Odebrano dane wiadomosci");
    }

    /**
     * Called from the Timer's background thread rather than the main thread.
     */
    void gadajRazemZNazwaKontaktu(String mAutorWiadomosci, String mWiadomosc,
                                HashMap<String, String> mMap){
        Log.i(TAG,"GADAM!");
        //USTAW PICZ SPIKER
        mojZajebiaszczySpiker.setPitch(mSpikerPicz);
        //USTAW SPID SPIKER
        mojZajebiaszczySpiker.setSpeechRate(mSpikerSpid);

        // QUEUE_FLUSH drops any speech still queued; the pause and the message are then appended
        // after the name.
        // An unknown sender has no contact name: the number is read instead.
        mojZajebiaszczySpiker.speak(TextUtils.isEmpty(mAutorWiadomosci) ? numerTelefonu : mAutorWiadomosci,
                TextToSpeech.QUEUE_FLUSH, null);
        // An 850 ms pause separates the sender from the message text.
        mojZajebiaszczySpiker.playSilence(850, TextToSpeech.QUEUE_ADD, null);
        // Only this part carries the map and its id, so only the end of the text can stop the
        // service.
        mojZajebiaszczySpiker.speak(mWiadomosc, TextToSpeech.QUEUE_ADD, mMap);
    }

    void gadajBezNazwyKontaktu(String mWiadomosc, HashMap<String, String> mMap){
        Log.i(TAG,"GADAM BEZ!");


        //USTAW SPID SPIKER
        mojZajebiaszczySpiker.setSpeechRate(mSpikerSpid);

        //USTAW PICZ SPIKER
        mojZajebiaszczySpiker.setPitch(mSpikerPicz);

        // QUEUE_FLUSH cuts off anything still being spoken before this message starts.
        mojZajebiaszczySpiker.speak(mWiadomosc, TextToSpeech.QUEUE_FLUSH, mMap);
    }

    @Override
	public void onUtteranceCompleted(String utteranceId) {
        // Example: starts 1 and 2 give ids ending in 1 and 2. When the first utterance finishes,
        // its id no longer matches the map, so only the second one stops the service.
        if (utteranceId.equals(mHashMapaZTekstem.get(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID))) {
            stopSelf();
        }
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// On LANG_MISSING_DATA or LANG_NOT_SUPPORTED nothing is read, and the service stops below.
			int result = ustawOdpowiedniJezykZSettingsow();
            if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                // wybrany jezyk niedostepny - nic nie czytamy
            }
            else {
            	mojZajebiaszczySpiker.setOnUtteranceCompletedListener(this);

                // Reading needs non-empty text and auto-reading switched on. The sender setting
                // then picks the speaking method, and the recorded ringer mode must match a mode
                // whose reading flag is set; otherwise nothing is scheduled and time stays null.
                if (!TextUtils.isEmpty(wiadomoscDoPrzeczytania) && isAutoCzytanieWiadomoscOn) { //sprawdź czy puste i czy checked checkboxy ustawienia
                    if(isCzytanieAutoraWiadomosciOn){
                        if(isCzytanieWNormalModeOn && trybDzwonkaWTelefonie.equals("Normal")){
                            time = new Timer();
                            time.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    gadajRazemZNazwaKontaktu(nazwaKontaktu,wiadomoscDoPrzeczytania,mHashMapaZTekstem);
                                }
                            },przerwaPrzedCzytaniem);
                        }else if(isCzytanieWSilentModeOn && trybDzwonkaWTelefonie.equals("Silent")){
                            time = new Timer();
                            time.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    gadajRazemZNazwaKontaktu(nazwaKontaktu,wiadomoscDoPrzeczytania,mHashMapaZTekstem);
                                }
                            },przerwaPrzedCzytaniem);
                        }else if(isCzytanieWVibrateModeOn && trybDzwonkaWTelefonie.equals("Vibrate")){
                            time = new Timer();
                            time.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    gadajRazemZNazwaKontaktu(nazwaKontaktu,wiadomoscDoPrzeczytania,mHashMapaZTekstem);
                                }
                            },przerwaPrzedCzytaniem);
                        }
                    }else{
                        if(isCzytanieWNormalModeOn && trybDzwonkaWTelefonie.equals("Normal")){
                            time = new Timer();
                            time.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    gadajBezNazwyKontaktu(wiadomoscDoPrzeczytania,mHashMapaZTekstem);
                                }
                            },przerwaPrzedCzytaniem);
                        }else if(isCzytanieWSilentModeOn && trybDzwonkaWTelefonie.equals("Silent")){
                            time = new Timer();
                            time.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    gadajBezNazwyKontaktu(wiadomoscDoPrzeczytania,mHashMapaZTekstem);
                                }
                            },przerwaPrzedCzytaniem);
                        }else if(isCzytanieWVibrateModeOn && trybDzwonkaWTelefonie.equals("Vibrate")){
                            time = new Timer();
                            time.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    gadajBezNazwyKontaktu(wiadomoscDoPrzeczytania,mHashMapaZTekstem);
                                }
                            },przerwaPrzedCzytaniem);
                        }
                    }
                }
            }
		}
		// With nothing scheduled no utterance will stop the service, so it stops here.
		if (time == null) {
			stopSelf();
		}
	}
	
	/**
	 * Maps the stored language code to a locale; an unknown code falls back to the device default,
	 * as "def" does. It returns setLanguage's result, which onInit checks for missing or
	 * unsupported data.
	 */
	private int ustawOdpowiedniJezykZSettingsow() {
        int pickedLanguageResult;
        if(ustawionyPrzezUseraJezyk.equals("def")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(Locale.getDefault());
        }else if(ustawionyPrzezUseraJezyk.equals("ger")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(Locale.GERMANY);
        }else if(ustawionyPrzezUseraJezyk.equals("enguk")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(Locale.UK);
        }else if(ustawionyPrzezUseraJezyk.equals("engus")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(new Locale("en", "US"));
        }else if(ustawionyPrzezUseraJezyk.equals("spa")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(new Locale("es","ES"));
        }else if(ustawionyPrzezUseraJezyk.equals("fra")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(Locale.FRANCE);
        }else if(ustawionyPrzezUseraJezyk.equals("ita")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(Locale.ITALY);
        }else if(ustawionyPrzezUseraJezyk.equals("dutch")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(new Locale("nl", "NL"));
        }else if(ustawionyPrzezUseraJezyk.equals("pol")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(new Locale("pl","PL"));
        }else if(ustawionyPrzezUseraJezyk.equals("port")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(new Locale("pt","PT"));
        }else if(ustawionyPrzezUseraJezyk.equals("hindi")){
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(new Locale("hi","IN"));
        }else{
            pickedLanguageResult = mojZajebiaszczySpiker.setLanguage(Locale.getDefault());
        }
		return pickedLanguageResult;
	}

    private void wczytajUstawieniaZPreferencji() {
        ustawieniaAplikacji = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        isAutoCzytanieWiadomoscOn = ustawieniaAplikacji.getBoolean("smartAutoCzytajGdyOtrzymasz", true);
        isCzytanieAutoraWiadomosciOn = ustawieniaAplikacji.getBoolean("smartCzytajAutoraSMS", false);
        isCzytanieWNormalModeOn = ustawieniaAplikacji.getBoolean("smartCzytajGdyNormalMode", true);
        isCzytanieWSilentModeOn = ustawieniaAplikacji.getBoolean("smartCzytajGdySilentMode", true);
        isCzytanieWVibrateModeOn = ustawieniaAplikacji.getBoolean("smartCzytajGdyVibrateMode", true);

        mSpikerPicz =  ustawieniaAplikacji.getInt("smartTTSPicz", 1);
        mSpikerSpid =  ustawieniaAplikacji.getInt("smartTTSSzybkosc", 1);
        poziomGlosnosciSpikera =  ustawieniaAplikacji.getInt("smartTTSGlosnosc", 15);
        // The delay is stored as a string and parsed here, so text that is not a number throws
        // NumberFormatException.
        przerwaPrzedCzytaniem = Integer.parseInt(ustawieniaAplikacji.getString("smartPrzerwaPrzedCzytaniemSMS", "0"));
        ustawionyPrzezUseraJezyk = ustawieniaAplikacji.getString("smartJezykiTTS", "def");
    }

    /**
     * Rounds a level up to the next multiple of 3: 1 to 3 give 3, 4 to 6 give 6, and so on up to
     * 13 to 15, which give 15. A 0 stays 0, and values below 0 or above 15 pass through unchanged.
     */
    private int przeskalujPoziomGlosnosci(int mPoziomGlosnosci){
        if(mPoziomGlosnosci==0){
            mPoziomGlosnosci = 0;
        }else if(mPoziomGlosnosci>0 && mPoziomGlosnosci<=3){
            mPoziomGlosnosci = 3;
        }else if(mPoziomGlosnosci>3 && mPoziomGlosnosci<=6){
            mPoziomGlosnosci = 6;
        }else if(mPoziomGlosnosci>6 && mPoziomGlosnosci<=9){
            mPoziomGlosnosci = 9;
        }else if(mPoziomGlosnosci>9 && mPoziomGlosnosci<=12){
            mPoziomGlosnosci = 12;
        }else if(mPoziomGlosnosci>12 && mPoziomGlosnosci<=15){
            mPoziomGlosnosci = 15;
        }
        Log.i(TAG, "Wartosc volume: "+String.valueOf(mPoziomGlosnosci));
        return mPoziomGlosnosci;
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		// Shutting the engine down stops any speech still queued.
		mojZajebiaszczySpiker.shutdown();
        // Ends the Timer's thread, and a reading still waiting for its delay.
        if (time != null) {
            time.cancel();
        }
        // Restores the mode seen at creation only when it was silent or vibrate; a Normal mode is
        // left as the phone has it now.
        if(trybDzwonkaWTelefonie.equals("Silent")){
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }else if(trybDzwonkaWTelefonie.equals("Vibrate")){
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
	}



}
