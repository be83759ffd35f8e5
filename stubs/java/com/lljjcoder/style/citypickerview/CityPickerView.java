// Stand-in for CityPickerView 3.x (com.lljjcoder): a dialog, built in code, with a list column each
// for province, city and (unless the config says PRO_CITY or PRO) district, filled from a small
// table of places; "确定" reports the choice, "取消" (or backing out) reports a cancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    /**
     * One row per city: province, city, then the city's districts.
     */
    private static final String[][] PLACES = {
            {"北京市", "北京市", "朝阳区", "海淀区", "东城区", "西城区"},
            {"上海市", "上海市", "浦东新区", "徐汇区", "黄浦区"},
            {"江苏省", "南京市", "玄武区", "秦淮区", "鼓楼区"},
            {"江苏省", "苏州市", "姑苏区", "吴中区", "虎丘区"},
            {"浙江省", "杭州市", "西湖区", "上城区", "滨江区"},
            {"浙江省", "宁波市", "海曙区", "江北区", "鄞州区"},
            {"广东省", "广州市", "天河区", "越秀区", "海珠区"},
            {"广东省", "深圳市", "福田区", "南山区", "罗湖区"},
            // Hong Kong, Macau and Taiwan come last and are offered only with setShowGAT(true).
            {"香港特别行政区", "香港岛", "中西区", "湾仔区", "东区"},
    };
    private static final int GAT_ROWS = 1;
    private static final int ROW_DP = 48;

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private ListView[] columns;
    private List<String[]> places;

    public void init(Context context) {
        // This stub keeps only the context here; the library's init also loads and parses the
        // place data bundled with it.
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        places = new ArrayList<>();
        for (int i = 0; i < PLACES.length - (config.isShowGAT() ? 0 : GAT_ROWS); i++) {
            places.add(PLACES[i]);
        }
        CityConfig.WheelType type = config.getWheelType();
        columns = new ListView[type == CityConfig.WheelType.PRO ? 1 : type == CityConfig.WheelType.PRO_CITY ? 2 : 3];

        // The library shows a popup window of scrolling wheels; this stub shows a Dialog with one
        // ListView column per level instead.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        Button cancel = button(config.getCancelText(), config.getCancelTextColor(), config.getCancelTextSize());
        Button confirm = button(config.getConfirmText(), config.getConfirmTextColor(), config.getConfirmTextSize());
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(config.getTitle());
        title.setTextColor(Color.parseColor(config.getTitleTextColor()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTitleTextSize());
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        LinearLayout lists = new LinearLayout(context);
        int height = Math.round(config.getVisibleItemsCount() * ROW_DP * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < columns.length; i++) {
            final int level = i;
            columns[i] = new ListView(context);
            columns[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            columns[i].setDivider(new ColorDrawable(Color.parseColor(config.getLineColor())));
            columns[i].setDividerHeight(config.getLineHeight());
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    fill(level + 1, null);
                }
            });
            lists.addView(columns[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        fill(0, new String[]{config.getProvince(), config.getCity(), config.getDistrict()});

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(lists);
        dialog.setContentView(root);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // The beans built here carry only names; the library's beans also hold each
                    // place's id.
                    listener.onSelected(new ProvinceBean(checked(0)),
                            columns.length > 1 ? new CityBean(checked(1)) : null,
                            columns.length > 2 ? new DistrictBean(checked(2)) : null);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!config.isShowBackground()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    private Button button(String text, String color, int size) {
        Button button = new Button(context);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return button;
    }

    /**
     * Fills the column at level with the places under what the columns before it have checked,
     * checks the one whose name starts with wanted[level] (or the first), and so on down to the
     * last column.
     */
    private void fill(int level, String[] wanted) {
        if (level >= columns.length) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String[] place : places) {
            if (level > 0 && !place[0].equals(checked(0)) || level > 1 && !place[1].equals(checked(1))) {
                continue;
            }
            for (int i = level; i < (level < 2 ? level + 1 : place.length); i++) {
                if (!names.contains(place[i])) {
                    names.add(place[i]);
                }
            }
        }
        int checked = 0;
        for (int i = 0; wanted != null && wanted[level] != null && i < names.size(); i++) {
            if (names.get(i).startsWith(wanted[level])) {
                checked = i;
                break;
            }
        }
        columns[level].setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
        columns[level].setItemChecked(checked, true);
        columns[level].setSelection(checked);
        fill(level + 1, wanted);
    }

    private String checked(int level) {
        return (String) columns[level].getItemAtPosition(columns[level].getCheckedItemPosition());
    }
}
