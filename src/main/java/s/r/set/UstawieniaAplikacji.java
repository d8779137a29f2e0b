/*
 * Shows the app's preference screen from R.xml.preferences and keeps the summaries of three slider
 * preferences (pitch, speed and volume) in step with their stored values. onCreate loads the
 * screen, fills the range fields, looks up each slider by key, writes its first summary and
 * registers the activity for preference changes. After that, onSharedPreferenceChanged rewrites
 * all three summaries on every change. A privacy policy entry opens a web page, and once the
 * activity is destroyed an interstitial ad is loaded and shown.
 */
package s.r.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fr.cyrovio.dev.smartsmsreader.R;

public class UstawieniaAplikacji extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private SikBarInne piczSeekBar;
	/**
	 * Pitch and speed share this range: min -10, max 10, step 1. The values are set in
	 * przypiszWartosciNaPoczatku, which must run before ustawProgresBaryNaPoczatku reads them.
	 */
	private int min;
	private int max;
	private int step;

    private SikBarInne spidSeekBar;

    private SikBarVoljum glosnoscSeekBar;
	/**
	 * Volume range: 0 to 15 in steps of 1.
	 */
	private int minVolume;
	private int maxVolume;
	private int stepVolume;
	
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
       // The range fields must be filled first, because ustawProgresBaryNaPoczatku divides by step
       // and a step of 0 would throw ArithmeticException.
       przypiszWartosciNaPoczatku();
       
        //PITCH PREFERENCES
        piczSeekBar = (SikBarInne) findPreference("smartTTSPicz");

        // Set up a listener whenever a key changes
       getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
      
       //GLOSNOSC PREFERENCES
       glosnoscSeekBar = (SikBarVoljum) findPreference("smartTTSGlosnosc");
       
       // Set up a listener whenever a key changes
       getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
       
       //SPEED PREFERENCES
       spidSeekBar = (SikBarInne) findPreference("smartTTSSzybkosc");

       // Set up a listener whenever a key changes
      getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
       
    		
    		// Stored pitch is offset by 10 for display: the default 11 shows as 1, a stored 0 as
    		// -10 and a stored 20 as 10.
    		int rPicz =  PreferenceManager.getDefaultSharedPreferences(UstawieniaAplikacji.this).getInt("smartTTSPicz", 11);
    		int resultP = rPicz-10;
    		piczSeekBar.setSummary(getString(R.string.preferences_pitch_summ).replace("$1", ""+resultP));
    		
    		int rSpid =  PreferenceManager.getDefaultSharedPreferences(UstawieniaAplikacji.this).getInt("smartTTSSzybkosc", 11);
    		int resultS = rSpid-10;
    		spidSeekBar.setSummary(getString(R.string.preferences_speed_summ).replace("$1", ""+resultS));
    		
    		int rVoljum =  PreferenceManager.getDefaultSharedPreferences(UstawieniaAplikacji.this).getInt("smartTTSGlosnosc", 15);
    		// Volume is shown as stored, with no offset; the default is 15.
    		glosnoscSeekBar.setSummary(getString(R.string.preferences_volume_summ).replace("$1", ""+rVoljum));
       
        // Pitch and speed sliders get a maximum of (10 - -10) / 1 = 20, and volume gets (15 - 0) /
        // 1 = 15.
        ustawProgresBaryNaPoczatku();
        
        
// All three listeners have empty bodies, so summaries change only through
// onSharedPreferenceChanged.
spidSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, 
            		             int progress, boolean fromUser) {
			}
        		 });

piczSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, 
            		             int progress, boolean fromUser) {
			}
        		 });

glosnoscSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, 
            		             int progress, boolean fromUser) {
			}
        		 });

// The preference is looked up by a key held in a string resource rather than a literal.
Preference button = findPreference(getString(R.string.key_privacy_policy));
/**
 * Link do polityki prywatności z preferencji.
 */
button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    @Override
	public boolean onPreferenceClick(Preference preference) {
               Intent i = new Intent();
               i.setAction(Intent.ACTION_VIEW);
               i.setData(Uri.parse("http://privacy.example/privacy/privacy_policy.html"));
               startActivity(i);
               // Returning true marks the click as handled.
               return true;
	}
    });
    
    }

	private void przypiszWartosciNaPoczatku() {
		step =  1;
        max =    10;
        min =     -10;
        maxVolume =    15;
        minVolume =    0;
        stepVolume =   1;
		
	}

	private void ustawProgresBaryNaPoczatku() {
		// Each slider's maximum comes from its range, and its progress is set to the step value,
		// 1.
		piczSeekBar.setMax((max - min) / step);
        piczSeekBar.setProgress(step);
      
        spidSeekBar.setMax((max - min) / step);
        spidSeekBar.setProgress(step);
        
        
        glosnoscSeekBar.setMax((maxVolume - minVolume) / stepVolume);
        glosnoscSeekBar.setProgress(stepVolume);
        
		
	}

    /**
     * The key is ignored and all three values are reloaded on every change, so even an unrelated
     * preference rewrites the summaries. The offsets match onCreate: a stored speed of 15 shows as
     * 5.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
    	
    	// PRZYPADEK SZYBKOSCI
    
    		int rSpeakerSpid =  PreferenceManager.getDefaultSharedPreferences(UstawieniaAplikacji.this).getInt("smartTTSSzybkosc", 11);
    		int resultSpid = rSpeakerSpid-10;
    		spidSeekBar.setSummary(getString(R.string.preferences_speed_summ).replace("$1", ""+resultSpid));
    		
    
    	
    	//   PRZYPADEK PRZY PICZU
    	
    		
    		int rSpeakerPicz =  PreferenceManager.getDefaultSharedPreferences(UstawieniaAplikacji.this).getInt("smartTTSPicz", 11);
    		int resultPicz = rSpeakerPicz-10;
    		piczSeekBar.setSummary(getString(R.string.preferences_pitch_summ).replace("$1", ""+resultPicz));
    		
    
    	
    	//   PRZYPADEK PRZY GLOŚNOSCI
    	
    		
    		int rSpikerVoljum =  PreferenceManager.getDefaultSharedPreferences(UstawieniaAplikacji.this).getInt("smartTTSGlosnosc", 15);
    		glosnoscSeekBar.setSummary(getString(R.string.preferences_volume_summ).replace("$1", ""+rSpikerVoljum));
    		
    
    
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Unregistered after super.onDestroy, so no further change reaches the destroyed screen.
    	getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    	 // obsługa reklam
    	 new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
    	        @Override
    	        public void run() {
    	        	pierdyknijReklamiczkeNaPoczatku();
    	        }
    	    }, 2000);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Creates an interstitial with this activity as context, requests an ad and shows it from
	 * onAdLoaded, so nothing appears if loading fails.
	 */
	private void pierdyknijReklamiczkeNaPoczatku() {
		// obsługa reklam
		
		 // Create the interstitial.
	    final InterstitialAd interstitial = new InterstitialAd(UstawieniaAplikacji.this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	  
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
	    // Set the AdListener.
	    interstitial.setAdListener(new AdListener() {
	        
	    	@Override
			public void onAdLoaded() {
			    super.onAdLoaded();
			    interstitial.show();
			}
	        
	    });
		}
	
}
