package ads;

import android.os.RemoteException;

import wrapper.ValueWrapper;

/** Stand-in for play-services-ads' remote native ad delegate (not served). */
public interface NativeAdDelegate {

    /** Takes the wrapped ImageView.ScaleType for the ad's media view. */
    void setMediaViewImageScaleType(ValueWrapper<?> scaleType) throws RemoteException;
}
