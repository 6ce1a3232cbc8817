// Stand-in for the media router library's remote control client before Jelly Bean: the system
// sends it no volume requests.
package android.support.v7.e;

import android.content.Context;

/**
 * A remote control client the system sends no volume requests to.
 */
final class az extends aw {
    az(Context context, Object remoteControlClient) {
        super(context, remoteControlClient);
    }
}
