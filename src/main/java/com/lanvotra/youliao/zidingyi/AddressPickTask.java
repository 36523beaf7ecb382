/*
 * The work is split across the two AsyncTask steps. doInBackground records the requested names and
 * builds Province objects with their City lists, and onPostExecute turns that list into two
 * NumberPickers inside an AlertDialog. showCities refills the city picker for the first display
 * and again each time the province changes. The callback is read only on the main thread, when
 * loading fails or when the dialog is confirmed, so it has to be set before execute.
 */
package com.lanvotra.youliao.zidingyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lanvotra.youliao.zidingyi.pickers.entity.City;
import com.lanvotra.youliao.zidingyi.pickers.entity.County;
import com.lanvotra.youliao.zidingyi.pickers.entity.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the area list from assets/area.txt (one line per province: its name, then its cities,
 * space separated) off the main thread, then shows a province and city picker. execute(province,
 * city) preselects those names. The list has no counties, so the county is always null.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private final Activity activity;
    private Callback callback;
    private String selectedProvince = "";
    private String selectedCity = "";

    public abstract static class Callback {
        public abstract void onAddressInitFailed();

        public abstract void onAddressPicked(Province province, City city, County county);
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Counties are never shown, as the area list has none.
     */
    public void setHideCounty(boolean hideCounty) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... selected) {
        // When arguments are missing, the defaults stay in place; they match no parsed name, so
        // both pickers start at their first entry.
        if (selected.length > 0) selectedProvince = selected[0];
        if (selected.length > 1) selectedCity = selected[1];
        ArrayList<Province> provinces = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("area.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on runs of whitespace after trimming. For example, "P C1 C2" gives
                // province P with cities C1 and C2. A blank line, or a line with only a province
                // name, is skipped by the length check.
                String[] names = line.trim().split("\\s+");
                if (names.length < 2) continue;
                Province province = new Province(names[0]);
                for (int i = 1; i < names.length; i++) province.cities.add(new City(names[i]));
                provinces.add(province);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns null, which onPostExecute treats the same way as an empty
            // list.
            return null;
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // Once the activity is finishing, no dialog is shown and the callback is not told.
        if (activity.isFinishing()) return;
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        String[] provinceNames = new String[provinces.size()];
        int provinceIndex = 0;
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).getAreaName();
            // If a name repeats, the last match wins; if nothing matches, the first province is
            // used.
            if (provinceNames[i].equals(selectedProvince)) provinceIndex = i;
        }
        NumberPicker provincePicker = new NumberPicker(activity);
        NumberPicker cityPicker = new NumberPicker(activity);
        provincePicker.setDisplayedValues(provinceNames);
        // The minimum stays at NumberPicker's default of 0, so values 0..n-1 map directly onto
        // provinceNames.
        provincePicker.setMaxValue(provinceNames.length - 1);
        provincePicker.setValue(provinceIndex);
        showCities(cityPicker, provinces.get(provinceIndex), selectedCity);
        // Passing null as the selection means a newly chosen province always starts at its first
        // city.
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(cityPicker, provinces.get(newVal), null));
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Province province = provinces.get(provincePicker.getValue());
                    // The picker values index straight into provinces and that province's cities,
                    // because both pickers were filled from those same lists in order.
                    if (callback != null) callback.onAddressPicked(province, province.cities.get(cityPicker.getValue()), null);
                })
                .show();
    }

    private void showCities(NumberPicker cityPicker, Province province, String selected) {
        String[] names = new String[province.cities.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = province.cities.get(i).getAreaName();
            if (names[i].equals(selected)) index = i;
        }
        // The displayed values are replaced only after the range fits them.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(names.length - 1);
        cityPicker.setDisplayedValues(names);
        cityPicker.setValue(index);
    }
}
