/*
 * Opens TyreDepositActivity as the seeded member and taps the status button on each tyre record.
 * It checks the toast, the take_tyre value the server stores and the button's new label. A second
 * test opens a record's first photo and pages through the viewer. The row and label helpers come
 * from GiftTest, and positions follow the list's newest-first order.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.GiftTest.label;
import static donkey.little.com.littledonkey.GiftTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import donkey.little.com.littledonkey.activity.PicDetailActivity;
import donkey.little.com.littledonkey.activity.TyreDepositActivity;

import org.junit.Test;

/** Area I, tyre storage: confirming a deposit or a pick-up, the tyre photos. */
public class TyreTest extends AppTestBase {

    private static RecyclerView tyres(TyreDepositActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.tyre_xrc);
    }

    // tyre storage: confirm the deposit of one record and the pick-up of another
    @Test
    public void confirmDepositAndPickUp() {
        loginAsSeededMember();
        TyreDepositActivity deposit = open(TyreDepositActivity.class);
        // Newest first: record 2 (waiting for pick-up), record 1 (waiting for deposit).
        View waiting = row(tyres(deposit), 1);
        // The note confirms that row 1 is record 1 before its button is tapped.
        assertEquals("冬季胎4条", label(waiting, R.id.item_tyre_tv_note));
        assertEquals("请确认是否已寄存", label(waiting, R.id.item_tyre_btn));
        click(waiting.findViewById(R.id.item_tyre_btn));
        assertEquals("已确认寄存", toast());
        // Confirming the deposit sets take_tyre to 1 on record 1; the pick-up below sets record 2
        // to 2, and the button labels change to match.
        assertEquals(1, server.state.find(server.state.tyres, "id", 1).i("take_tyre"));
        // The row is fetched again rather than reusing waiting, so the label is read from the row
        // as it is bound now.
        assertEquals("已寄存", label(row(tyres(deposit), 1), R.id.item_tyre_btn));
        View pick = row(tyres(deposit), 0);
        assertEquals("请确认是否已取走", label(pick, R.id.item_tyre_btn));
        click(pick.findViewById(R.id.item_tyre_btn));
        assertEquals("已确认取走", toast());
        assertEquals(2, server.state.find(server.state.tyres, "id", 2).i("take_tyre"));
        assertEquals("已取走", label(row(tyres(deposit), 0), R.id.item_tyre_btn));
    }

    // view tyre photos
    @Test
    public void viewTyrePhotos() {
        loginAsSeededMember();
        TyreDepositActivity deposit = open(TyreDepositActivity.class);
        // Row 1 is record 1, whose photo list holds the two pictures the viewer counts.
        RecyclerView photos = (RecyclerView) row(tyres(deposit), 1).findViewById(R.id.item_tyre_rv);
        click(row(photos, 0));
        PicDetailActivity pictures = open(PicDetailActivity.class, next(deposit));
        // The title reads position/total counting from 1, so the first of two photos shows 1/2.
        assertEquals("1/2", text(pictures, R.id.base_title_tv_title));
        ((ViewPager) pictures.findViewById(R.id.photo_pager)).setCurrentItem(1);
        // Paging to index 1 shows 2/2; no settle is called between the page change and this read.
        assertEquals("2/2", text(pictures, R.id.base_title_tv_title));
    }
}
