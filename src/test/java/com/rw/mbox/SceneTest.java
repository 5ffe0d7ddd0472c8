/*
 * Opens MainActivity's Scene tab, finds the SceneFragment's grid and lays it out by hand so every
 * tile has a bound view holder. Tile labels and the stored DBScene list are checked against each
 * other, and taps or long-press sheet actions run inside BleTestSupport.send to capture the packet
 * each one sends. stopScan stops the shared BleScanner after every test.
 */
package com.rw.mbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rw.mbox.DUX_Core.bluetooth.BleScanner;
import com.rw.mbox.DUX_Core.db.DBScene;
import com.rw.mbox.DUX_Utils.DeviceUtils;
import com.rw.mbox.DUX_View_Scene_CVT.SceneFragment;
import com.rw.mbox.DUX_View_Scene_CVT.models.SceneModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The Scene tab as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    @After
    public void stopScan() {
        // BleScanner is reached through getInstance, so it is shared across tests; stopping its
        // scan keeps it from carrying into the next test.
        BleScanner.getInstance().stopLeScan();
    }

    private static RecyclerView openSceneTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rlScene).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView grid = null;
        // The grid is taken from whichever fragment in the manager is the SceneFragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneFragment) grid = f.requireView().findViewById(R.id.recyclerView);
        }
        // Tall enough for all nine rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    private static String tile(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView)).getText().toString();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // Each entry is the scene id and name joined by a colon, in stored order.
        for (SceneModel scene : DBScene.getAllScenes()) names.add(scene.getSceneId() + ":" + scene.getSceneName());
        return names;
    }

    @Test
    public void firstOpenStoresTheEighteenScenesAndALaterOpenReadsThemBack() {
        RecyclerView grid = openSceneTab();
        List<String> expected = new ArrayList<>(List.of("FFFFFF:ON", "FFFF00:OFF"));
        // The 16 scenes get two-digit hex ids and 1-based names: i = 0 gives "00:SC1", and i = 15
        // gives "0F:SC16".
        for (int i = 0; i < 16; i++) expected.add(String.format("%02X:SC%d", i, i + 1));
        assertEquals(expected, names());
        assertEquals(18, grid.getAdapter().getItemCount());
        assertEquals("ON", tile(grid, 0));
        assertEquals("SC16", tile(grid, 17));

        // A second MainActivity reads the same stored scenes back without adding to them; the
        // count stays 18.
        grid = openSceneTab();
        assertEquals(expected, names());
        assertEquals(18, grid.getAdapter().getItemCount());
        assertEquals("OFF", tile(grid, 1));
    }

    @Test
    public void tapsSendPowerToAllDevicesOrRecallTheScene() throws Exception {
        RecyclerView grid = openSceneTab();
        byte[] on = BleTestSupport.send(() -> grid.findViewHolderForAdapterPosition(0).itemView.performClick());
        Thread.sleep(60);
        byte[] off = BleTestSupport.send(() -> grid.findViewHolderForAdapterPosition(1).itemView.performClick());
        Thread.sleep(60);
        byte[] sc3 = BleTestSupport.send(() -> grid.findViewHolderForAdapterPosition(4).itemView.performClick());
        byte[] id = DeviceUtils.getAndroidIds();
        // Tile 0 sends first byte 0x01 and tile 1 sends 0x02; both carry 0xFF in bytes 4 to 7 (-1
        // as a Java byte), and tile 0 also carries the phone ids in bytes 2 and 3.
        assertArrayEquals(new byte[]{0x01, id[0], id[1], -1, -1, -1, -1}, new byte[]{on[0], on[2], on[3], on[4], on[5], on[6], on[7]});
        assertArrayEquals(new byte[]{0x02, -1, -1, -1, -1}, new byte[]{off[0], off[4], off[5], off[6], off[7]});
        // Position 4 is SC3, after ON, OFF, SC1 and SC2, so byte 7 holds 3; byte 8 is 0 here and 1
        // in the save packet.
        assertArrayEquals(new byte[]{0x0F, -1, -1, -1, 3, 0}, new byte[]{sc3[0], sc3[4], sc3[5], sc3[6], sc3[7], sc3[8]});
    }

    /** Long-presses the tile and taps the sheet's row (0 save, 1 rename); returns the dialog that row opened, if any. */
    private static Dialog sheet(RecyclerView grid, int position, int row) {
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.itemContainer)).getChildAt(row + 1).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void rename(RecyclerView grid, int position, String name) {
        Dialog input = sheet(grid, position, 1);
        ((EditText) input.findViewById(R.id.editText)).setText(name);
        input.findViewById(R.id.confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        // The grid is laid out again so the renamed tile shows its new name.
        grid.layout(0, 0, 1080, 4000);
    }

    @Test
    public void longPressSavesTheSceneOrRenamesIt() throws Exception {
        RecyclerView grid = openSceneTab();
        byte[] save = BleTestSupport.send(() -> sheet(grid, 3, 0));
        // Position 3 is SC2 with id 01, so byte 7 holds 2 and the renamed entry reads "01:".
        assertArrayEquals(new byte[]{0x0F, 2, 1}, new byte[]{save[0], save[7], save[8]});

        rename(grid, 3, "Reading");
        assertEquals("01:Reading", names().get(3));
        assertEquals("Reading", tile(grid, 3));
        // Confirming an empty name keeps the previous name, both in storage and on the tile.
        rename(grid, 3, "");
        assertEquals("01:Reading", names().get(3));
        assertEquals("Reading", tile(grid, 3));
    }
}
