package android.support.v7.e;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class r extends Handler {
    private p b;
    private final ArrayList<o> a = new ArrayList<>();

    private r(p router) {
        this.b = router;
    }

    r(p router, byte unused) {
        this(router);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int what = message.what;
        Object obj = message.obj;
        int arg1 = message.arg1;
        switch (what) {
            case 257:
                this.b.j.a((aa) obj);
                break;
            case 258:
                this.b.j.b((aa) obj);
                break;
            case 259:
                this.b.j.c((aa) obj);
                break;
            case 262:
                this.b.j.d((aa) obj);
                break;
        }
        try {
            // Collect callbacks of all live routers, dropping collected ones
            for (int size = this.b.b.size() - 1; size >= 0; size--) {
                m mediaRouter = (m) ((WeakReference<?>) this.b.b.get(size)).get();
                if (mediaRouter == null) {
                    this.b.b.remove(size);
                } else {
                    this.a.addAll(mediaRouter.c);
                }
            }
            int count = this.a.size();
            for (int index = 0; index < count; index++) {
                o callbackRecord = this.a.get(index);
                m callbackRouter = callbackRecord.a;
                n callback = callbackRecord.b;
                switch (65280 & what) {
                    case 256:
                        aa routeInfo = (aa) obj;
                        boolean matches = (callbackRecord.d & 2) != 0 || routeInfo.a(callbackRecord.c);
                        if (matches) {
                            switch (what) {
                                case 257:
                                    callback.onRouteAdded(callbackRouter, routeInfo);
                                    break;
                                case 258:
                                    callback.onRouteRemoved(callbackRouter, routeInfo);
                                    break;
                                case 259:
                                    callback.onRouteChanged(callbackRouter, routeInfo);
                                    break;
                                case 260:
                                    callback.onRouteVolumeChanged(callbackRouter, routeInfo);
                                    break;
                                case 261:
                                    callback.onRoutePresentationDisplayChanged(callbackRouter, routeInfo);
                                    break;
                                case 262:
                                    callback.onRouteSelected(callbackRouter, routeInfo);
                                    break;
                                case 263:
                                    callback.onRouteUnselected(callbackRouter, routeInfo, arg1);
                                    break;
                            }
                        }
                        break;
                    case 512:
                        y providerInfo = (y) obj;
                        switch (what) {
                            case 513:
                                callback.onProviderAdded(callbackRouter, providerInfo);
                                break;
                            case 514:
                                callback.onProviderRemoved(callbackRouter, providerInfo);
                                break;
                            case 515:
                                callback.onProviderChanged(callbackRouter, providerInfo);
                                break;
                        }
                        break;
                }
            }
        } finally {
            this.a.clear();
        }
    }

    public final void a(int what, Object obj) {
        obtainMessage(what, obj).sendToTarget();
    }
}
