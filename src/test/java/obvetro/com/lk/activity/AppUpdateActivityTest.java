/*
 * Builds AppUpdateActivity with the extras of a forced update and checks its layout, its text and
 * the back key.
 */
package obvetro.com.lk.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.lk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {

    @Test
    public void forcedUpdateShowsTheForcedLayoutAndKeepsTheBackKey() {
        // isForce is the string "1", not a boolean; the tags of desc are stripped from the shown
        // text, so <b>新版本</b> shows as 新版本.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class)
                .putExtra("isForce", "1").putExtra("desc", "<b>新版本</b>");
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_force_rel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.update_normal_rel).getVisibility());
        assertEquals("新版本", ((TextView) activity.findViewById(R.id.update_content)).getText().toString());
        // onKeyDown returns true for back, meaning the key is consumed, and the activity does not
        // finish, so a forced update cannot be left with back.
        assertEquals(true, activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(false, activity.isFinishing());
    }
}
