/*
 * Provides a text-to-speech test screen that reads the typed text aloud, using the pitch, rate,
 * volume and language stored in the default shared preferences. onCreate prepares the views before
 * it loads the preferences and creates the engine. This order matters because onInit, which
 * arrives later, enables the button and speaks the text at once. Each button press speaks the text
 * again and re-applies the saved language. The settings menu opens UstawieniaAplikacji, and on
 * return the preferences are reloaded. The volume, however, is applied only in onCreate. The
 * screen also loads a banner and schedules an interstitial 2.5 seconds after creation. It calls
 * AudienceDialog's load in onCreate and its show in onDestroy.
 */
package tts.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import fr.cyrovio.dev.smartsmsreader.AudienceDialog;
import fr.cyrovio.dev.smartsmsreader.R;

import java.util.Locale;
import java.util.Random;

import s.r.set.UstawieniaAplikacji;

public class SpikerT extends Activity implements TextToSpeech.OnInitListener, View.OnClickListener, TextToSpeech.OnUtteranceCompletedListener {

    private  static  final  String TAG = "SPEECH_TEST: ";
    private TextToSpeech januszTTS;
    /**
     * This is the cursor position given to setSelection, which places the cursor at the start of
     * the text.
     */
    private static final int BEGIN_LINE=0;

    private Button btnMowToCoNapisane;

    private EditText wprowadzonyPrzezUseraTekst;
    private TextView tVopis;

    /**
     * Six hex colours that Color.parseColor accepts; one of them is picked at random for the
     * description background.
     */
    String [] materialColors = {
        "#03A9F4",
        "#448AFF",
        "#F44336",
        "#9C27B0",
        "#00BCD4",
        "#009688"
    };


    /**
     * Request code used both when starting the settings screen and in the onActivityResult switch.
     */
    private  static final  int  RESULT_SETTINGS = 1;
    private SharedPreferences ustawieniaAplikacji;

    // Ustawienia Spikera
    int spikerPicz;
    /**
     * Holds the stored value minus 10, so the default of 12 gives a speech rate of 2.
     */
    int spikerSpid;
    /**
     * Stream volume level, which is rounded up to a multiple of 3 before it is applied.
     */
    int poziomGlosnosciGlosnika;
    String kodWybranegoJezyka;

    // Ustawienia Sprzetu
    private AudioManager audioManager;
    int aktualnyPoziomGlosnosci;

