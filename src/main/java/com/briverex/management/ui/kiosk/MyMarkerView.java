/*
 * Shows a marker above a highlighted chart point, reading a KioskbloodBean row stored as the
 * entry's data. When the row has a getD120 value, the marker shows getD120 and getD121 as whole
 * numbers and restores the layout's starting label text. Otherwise it shows getD118 alone under
 * the label 血糖 (blood sugar).
 */
package com.briverex.management.ui.kiosk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.briverex.management.R;
import com.briverex.management.bean.KioskbloodBean;
import com.briverex.management.utils.StringHandler;

public class MyMarkerView extends MarkerView {

    private final TextView mtextViewHyperPiesia,mtextViewLowTension,textView,textView1;
    private final CharSequence textViewDefaultText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mtextViewHyperPiesia = (TextView) findViewById(R.id.textViewhyperpiesia);
        mtextViewLowTension = (TextView) findViewById(R.id.textViewlowtension);
        textView = (TextView) findViewById(R.id.textView);
        textView1 = (TextView) findViewById(R.id.textView1);
        // Keeps the layout's starting label text so the getD120 branch can restore it after the
        // other branch has replaced it with 血糖.
        textViewDefaultText = textView.getText();

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Every entry this marker can highlight must carry a KioskbloodBean row as data. The value
        // fields read in the chosen branch must hold text that Float.parseFloat accepts.
        KioskbloodBean.DataBean.RowsBean rowsBean = (KioskbloodBean.DataBean.RowsBean) e.getData();
        if (!StringHandler.hasNull(rowsBean.getD120())){
            // formatNumber with zero digits and separators on shows the value with no decimal
            // places.
            mtextViewHyperPiesia.setText(Utils.formatNumber(Float.parseFloat(rowsBean.getD120()), 0 , true));
            mtextViewLowTension.setText(Utils.formatNumber(Float.parseFloat(rowsBean.getD121()), 0, true));
            mtextViewLowTension.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            textView.setText(textViewDefaultText);
        }else {
            mtextViewHyperPiesia.setText(Utils.formatNumber(Float.parseFloat(rowsBean.getD118()), 0, true));
            // The second value and its label are hidden here and shown again for
            // blood-pressure entries.
            mtextViewLowTension.setVisibility(View.GONE);
            textView1.setVisibility(View.GONE);
            textView.setText("血糖:");

        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally above the point: a 200 by 80 view is drawn 100 left and
        // 80 up. getWidth()/2 is integer division, so a width of 201 gives 100.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
