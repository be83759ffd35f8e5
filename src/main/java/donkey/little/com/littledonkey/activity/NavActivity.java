/*
 * Reads the place from the extras once in onCreate, and on the single button builds a geo URI from
 * it and asks the system for any app that can view it.
 */
package donkey.little.com.littledonkey.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;

/**
 * Navigation to a shop: shows the address of the extras and hands the place ("lat", "lon",
 * "address", all Strings) to the device's map app through a geo: intent.
 */
public class NavActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.nav_tv_address)
    TextView nav_tv_address;
    @BoundView(value = R.id.nav_btn, isClick = true)
    Button nav_btn;

    /**
     * Any of the three extras may be null; the address is used only as the shown text and as the
     * marker label.
     */
    private String address;
    private String lon;
    private String lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        setBack();
        setTitle("地图导航");
        address = getIntent().getStringExtra("address");
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        nav_tv_address.setText(address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn:
                // Both coordinates are required; with either one missing, a toast replaces the
                // intent.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                    UtilToast.show("暂无该地点的位置信息");
                    return;
                }
                // geo:lat,lon?q=lat,lon(label): the map app puts a marker named after the address.
                Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + (address == null ? "" : address) + ")");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    UtilToast.show("未找到可用的地图应用");
                }
                break;
        }
    }
}
