package com.teldadex.remote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.teldadex.remote.R;
import com.teldadex.remote.webservices.ApiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AddNewThemeActivityTest {

    @Before
    public void pointAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiHelper.BASE_URL = "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    private AddNewThemeActivity launch() {
        return Robolectric.buildActivity(AddNewThemeActivity.class).setup().get();
    }

    /** Runs the main looper until a dialog shows, for at most ten seconds. */
    private AlertDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void assertDialog(String title, int message, AlertDialog dialog) {
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void unreachableServerShowsServerError() throws Exception {
        AddNewThemeActivity activity = launch();

        assertDialog("Server Error", R.string.server_error_try_again, awaitDialog());
        assertFalse(activity.pd.isShowing());
    }

    @Test
    public void offlineShowsInternetError() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);

        launch();

        assertDialog("Internet Error", R.string.login_offline, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void modeButtonsSelectOneModeAndClearTheName() {
        AddNewThemeActivity activity = launch();
        Button[] buttons = {activity.btnEdit, activity.btnAddNew, activity.btnLayerBelow};
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int white = activity.getResources().getColor(R.color.white);

        for (int mode = 1; mode <= 3; mode++) {
            activity.edtThemeName.setText("Ocean");
            buttons[mode - 1].performClick();

            assertEquals(mode, activity.selectOption);
            assertEquals("", activity.edtThemeName.getText().toString());
            for (int b = 0; b < 3; b++) {
                boolean chosen = b == mode - 1;
                assertEquals(chosen ? R.drawable.btn_bg_new : R.drawable.btn_border_new,
                        shadowOf(buttons[b].getBackground()).getCreatedFromResId());
                assertEquals(chosen ? white : primary, buttons[b].getCurrentTextColor());
            }
        }
    }

    @Test
    public void saveChecksModeThenThemeThenName() {
        AddNewThemeActivity activity = launch();

        activity.btnSave.performClick();
        assertEquals("Please select the option from above three", ShadowToast.getTextOfLatestToast());

        activity.btnEdit.performClick();
        activity.edtThemeName.setText("Ocean");
        activity.btnSave.performClick();
        assertEquals("Please select theme", ShadowToast.getTextOfLatestToast());

        activity.btnLayerBelow.performClick();
        activity.setThemeVal = "4";
        activity.edtThemeName.setText("   ");
        activity.btnSave.performClick();
        assertEquals("Please enter the theme name", ShadowToast.getTextOfLatestToast());

        activity.btnAddNew.performClick();
        activity.setThemeVal = "";
        ShadowToast.reset();
        activity.btnSave.performClick();
        assertEquals("Please enter the theme name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backImageAndBackKeyFinish() {
        AddNewThemeActivity activity = launch();
        activity.imgBack.performClick();
        assertTrue(activity.isFinishing());

        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
