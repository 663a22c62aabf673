/*
 * Checks that each screen is laid out again when the device turns between portrait and landscape,
 * and keeps its layout on the way back. Portrait and landscape swap the search fields and
 * backgrounds. The list takes 42 percent of the width in landscape, while in portrait it takes 30
 * percent on the dictionary screen and the full width on the history and saved screens.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ndt.mobile.dictionary.offline.engtgl.fragment.HistoryFragment;
import ndt.mobile.dictionary.offline.engtgl.fragment.SavedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest extends AppTestSupport {
	FragmentActivity activity;

	/**
	 * The leading plus adds the orientation to Robolectric's current qualifiers instead of
	 * replacing them, and configurationChange then applies the new configuration to the activity.
	 */
	void turn(String orientation) throws Exception {
		RuntimeEnvironment.setQualifiers("+" + orientation);
		controller.configurationChange();
		waitFor("message 14", () -> true);
	}

	/**
	 * This looks inside whichever fragment is shown now, so after a tab click it reads that
	 * screen's views.
	 */
	View view(int id) {
		return content(activity).getView().findViewById(id);
	}

	int screenWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * A share of 1 stands for MATCH_PARENT; any other share is a fraction of the display width
	 * cast to int, so 0.30 on an 800 px wide display expects 240.
	 */
	void assertPortrait(double listShare) {
		assertEquals(View.VISIBLE, view(R.id.edittext_seacher).getVisibility());
		assertEquals(View.GONE, view(R.id.edittext_seacher_lanscape).getVisibility());
		assertTrue(hasBackground(view(R.id.main_layout), R.drawable.bg_bottom));
		assertTrue(hasBackground((View) activity.findViewById(R.id.dictionary_view_tab).getParent(), R.drawable.bg_top));
		assertEquals(listShare == 1 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (screenWidth() * listShare),
				view(R.id.list_view).getLayoutParams().width);
	}

	@Test
	public void turningTheDeviceRelaysOutEachScreen() throws Exception {
		activity = launchInstalled();
		assertPortrait(0.30);

		turn("land");
		// This makes sure the qualifier really turned the display, so the 42 percent width below
		// is taken from the landscape width.
		assertTrue(screenWidth() > activity.getWindowManager().getDefaultDisplay().getHeight());
		assertEquals(View.VISIBLE, view(R.id.edittext_seacher_lanscape).getVisibility());
		assertEquals(View.GONE, view(R.id.edittext_seacher).getVisibility());
		assertEquals((int) (screenWidth() * 0.42), view(R.id.list_view).getLayoutParams().width);
		assertTrue(hasBackground(view(R.id.main_layout), R.drawable.bg_lanscape_bottom));
		assertTrue(hasBackground((View) activity.findViewById(R.id.dictionary_view_tab).getParent(), R.drawable.bg_lanscape_top));

		turn("port");
		assertPortrait(0.30);

		for (final Class<?> screen : new Class<?>[] { HistoryFragment.class, SavedFragment.class }) {
			activity.findViewById(screen == HistoryFragment.class ? R.id.history_view_tab : R.id.my_wordbook_view_tab)
					.performClick();
			// The test waits until the shown fragment is this screen and its list has an adapter
			// before turning the device.
			waitFor(screen.getSimpleName(), () -> screen.isInstance(content(activity))
					&& ((ListView) view(R.id.list_view)).getAdapter() != null);
			turn("land");
			assertEquals((int) (screenWidth() * 0.42), view(R.id.list_view).getLayoutParams().width);
			assertTrue(hasBackground(view(R.id.main_layout), R.drawable.bg_lanscape_bottom));
			turn("port");
			assertTrue(hasBackground(view(R.id.main_layout), R.drawable.bg_bottom));
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view(R.id.list_view).getLayoutParams().width);
		}
	}
}
