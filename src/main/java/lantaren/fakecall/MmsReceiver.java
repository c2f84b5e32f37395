package lantaren.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {

	/**
	 * Registered only to receive the broadcast; the event is dropped on purpose.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		/**
		 * Ignore SMS and MMS received events completely
		 */
	}

}
