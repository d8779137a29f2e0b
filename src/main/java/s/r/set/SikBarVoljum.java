/*
 * Behaves exactly as SikBarInne, with the same storage and listener forwarding; only the class
 * differs.
 */
package s.r.set;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The volume bar: a SikBarInne whose range the settings screen sets to the volume levels.
 */
public class SikBarVoljum extends SikBarInne {

	public SikBarVoljum(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
