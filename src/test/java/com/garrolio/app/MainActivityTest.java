/*
 * Launches MainActivity with no ShopStubServer listening, then checks that the newest non-progress
 * dialog reports the refused connection and that no checkall_cb view exists.
 */
package com.garrolio.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForyudktv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start with no server: the error dialog, no cart. (With the stub: CartTest.) */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void withNoServerTheErrorDialogShows() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// A timeout here returns quietly, so a missing dialog surfaces as a NullPointerException
		// on the next line.
		Screen.waitFor(() -> Screen.shownDialog() != null);
		TextView message = (TextView) Screen.shownDialog().findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains("Connection refused"));
		assertNull(activity.findViewById(R.id.checkall_cb));
	}
}
