// Stand-in for the font loader's callback: receives a loaded typeface.
package text;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
