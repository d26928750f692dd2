/*
 * Robolectric tests drive BsPhotoWayH5Popup through its camera, gallery, cancel and backdrop
 * views. Each test shows the popup over a fresh activity, clicks one view and checks that the
 * popup closes. It then reads the dismiss flag, the file path and the activity started for result.
 * The flag starts as "cancel", becomes "medear" after camera and "select" after gallery, and goes
 * back to "cancel" after cancel or a backdrop tap.
 */
package pop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.TextView;

import cn.com.bosssoft.qlhhmzj.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import utils.QlhBuild;

@RunWith(RobolectricTestRunner.class)
public class BsPhotoWayH5PopupTest {

    /**
     * setup() runs the activity through its lifecycle, so its window and decor view exist for the
     * popup to anchor on. JUnit builds a new test instance for each test, so no popup state
     * carries over.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BsPhotoWayH5Popup popup = new BsPhotoWayH5Popup(activity, "/given.jpg");

    private void show() {
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The view is clicked only after showing, and every choice must dismiss the popup.
     */
    private void click(int id) {
        show();
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
    }

    private String text(int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void opensFullScreenWithLabelledChoices() {
        show();
        assertTrue(popup.isShowing() && popup.isFocusable() && popup.isOutsideTouchable());
        // -1 is MATCH_PARENT, so the popup fills the screen, and an alpha of 0 makes its
        // background fully transparent.
        assertEquals(-1, popup.getWidth());
        assertEquals(-1, popup.getHeight());
        assertEquals(0, ((ColorDrawable) popup.getBackground()).getAlpha());
        assertNotNull(popup.getContentView().findViewById(R.id.rel_photoway_view));
        assertEquals("Camera Gallery Cancel", text(R.id.txv_photoway_camera) + " "
                + text(R.id.txv_photoway_gallery) + " " + text(R.id.txv_photoway_cancel));
        assertEquals("cancel", popup.getDissmessFlag());
        assertEquals("/given.jpg", popup.getFilePath());
    }

    @Test
    public void cameraMakesEmptyPhotoFileAndStartsCapture() {
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the popup find a camera app; the
        // next test shows the case without one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Camera", "camera", "camera.Capture"));
        click(R.id.txv_photoway_camera);
        assertEquals("medear", popup.getDissmessFlag());
        File photo = new File(popup.getFilePath());
        // The name must be 14 digits plus "_APPEAL.jpg", e.g. "12345678901234_APPEAL.jpg".
        assertTrue(photo.getName().matches("\\d{14}_APPEAL\\.jpg"));
        assertEquals(QlhBuild.IMG_DIR, photo.getParent());
        // The file already exists with zero length, because the popup creates it before handing
        // its Uri to the camera.
        assertTrue(photo.isFile() && photo.length() == 0);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("filePath==>" + photo)));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(Uri.fromFile(photo), started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Camera and gallery both use request code 101.
        assertEquals(101, started.requestCode);
    }

    @Test
    public void cameraWithoutCameraAppStartsNothing() {
        // Even with no camera app, the photo file is still created; only the capture start is
        // skipped.
        click(R.id.txv_photoway_camera);
        assertTrue(new File(popup.getFilePath()).isFile());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void galleryStartsImageChooser() {
        click(R.id.txv_photoway_gallery);
        assertEquals("select", popup.getDissmessFlag());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        // The gallery request is a chooser that wraps the ACTION_PICK intent in EXTRA_INTENT.
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }

    @Test
    public void galleryWithoutPickerShowsToast() {
        // With checkActivities on, unresolved intents fail to start, and the popup answers with
        // this toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.txv_photoway_gallery);
        assertTrue(ShadowToast.showedCustomToast("Please install a File Manager", android.R.id.message));
    }

    @Test
    public void cancelViewAndBackdropCancel() {
        // Presetting "select" shows that each cancel path resets the flag.
        popup.setDissmessFlag("select");
        click(R.id.txv_photoway_cancel);
        assertEquals("cancel", popup.getDissmessFlag());
        popup.setDissmessFlag("select");
        click(R.id.rel_photoway_view);
        assertEquals("cancel", popup.getDissmessFlag());
    }
}
