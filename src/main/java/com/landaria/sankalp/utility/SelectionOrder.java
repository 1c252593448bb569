/*
 * Shows the bundled schedule.pdf asset in a PDF viewer, with a back button that closes the
 * activity.
 */
package com.landaria.sankalp.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.landaria.sankalp.R;

public class SelectionOrder extends Activity {

    public PDFView pdfView;

    ProgressDialog pDialog;
    ImageView back;
    TextView title;
    ImageView icon;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.traing);
        pdfView = findViewById(R.id.pdf_viewer);

        back = findViewById(R.id.back);
        title = findViewById(R.id.booktitle);
        icon = findViewById(R.id.ima);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads from app assets with no password, starting at page 0 and scrolling vertically with
        // a spacing of 10 between pages and no scroll handle; double-tap zoom and antialiasing are
        // on, while annotations, page snapping, fling and night mode are off.
        pdfView.fromAsset("schedule.pdf").password(null).defaultPage(0).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).enableAnnotationRendering(false).enableAntialiasing(true).spacing(10).scrollHandle(null).fitEachPage(false).pageSnap(false).pageFling(false).nightMode(false).load();
    }
}
