// Stand-in for com.bigkoo.pickerview view.OptionsPickerView: a dialog of up to three linked
// NumberPickers (level 2 follows level 1, level 3 follows both); OK tells the listener the indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor, textColorCenter, textSizeSp;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSizeSp) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.textSizeSp = textSizeSp;
    }

    public void setPicker(List<T> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    public void show() {
        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.addView(titleView);
        View divider = new View(context);
        // This colors a 2-pixel line under the title. In the library, the divider color paints the
        // lines framing the selected row of each wheel.
        divider.setBackgroundColor(dividerColor);
        content.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        LinearLayout row = new LinearLayout(context);
        content.addView(row);
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            // NumberPicker.setTextColor colors every row. The library's textColorCenter colors
            // only the centred item and uses a separate outer color for the other rows.
            pickers[i].setTextColor(textColorCenter);
            pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        pickers[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        pickers[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fill(pickers[0], items1);
        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel2();
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel3();
            }
        });
        fillLevel2();
        // Shown as a centred AlertDialog, whereas the library shows its picker as a popup along
        // the bottom of the screen by default.
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(),
                                pickers[2].getValue(), content);
                    }
                })
                .show();
    }

    private void fillLevel2() {
        int i = pickers[0].getValue();
        fill(pickers[1], items2 != null && i < items2.size() ? items2.get(i) : null);
        fillLevel3();
    }

    private void fillLevel3() {
        int i = pickers[0].getValue(), j = pickers[1].getValue();
        List<?> level3 = items3 != null && i < items3.size() && j < items3.get(i).size() ? items3.get(i).get(j) : null;
        fill(pickers[2], level3);
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] names = new String[items == null || items.isEmpty() ? 1 : items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items == null || items.isEmpty() ? "" : items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }
}
