// Stand-in for the device's text toast: on a device an app targeting SDK 29 gets a toast whose view
// is a LinearLayout holding the TextView, which MainActivity.showToast styles; Robolectric's toast has
// no view, so this gives it one.
package standin.host;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Registered for every run in robolectric.properties; the toast keeps its recorded text.
 */
@Implements(Toast.class)
public class LegacyTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        // This TextView has no id; on a device it is android.R.id.message.
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        toast.setView(layout);
        return toast;
    }
}
