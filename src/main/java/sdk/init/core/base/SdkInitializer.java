package sdk.init.core.base;

import android.content.Context;

import com.bralavo.core.ad.SdkContext;

/**
 * Starts the Bralavo ad SDK with this app's credentials.
 */
public class SdkInitializer {
    public static void init(Context context) {
        SdkContext.getInstance().init(context, "YOUR_BRALAVO_APP_ID", "YOUR_BRALAVO_APP_KEY");
    }
}
