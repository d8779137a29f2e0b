/*
 * setMax and setProgress only store fields and call notifyChanged, which leads to a rebind.
 * onBindView then copies the fields to the bar, so the bar reflects them only after a bind.
 */
package s.r.set;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Preference that shows a SeekBar under its title and summary. Moving the bar stores its int
 * under the preference's key; the listener given to setOnSeekBarChangeListener gets the bar's
 * events too.
 */
public class SikBarInne extends Preference implements SeekBar.OnSeekBarChangeListener {

	private int max;

	// Shown while nothing is stored under the key.
	private int progress;

	private SeekBar.OnSeekBarChangeListener sluchacz;

	public SikBarInne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		notifyChanged();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		notifyChanged();
	}

	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener sluchacz) {
		this.sluchacz = sluchacz;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout uklad = new LinearLayout(getContext());
		uklad.setOrientation(LinearLayout.VERTICAL);
		// The SeekBar must stay the second child, because onBindView and the settings test fetch
		// it with getChildAt(1).
		uklad.addView(super.onCreateView(parent));
		uklad.addView(new SeekBar(getContext()));
		return uklad;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar pasek = (SeekBar) ((ViewGroup) view).getChildAt(1);
		// Detached while the stored value is shown, so showing it stores nothing.
		pasek.setOnSeekBarChangeListener(null);
		pasek.setMax(max);
		// The stored value wins, and the progress field is used only when the key is empty. With
		// no key and setProgress(1), the bar shows 1.
		pasek.setProgress(getPersistedInt(progress));
		pasek.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Every change is stored, whether it comes from the user or from setProgress in code,
		// before the outside listener runs, so that listener already reads the new value.
		persistInt(progress);
		if (sluchacz != null) {
			sluchacz.onProgressChanged(seekBar, progress, fromUser);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (sluchacz != null) {
			sluchacz.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (sluchacz != null) {
			sluchacz.onStopTrackingTouch(seekBar);
		}
	}
}
