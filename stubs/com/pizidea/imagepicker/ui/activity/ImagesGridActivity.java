/*
 * Each cell shows the image's file path as text rather than a thumbnail as the library's grid
 * does, and the picker's camera and select-mode settings are not read.
 */
package com.pizidea.imagepicker.ui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the image picker library's grid: it lists the device's images from MediaStore;
 * a tap picks one, which becomes the picker's selection, and the activity returns RESULT_OK.
 */
public class ImagesGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AndroidImagePicker.getInstance().setSelectedImage(new ImageItem(paths.get(position)));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(grid);
    }
}