    // Reklamowy swiat
    private AdView mAdView;
    // Posts the interstitial; onDestroy removes it if it has not run yet.
    private Handler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.spik_test_lej);

        // Uses the main looper, so the delayed ad code runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
      // Waits 2500 ms after creation before requesting the interstitial.
      handler.postDelayed(new Runnable()
        {

          @Override
            public void run()
            {
                pierdyknijReklamiczkeNaPoczatku();
            }

            }, 2500);



        // Inicjalizacja Audience Network

        AudienceDialog.getInstance().loadInterestitial(getApplicationContext());


        zaladujBanerkowySwiat();


        // Must run before ustawGlosnoscNaPoczatku, because audioManager is assigned here and the
        // colour method needs tVopis.
        inicjalizujElementyGui();
        wczytajUstawieniaSpikeraZPreferencji();
        // onInit is called back later, once the engine is ready. That is why the button and the
        // text field must already exist at this point.
        januszTTS = new TextToSpeech(this, this);
        ustawGlosnoscNaPoczatku();

        setRandomDescriptionColorFromMaterialPalette();
    }

    void setRandomDescriptionColorFromMaterialPalette()
    {
        Random rand = new Random();
        // Every index from 0 to 5 can be picked.
        int randomedColorIndex = rand.nextInt(materialColors.length);
        String randomedColor = materialColors[randomedColorIndex];
        tVopis.setBackgroundColor(Color.parseColor(randomedColor));
    }

    void ustawGlosnoscNaPoczatku()
    {
        // Rounds the stored value; for example, 14 becomes 15 and 7 becomes 9.
        poziomGlosnosciGlosnika = dopasujPoziomGlosnosciSpikera(poziomGlosnosciGlosnika);
        Log.i(TAG, "ustawGlosnoscNaPoczatku: " +  poziomGlosnosciGlosnika);
        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Flags 0 means the volume changes without any on-screen volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, poziomGlosnosciGlosnika, 0);
    }

    void inicjalizujElementyGui()
    {
        btnMowToCoNapisane = (Button)findViewById(R.id.btnTestujSpikera);

        wprowadzonyPrzezUseraTekst = (EditText)findViewById(R.id.textToSpeak);
        tVopis = (TextView)findViewById(R.id.textViewAuthor);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        wprowadzonyPrzezUseraTekst.setSelection(BEGIN_LINE);
        btnMowToCoNapisane.setOnClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            case R.id.action_settings:
                Intent ustaw = new Intent(this, UstawieniaAplikacji.class);
                // The request code must match the case in onActivityResult.
                startActivityForResult(ustaw, RESULT_SETTINGS);
                break;

        }

       // Returns true for every item, so all menu clicks count as handled here.
       return true;
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result code, including a cancel, leads to reloading the preferences.
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode)
        {
            case RESULT_SETTINGS:
                wczytajUstawieniaSpikeraZPreferencji();
                break;
        }
    }
    void wczytajUstawieniaSpikeraZPreferencji()
    {
        ustawieniaAplikacji = PreferenceManager.getDefaultSharedPreferences(this);
        kodWybranegoJezyka = ustawieniaAplikacji.getString("smartJezykiTTS", "def");
        // The default of 11 gives a pitch of 1, and a stored value of 15 gives 5.
        spikerPicz = ustawieniaAplikacji.getInt("smartTTSPicz", 11) - 10;
        spikerSpid = ustawieniaAplikacji.getInt("smartTTSSzybkosc", 12) - 10;
        poziomGlosnosciGlosnika = ustawieniaAplikacji.getInt("smartTTSGlosnosc", 15);

        Log.i(TAG, "wczytany poziom glosnosci glosnika: " + poziomGlosnosciGlosnika);

    }

    /**
     * Uses the same code-to-locale mapping as ustawZapisanyJezyk but ignores the result. It runs
     * before each utterance, so a language changed in settings takes effect.
     */
    void zmienUstawionyJezykNaDynamicznemu()
    {

            if (kodWybranegoJezyka.equals("def")) {

                januszTTS.setLanguage(Locale.getDefault());

            } else if (kodWybranegoJezyka.equals("ger")) {
                januszTTS.setLanguage(Locale.GERMANY);
            } else if (kodWybranegoJezyka.equals("enguk")) {
                januszTTS.setLanguage(Locale.UK);
            } else if (kodWybranegoJezyka.equals("engus")) {
                januszTTS.setLanguage(new Locale("en", "US"));
            } else if (kodWybranegoJezyka.equals("spa")) {
                januszTTS.setLanguage(new Locale("es", "ES"));

            } else if (kodWybranegoJezyka.equals("fra")) {
                januszTTS.setLanguage(Locale.FRANCE);

            } else if (kodWybranegoJezyka.equals("ita")) {
                januszTTS.setLanguage(Locale.ITALY);

            } else if (kodWybranegoJezyka.equals("dutch")) {
                januszTTS.setLanguage(new Locale("nl", "NL"));

            } else if (kodWybranegoJezyka.equals("port")) {
                januszTTS.setLanguage(new Locale("pt", "PT"));
            } else if (kodWybranegoJezyka.equals("pol")) {
                januszTTS.setLanguage(new Locale("pl", "PL"));
            } else if (kodWybranegoJezyka.equals("hindi")) {
                januszTTS.setLanguage(new Locale("hi", "IN"));
            } else {
                januszTTS.setLanguage(Locale.getDefault());
            }



    }

    /**
     * Returns the setLanguage result so that onInit can reject missing or unsupported languages.
     * Any unknown code falls back to the device locale.
     */
    int  ustawZapisanyJezyk()
    {
        int pickedLanguageResult = 0;


            if (kodWybranegoJezyka.equals("def")) {

                pickedLanguageResult = januszTTS.setLanguage(Locale.getDefault());

            } else if (kodWybranegoJezyka.equals("ger")) {
                pickedLanguageResult = januszTTS.setLanguage(Locale.GERMANY);
            } else if (kodWybranegoJezyka.equals("enguk")) {
                pickedLanguageResult = januszTTS.setLanguage(Locale.UK);
            } else if (kodWybranegoJezyka.equals("engus")) {
                pickedLanguageResult = januszTTS.setLanguage(new Locale("en", "US"));
            } else if (kodWybranegoJezyka.equals("spa")) {
                pickedLanguageResult = januszTTS.setLanguage(new Locale("es", "ES"));
            } else if (kodWybranegoJezyka.equals("fra")) {
                pickedLanguageResult = januszTTS.setLanguage(Locale.FRANCE);
            } else if (kodWybranegoJezyka.equals("ita")) {
                pickedLanguageResult = januszTTS.setLanguage(Locale.ITALY);
            } else if (kodWybranegoJezyka.equals("dutch")) {
                pickedLanguageResult = januszTTS.setLanguage(new Locale("nl", "NL"));
            } else if (kodWybranegoJezyka.equals("port")) {
                pickedLanguageResult = januszTTS.setLanguage(new Locale("pt", "PT"));
            } else if (kodWybranegoJezyka.equals("pol")) {
                pickedLanguageResult = januszTTS.setLanguage(new Locale("pl", "PL"));
            } else if (kodWybranegoJezyka.equals("hindi")) {
                pickedLanguageResult = januszTTS.setLanguage(new Locale("hi", "IN"));
            } else {
                pickedLanguageResult = januszTTS.setLanguage(Locale.getDefault());
            }



        return  pickedLanguageResult;
    }
    /**
     * Values from 1 to 15 are rounded up to the next multiple of 3, and 0 stays 0. Values below 0
     * or above 15 match no branch and come back unchanged; for example, 20 stays 20.
     */
    int dopasujPoziomGlosnosciSpikera(int mGlosnosc)
    {
        Log.i(TAG, "Received glosnosc: " + mGlosnosc );
        if(mGlosnosc==0)
            mGlosnosc = 0;
        else if(mGlosnosc>0&&mGlosnosc<=3)
            mGlosnosc = 3;
        else if(mGlosnosc>3&&mGlosnosc<=6)
            mGlosnosc = 6;
        else if(mGlosnosc>6&&mGlosnosc<=9)
            mGlosnosc = 9;
        else if(mGlosnosc>9&&mGlosnosc<=12)
            mGlosnosc = 12;
        else if(mGlosnosc>12&&mGlosnosc<=15)
            mGlosnosc = 15;

        Log.i(TAG, "Setted glosnosc: " + mGlosnosc );

        return mGlosnosc;

    }

    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            int result = ustawZapisanyJezyk();

            // The button is enabled only when the language reports neither missing data nor lack
            // of support.
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED)
            {
                btnMowToCoNapisane.setEnabled(true);
                mowToCoCiNapisal();
            }
        }

    }

    /**
     * Reads the text at call time, then applies the rate, pitch and language before speaking.
     */
    private void mowToCoCiNapisal() {
        String inputText = wprowadzonyPrzezUseraTekst.getText().toString();

        // Szybkosc
        januszTTS.setSpeechRate(spikerSpid);
        // Picz
        januszTTS.setPitch(spikerPicz);


        // Apply the language chosen in the settings
        zmienUstawionyJezykNaDynamicznemu();

        // Speak the text
        januszTTS.speak(inputText, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnTestujSpikera:
                mowToCoCiNapisal();


        }


    }
    @Override
    public  void onDestroy()
    {

        if (januszTTS != null)
        {
            // Stopping before shutdown ends the current utterance and then releases the engine.
            januszTTS.stop();
            januszTTS.shutdown();
        }
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
            super.onDestroy();

        // Matches the loadInterestitial call made with the application context in onCreate.
        AudienceDialog.getInstance().showInterestitial();
    }
    public void onBackPressed()
    {
        super.onBackPressed();



    }

    @Override
    public void onUtteranceCompleted(String uttId) {



    }


    /**
     * Creates a new interstitial with the activity context and shows it only from onAdLoaded. If
     * loading fails, nothing is displayed.
     */
    private  void pierdyknijReklamiczkeNaPoczatku()
    {
        InterstitialAd interstitial = new InterstitialAd(this);
       // set the ad unit ID
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // create ad request for the interstitial ad
           AdRequest adRequest = new AdRequest.Builder().build();
        // now load the ad
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                interstitial.show();
            }
        });

    }

    protected void zaladujBanerkowySwiat()
    {
        // The banner view comes from the layout set in onCreate, so this must run after
        // setContentView.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


}
