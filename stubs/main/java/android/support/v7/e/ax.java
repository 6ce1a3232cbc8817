// Stand-in for the media router library's remote control client from Jelly Bean on: the system
// sends it volume requests.
package android.support.v7.e;

import android.content.Context;

/**
 * A remote control client the system sends volume requests to.
 */
final class ax extends aw {
    ax(Context context, Object remoteControlClient) {
        super(context, remoteControlClient);
        d.add(this);
    }
}
