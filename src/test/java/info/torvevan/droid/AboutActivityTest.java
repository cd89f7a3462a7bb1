/*
 * Robolectric test that starts AboutActivity, lets its Compose enter animation run out, then walks
 * the Compose semantics tree to check what is shown. findRoot locates the Compose root view under
 * the activity's content view, and collect gathers every text and content description depth-first
 * into one list that the assertions search.
 */
package info.torvevan.droid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTextAndLogoAfterItsEnterAnimation() throws InterruptedException {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // delay() runs on the coroutine default executor's clock, the frames on the looper's
        Thread.sleep(700);
        // Fifteen steps of 100 ms advance the paused main looper by 1.5 s in total, giving the
        // animation frames time to reach their end state.
        for (int i = 0; i < 15; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        List<String> shown = new ArrayList<>();
        // The unmerged tree keeps each node's own properties, so child texts are not folded into
        // their parents before collect reads them.
        collect(findRoot(activity.findViewById(android.R.id.content)).getSemanticsOwner().getUnmergedRootSemanticsNode(), shown);
        // The whole collected list is the failure message, showing what was on screen instead.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.about)));
        assertTrue(shown.toString(), shown.contains("logo"));
    }

    /**
     * Depth-first search that returns the first RootForTest found, or null when the subtree holds
     * none.
     */
    static RootForTest findRoot(View view) {
        if (view instanceof RootForTest) return (RootForTest) view;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only view groups and roots are visited; the cast above would throw on any other leaf
            // view.
            if (group.getChildAt(i) instanceof ViewGroup || group.getChildAt(i) instanceof RootForTest) {
                RootForTest root = findRoot(group.getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    static void collect(SemanticsNode node, List<String> shown) {
        // The text property is a list, so a node with several texts adds each one as a separate
        // string.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (Object text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) shown.add(text.toString());
        }
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            // Content descriptions are plain strings; this is where the logo image's "logo"
            // description is picked up.
            shown.addAll(node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()));
        }
        for (SemanticsNode child : node.getChildren()) collect(child, shown);
    }
}
