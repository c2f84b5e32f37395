/*
 * An IntentService whose handler throws UnsupportedOperationException for every intent it
 * receives.
 */
package lantaren.fakecall;

import android.app.IntentService;
import android.content.Intent;

public class HeadlessSmsSendService extends IntentService {

    public HeadlessSmsSendService() {
        super("HeadlessSmsSendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
