/*
 * Drives AddNewThemeActivity under Robolectric against a local ThemeServer that each test starts
 * on a free port. Helpers seed themes over raw HTTP, pump the main looper until the screen's
 * asynchronous results arrive, and read the tree back through the screen's adapter. The tests
 * cover the offline and server-down dialogs, depth-first loading with indentation, checking rows
 * and toggling subtrees, the three save modes (top-level add, child add, rename), the save checks,
 * the mode buttons and leaving the screen.
 */
package com.teldadex.remote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldadex.remote.R;
import com.teldadex.remote.nLevel.NLevelAdapterAdd;
import com.teldadex.remote.webservices.ApiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class AddNewThemeActivityTest {

    private ThemeServer server;

    @Before
    public void startThemeServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs don't collide; start() returns the port
        // it chose.
        server = new ThemeServer(0);
        // BASE_URL is static and ApiHelper reads it when it is built, so it has to be set before
        // the activity launches.
        ApiHelper.BASE_URL = "http://localhost:" + server.start() + "/";
    }

    @After
    public void stopThemeServer() {
        server.stop();
    }

    private void addOnServer(String parentId, String theme, String level) throws IOException {
        // Seeds the server directly, bypassing the app. The values go out unencoded, so they must
        // hold no "&", "=" or "+".
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiHelper.BASE_URL + "add_theme").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("parent_id=" + parentId + "&theme=" + theme + "&level=" + level).getBytes("UTF-8"));
        // Reading the response code sends the request and waits for the answer, so each theme is
        // stored, and numbered, before the next one is added.
        assertEquals(200, connection.getResponseCode());
    }

    /** Animals (1) > Cats (3) > Lions (4), and Ocean (2), stored on the server. */
    private void addNestedThemes() throws IOException {
        addOnServer("0", "Animals", "1");
        // Order matters: the server numbers themes as they arrive. Adding Ocean second gives it id
        // 2 and makes Cats id 3, which is the parent id Lions uses.
        addOnServer("0", "Ocean", "1");
        addOnServer("1", "Cats", "2");
        addOnServer("3", "Lions", "3");
    }

    private AddNewThemeActivity launch() {
        // setup() runs create, start, resume and visible, so the screen's first load has begun by
        // the time this returns.
        return Robolectric.buildActivity(AddNewThemeActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make up the ten seconds. Each round sleeps so the network thread can
        // answer, then idles the paused main looper so posted callbacks run. On timeout it returns
        // quietly and leaves the next assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private AlertDialog awaitDialog() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so without this check the loading spinner
        // would count as the awaited dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private AddNewThemeActivity launchWithTree() throws InterruptedException {
        AddNewThemeActivity activity = launch();
        // Relies on adapter staying null until the first tree has loaded.
        await(() -> activity.adapter != null);
        return activity;
    }

    private void saveAndAwaitTree(AddNewThemeActivity activity) throws InterruptedException {
        NLevelAdapterAdd before = activity.adapter;
        activity.btnSave.performClick();
        // Saving reloads the tree into a new adapter, so waiting for a different reference, not
        // just a non-null one, shows that the reload is done.
        await(() -> activity.adapter != before);
    }

    /** The rows the tree shows, as the screen's adapter makes them. */
    private List<View> rows(AddNewThemeActivity activity) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            // Each call builds a new row view through the item's NLevelView with no convertView.
            // Taps and reads therefore work on views the ListView has never laid out.
            rows.add(activity.adapter.getView(i, null, activity.listView));
        }
        return rows;
    }

    private String texts(AddNewThemeActivity activity) {
        StringBuilder texts = new StringBuilder();
        for (View row : rows(activity)) {
            texts.append(((TextView) row.findViewById(R.id.textView)).getText()).append(' ');
        }
        // trim drops the trailing space, and an empty tree gives "".
        return texts.toString().trim();
    }

    private void tap(AddNewThemeActivity activity, int row) {
        // The index counts only shown rows, so after a collapse, index 1 is the next top-level
        // row.
        rows(activity).get(row).findViewById(R.id.listItemContainer).performClick();
    }

    private int checkImage(View row) {
        // Gives the drawable resource the background was created from, which tells check apart
        // from uncheck.
        return shadowOf(row.findViewById(R.id.img).getBackground()).getCreatedFromResId();
    }

    private void assertDialog(String title, int message, AlertDialog dialog) {
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void stoppedServerShowsServerError() throws Exception {
        // With the server stopped before launch, the load cannot connect; the failure path must
        // show the dialog and close the spinner.
        server.stop();
        AddNewThemeActivity activity = launch();

        assertDialog("Server Error", R.string.server_error_try_again, awaitDialog());
        assertFalse(activity.pd.isShowing());
    }

    @Test
    public void offlineShowsInternetError() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports offline. The test expects the dialog
        // during launch itself, so it does not await.
        shadowOf(manager).setActiveNetworkInfo(null);

        launch();

        assertDialog("Internet Error", R.string.login_offline, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openShowsServersThemesDepthFirstAndIndented() throws Exception {
        addNestedThemes();
        AddNewThemeActivity activity = launch();
        // The spinner's message is read while the load is still in flight, before any waiting.
        assertEquals(activity.getString(R.string.login_online), shadowOf(activity.pd).getMessage().toString());

        await(() -> activity.adapter != null);

        assertFalse(activity.pd.isShowing());
        assertEquals("Animals Cats Lions Ocean", texts(activity));
        // Margins grow by 20 per level: Animals at level 1 gets 20, Cats at 2 gets 40, Lions at 3
        // gets 60, and Ocean is back at 20.
        int[] margins = {20, 40, 60, 20};
        List<View> rows = rows(activity);
        for (int i = 0; i < 4; i++) {
            View img = rows.get(i).findViewById(R.id.img);
            assertEquals(margins[i], ((ViewGroup.MarginLayoutParams) img.getLayoutParams()).leftMargin);
            assertEquals(R.drawable.uncheck, checkImage(rows.get(i)));
        }
    }

    @Test
    public void tappingRowsChecksOneAndTopLevelRowsToggleTheirSubtree() throws Exception {
        addNestedThemes();
        AddNewThemeActivity activity = launchWithTree();

        // Row 1 is Cats, so its id 3 and level 2 are chosen.
        tap(activity, 1);
        assertEquals("3", activity.setThemeVal);
        assertEquals("2", activity.setThemeLevel);
        assertEquals(R.drawable.check, checkImage(rows(activity).get(1)));

        // Animals is top-level, so one tap both checks it and collapses its subtree, which drops
        // Cats and Lions from the shown rows.
        tap(activity, 0);
        assertEquals("1", activity.setThemeVal);
        assertEquals("Animals Ocean", texts(activity));
        assertEquals(R.drawable.check, checkImage(rows(activity).get(0)));

        // Row 1 is now Ocean, id 2, and checking it unchecks Animals, so at most one row is
        // checked.
        tap(activity, 1);
        assertEquals("2", activity.setThemeVal);
        assertEquals(R.drawable.uncheck, checkImage(rows(activity).get(0)));

        // Tapping the checked row again unchecks it and clears the chosen id to "".
        tap(activity, 1);
        assertEquals("", activity.setThemeVal);
        assertEquals(R.drawable.uncheck, checkImage(rows(activity).get(1)));

        // A second tap on Animals expands it again and checks it, so id 1 is chosen.
        tap(activity, 0);
        assertEquals("1", activity.setThemeVal);
        assertEquals("Animals Cats Lions Ocean", texts(activity));
    }

    @Test
    public void addNewAddsTopLevelTheme() throws Exception {
        addNestedThemes();
        AddNewThemeActivity activity = launchWithTree();

        activity.btnAddNew.performClick();
        // The padding checks that the name is trimmed before it is sent; the row then reads just
        // "Cars".
        activity.edtThemeName.setText(" Cars ");
        saveAndAwaitTree(activity);

        assertEquals("", activity.edtThemeName.getText().toString());
        assertEquals("Animals Cats Lions Ocean Cars", texts(activity));
        // The new theme gets id 5 and comes last in the list, at index 4, as a top-level theme:
        // parent "0", level "1".
        assertEquals("0", activity.list.get(4).getParent_id());
        assertEquals("1", activity.list.get(4).getLevel());
    }

    @Test
    public void layerBelowAddsChildOfCheckedTheme() throws Exception {
        addNestedThemes();
        AddNewThemeActivity activity = launchWithTree();

        // Row 2 is Lions, id 4 at level 3, so the child gets parent_id "4" and level 3 + 1 = "4".
        // Depth-first order places it right after Lions.
        tap(activity, 2);
        activity.btnLayerBelow.performClick();
        activity.edtThemeName.setText("Cubs");
        saveAndAwaitTree(activity);

        assertEquals("Animals Cats Lions Cubs Ocean", texts(activity));
        assertEquals("4", activity.list.get(3).getParent_id());
        assertEquals("4", activity.list.get(3).getLevel());
    }

    @Test
    public void editRenamesCheckedTheme() throws Exception {
        addNestedThemes();
        AddNewThemeActivity activity = launchWithTree();

        tap(activity, 3);
        activity.btnEdit.performClick();
        activity.edtThemeName.setText("Sea");
        saveAndAwaitTree(activity);

        assertEquals("", activity.edtThemeName.getText().toString());
        assertEquals("Animals Cats Lions Sea", texts(activity));

        // The reloaded tree has nothing checked, so a second save in edit mode stops at the theme
        // check.
        activity.edtThemeName.setText("Reef");
        activity.btnSave.performClick();
        assertEquals("Please select theme", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameOfThemeTheServerLacksShowsItsMessage() throws Exception {
        AddNewThemeActivity activity = launchWithTree();

        activity.btnEdit.performClick();
        // Sets by hand an id that the empty server lacks. The server answers HTTP 200 with code
        // 404 inside the JSON, so the answer goes through onSuccess and its msg is shown under
        // "Error".
        activity.setThemeVal = "7";
        activity.edtThemeName.setText("Sea");
        activity.btnSave.performClick();

        AlertDialog dialog = awaitDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("No theme with id 7", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void modeButtonsSelectOneModeAndClearTheName() {
        AddNewThemeActivity activity = launch();
        Button[] buttons = {activity.btnEdit, activity.btnAddNew, activity.btnLayerBelow};
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int white = activity.getResources().getColor(R.color.white);

        // Modes 1 to 3 follow the array order Edit, Add New, Layer Below, as selectOption shows.
        for (int mode = 1; mode <= 3; mode++) {
            // The name is filled before each click to show that every mode switch clears it.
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
        // An id is set by hand so the theme check passes and the blank name is reached; a name of
        // only spaces counts as empty.
        activity.setThemeVal = "4";
        activity.edtThemeName.setText("   ");
        activity.btnSave.performClick();
        assertEquals("Please enter the theme name", ShadowToast.getTextOfLatestToast());

        // Add New needs no theme, so even with an empty id the save reaches the name check, and
        // the mode click has already emptied the name.
        activity.btnAddNew.performClick();
        activity.setThemeVal = "";
        // Clears the earlier, identical toast, so the assertion below sees only one made by this
        // save.
        ShadowToast.reset();
        activity.btnSave.performClick();
        assertEquals("Please enter the theme name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backImageAndBackKeyFinish() {
        AddNewThemeActivity activity = launch();
        activity.imgBack.performClick();
        assertTrue(activity.isFinishing());

        // A fresh activity is needed, because the first one is already finishing.
        activity = launch();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
